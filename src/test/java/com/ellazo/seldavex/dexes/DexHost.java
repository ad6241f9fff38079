/*
 * Starts MainActivity under Robolectric and reaches one of the list dexes through the drawer menu,
 * then gives the tests helpers for reading the view tree. start() sets up the activity, picks a
 * drawer item from the dex id and loops the main looper until the fragment is ready; open() does
 * the same and returns only the activity. The text helpers walk views depth-first in child order.
 */
package com.ellazo.seldavex.dexes;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Opens a dex the way a user does: MainActivity starts, then the dex is picked in the drawer. */
final class DexHost {

    static MainActivity open(int dexId) {
        return start(dexId).get();
    }

    static ActivityController<MainActivity> start(int dexId) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // A condition that is always true gives a single idle pass of the main looper.
        idleUntil(() -> true);
        // Ids 102 to 106 map to their drawer items and any other id opens the nature dex;
        // ListDexTest passes 103 for the ability dex.
        int item = dexId == 102 ? R.id.nav_move_dex : dexId == 103 ? R.id.nav_ability_dex : dexId == 104 ? R.id.nav_item_dex
                : dexId == 105 ? R.id.nav_location_dex : dexId == 106 ? R.id.nav_type_dex : R.id.nav_nature_dex;
        ((NavigationView) activity.findViewById(R.id.activity_main_navigation_view)).getMenu().performIdentifierAction(item, 0);
        // A fragment with no list container counts as ready once its view exists; otherwise the
        // container must be VISIBLE.
        idleUntil(() -> {
            Fragment f = fragment(activity);
            View list = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.fragment_list_dex_list_container);
            return list == null ? f != null && f.getView() != null : list.getVisibility() == View.VISIBLE;
        });
        return controller;
    }

    static Fragment fragment(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_fragment_frame);
    }

    static void idleUntil(BooleanSupplier done) {
        // Idles, checks the condition, then sleeps 20 ms and repeats; after 20 seconds or an
        // interrupt it returns without error, so a stuck wait shows up in the caller's next
        // assertion.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lays the view out on a tall screen so every list row is bound, then returns its visible texts. */
    static List<String> shown(View view) {
        // A 6000-pixel height gives room for every row of these short lists to be laid out and
        // bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return texts(view);
    }

    /** Whether the analytics stand-in logged the event. */
    static boolean logged(String event) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("event: " + event + ","));
    }

    /** The first visible text view showing exactly this text. */
    static TextView withText(View view, String text) {
        // Only the candidate's own visibility is checked, then children are searched in order,
        // returning the first match.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that isn't VISIBLE is skipped with its whole subtree, and empty texts are not
        // added.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
