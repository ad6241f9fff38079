/*
 * Base class for the Pokédex tests: it launches MainActivity under Robolectric and waits until its
 * MainDexFragment shows a filled list. Before each test it clears the static singletons and modes
 * the app keeps between runs, then turns the dex tutorial preference off. Tests call open() first,
 * after which the row, text, click and menu helpers work on the shown screen. click and menu idle
 * the main looper afterwards, so posted work has run before assertions.
 */
package com.ellazo.seldavex.dex;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dex.ui.DexFragment;
import app.dex.ui.MainDexFragment;
import app.pokedex.PokemonDetails;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the Pokédex the way the app does: MainActivity hosting MainDexFragment. */
public abstract class DexHost {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MainDexFragment dex;

    /** The app keeps the user data and list modes in statics; each test starts from a fresh process state. */
    @Before
    public void freshProcess() throws Exception {
        // These singletons are private, so reflection is needed to set them to null.
        java.lang.reflect.Field f = UserDataManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = app.seldavex.MultiTypeHolder.class.getDeclaredField("contextInstance");
        f.setAccessible(true);
        f.set(null, null);
        app.pokedex.PokemonDatabase.instance = null;
        app.dralevo.PickerData.nextId = 1;
        DexFragment.currentMode = 1;
        DexFragment.beforeSearchMode = null;
        // commit() writes synchronously, so the preference is in place before open() builds the
        // activity.
        prefs().edit().putBoolean(str(R.string.settings_key_tutorial_dex_fragment_show), false).commit();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static android.content.SharedPreferences userPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(str(R.string.user_settings_pref_file), 0);
    }

    void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waiting for a found fragment, a set adapter and at least one item means tests never work
        // on a half-loaded list.
        waitFor(() -> findDex() != null && dex.recyclerView.getAdapter() != null && dex.dexAdapter.getItemCount() > 0);
    }

    private MainDexFragment findDex() {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            // The last MainDexFragment in the manager wins, and once dex is set it is returned
            // even if a later search finds none.
            if (f instanceof MainDexFragment) dex = (MainDexFragment) f;
        }
        return dex;
    }

    static void waitFor(BooleanSupplier done) {
        // The 20-second deadline is wall-clock time. Each round advances the main looper by 50 ms
        // of virtual time, then sleeps 20 ms of real time so background threads can progress. The
        // assertion fails once a round ends past the deadline.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Species ids of the rows in the list, in order. */
    List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (Object o : dex.dexAdapter.items) ids.add(((PokemonDetails) o).speciesId);
        return ids;
    }

    /** Lays the screen out and returns the row views of the list (header rows excluded). */
    List<View> rows() {
        View root = activity.getWindow().getDecorView();
        // A 4000-pixel-tall window lets more rows be laid out than a phone screen would hold, so
        // tests can index rows past the first few.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        RecyclerView list = dex.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // A row is kept when its holder's view type matches the adapter's type at its position
            // and it holds no national-dex switch, which drops the switch header.
            if (list.getChildViewHolder(v).getItemViewType() == dex.recyclerView.getAdapter().getItemViewType(list.getChildAdapterPosition(v))
                    && v.findViewById(R.id.list_item_dex_national_dex_switch) == null) rows.add(v);
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the view showing the given text inside a dialog or view tree. */
    static void click(View root, String label) {
        View v = find(root, label);
        if (v == null) throw new AssertionError("no " + label + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static View find(View root, String label) {
        // contentEquals compares against any CharSequence, styled text included. The search is
        // depth-first and returns the first match in child order.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), label);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View sheet(android.app.Dialog dialog) {
        assertTrue("sheet not shown", dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** Clicks a menu item of the toolbar the way the activity dispatches it. */
    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }
}
