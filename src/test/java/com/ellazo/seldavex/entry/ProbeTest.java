package com.ellazo.seldavex.entry;

import android.view.View;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import static com.ellazo.seldavex.entry.EntryHost.*;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    void show(String what, Runnable r) {
        try { r.run(); } catch (Throwable t) { System.out.println("PROBE " + what + " FAILED"); t.printStackTrace(System.out); }
    }
    @Test public void recreate() {
        show("recreate", () -> {
            ActivityController<DexEntryActivity> c = Robolectric.buildActivity(DexEntryActivity.class, intentFor(1, 23, 38)).setup();
            idleUntil(() -> false, 1500);
            tab(c.get(), R.id.activity_dex_entry_menu_moves);
            c.recreate();
            idleUntil(() -> false, 2000);
            System.out.println("PROBE recreate " + texts(c.get().findViewById(R.id.activity_dex_entry_fragment_frame)));
        });
    }
    @Test public void forms() {
        for (int id : new int[]{10033, 10001, 10035}) {
            show("form " + id, () -> {
                DexEntryActivity a = open(id, 23, 38);
                System.out.println("PROBE info " + id + " " + texts(a.findViewById(R.id.activity_dex_entry_root)));
                System.out.println("PROBE moves " + id + " " + texts(tab(a, R.id.activity_dex_entry_menu_moves).getView()));
                System.out.println("PROBE more " + id + " " + texts(tab(a, R.id.activity_dex_entry_menu_more).getView()));
            });
        }
    }
    @Test public void reopen() {
        show("reopen", () -> {
            ActivityController<DexEntryActivity> c = Robolectric.buildActivity(DexEntryActivity.class, intentFor(5, 23, 38)).setup();
            idleUntil(() -> false, 1500);
            c.get().finish();
            c.pause().stop().destroy();
            DexEntryActivity a = open(5, 23, 38);
            System.out.println("PROBE reopen " + texts(a.findViewById(R.id.dex_info_species_card)));
        });
    }
}
