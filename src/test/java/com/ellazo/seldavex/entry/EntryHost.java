/*
 * Launches a dex entry screen under Robolectric the way a list row does, then waits until it has
 * loaded. intentFor turns the network off, has a plain launcher activity call startDexEntry and
 * returns the intent that call starts. open builds the entry activity from that intent and idles
 * until the species spinner is gone, and tab switches bottom-navigation items and waits for the
 * new fragment. idleUntil is the shared wait loop; text, texts and logged read what the screen
 * shows or what was logged.
 */
package com.ellazo.seldavex.entry;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.pokedex.PokemonDatabase;

import static org.robolectric.Shadows.shadowOf;

/** Opens a dex entry the way the app does (PokemonViewHelper.startDexEntry from an activity), offline. */
final class EntryHost {

    /**
     * Holds the launcher activity from the latest intentFor call; each call replaces it.
     */
    static Activity caller;

    /** Started intent for the Pokémon, as the list row builds it. */
    static Intent intentFor(int id, Integer versionGroupId, Integer versionId) {
        // No test reaches the network: the cry player only polls for a connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // startDexEntry needs a live activity to start from, and that activity's started-activity
        // queue then holds the entry intent read below.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes id − 1 and id + 1 next to the species looked up by id, so opening id 1 passes 0
        // and 2.
        PokemonViewHelper.get().startDexEntry(caller, PokemonDatabase.getInstance(caller).getPokemon(id), id - 1, id + 1, versionGroupId, versionId);
        return shadowOf(caller).getNextStartedActivity();
    }

    static DexEntryActivity open(int id, Integer versionGroupId, Integer versionId) {
        DexEntryActivity activity = Robolectric.buildActivity(DexEntryActivity.class, intentFor(id, versionGroupId, versionId)).setup().get();
        // The null check comes first so the wait does not throw before the layout has inflated the
        // progress bar.
        idleUntil(() -> activity.findViewById(R.id.dex_info_species_progressBar) != null
                && activity.findViewById(R.id.dex_info_species_progressBar).getVisibility() == View.GONE);
        return activity;
    }

    static Fragment tab(DexEntryActivity activity, int itemId) {
        // Captured before the switch so the wait below can tell the new fragment from the one
        // already shown.
        Fragment before = activity.getSupportFragmentManager().findFragmentById(R.id.activity_dex_entry_fragment_frame);
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity.findViewById(R.id.activity_dex_entry_bottom_navigation)).setSelectedItemId(itemId);
        idleUntil(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.activity_dex_entry_fragment_frame);
            // Done only once a different, non-null fragment has a view with no visible progress
            // bar anywhere in its tree.
            return shown != before && shown != null && shown.getView() != null && !spinning(shown.getView());
        });
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_dex_entry_fragment_frame);
    }

    /** True while a loading spinner shows. */
    private static boolean spinning(View view) {
        // A view that is not VISIBLE hides its whole subtree, so none of its children are
        // searched.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof android.widget.ProgressBar) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (spinning(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 20000);
    }

    static void idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Each pass advances the main looper by 100 ms of simulated time and sleeps 20 ms of real
        // time so background loaders can post results; the limit is wall-clock time. On timeout or
        // interrupt it returns quietly and the caller's assertions report the failure, so
        // idleUntil(() -> false, 300) just idles for about 300 ms.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Analytics events sent so far (the analytics stand-in logs each one). */
    static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            // The trailing comma makes the event name match exactly: "user_played" does not match
            // a line starting "Logging event: user_played_entry,".
            if (item.msg.startsWith("Logging event: " + event + ",")) return true;
        }
        return false;
    }

    static String text(View root, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Walks depth-first in child order, so the list follows layout order; GONE and INVISIBLE
        // subtrees and empty TextViews are left out, while buttons and chips count because they
        // are TextViews.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
