package com.ellazo.seldavex.dexes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ListDexTest {

    @Test
    public void moveDexShowsMoves() {
        MainActivity activity = DexHost.open(102);
        View root = DexHost.fragment(activity).getView();
        RecyclerView list = root.findViewById(R.id.fragment_list_dex_recycler_view);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        System.out.println(DexHost.texts(activity.getWindow().getDecorView()));
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
