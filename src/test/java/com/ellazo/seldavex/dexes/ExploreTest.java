package com.ellazo.seldavex.dexes;

import android.view.View;
import com.ellazo.seldavex.activities.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    void show(int id) {
        try {
            MainActivity activity = DexHost.open(id);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 3000);
            System.out.println("DEX " + id + " " + DexHost.texts(root));
        } catch (Throwable t) {
            System.out.println("DEX " + id + " FAILED");
            t.printStackTrace(System.out);
        }
    }
    @Test public void a103() { show(103); }
    @Test public void a104() { show(104); }
    @Test public void a105() { show(105); }
    @Test public void a106() { show(106); }
    @Test public void a107() { show(107); }
}
