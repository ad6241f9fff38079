/*
 * Exercises the list-style ability dex, dex id 103, opened through DexHost: the fab's filter mode
 * with the toolbar search view, the generation picker, row taps that open an ability sheet, and
 * what survives leaving the screen or recreating the activity. Each step is followed by
 * DexHost.idleUntil, and DexHost.shown lays the list out tall so every row is bound before texts
 * are read. The pickers are read by reflection from the mPickersManager field declared on
 * DexListFragment, so renaming that field makes getPickers throw an AssertionError.
 */
package com.ellazo.seldavex.dexes;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.dex.data.AbilityBottomSheet;
import app.dralevo.GenerationPickerSheet;
import app.pokedex.ui.PickersManager;
import app.seldavex.ui.AbilityDexFragment;

import static org.junit.Assert.*;

/** J38 list dex filter mode (on the ability dex), J42 ability dex generation picker and row tap. */
@RunWith(RobolectricTestRunner.class)
public class ListDexTest {

    @Test
    public void filterModeFiltersAndCollapseRestores() {
        MainActivity activity = DexHost.open(103);
        View root = DexHost.fragment(activity).getView();
        RecyclerView list = root.findViewById(R.id.fragment_list_dex_recycler_view);
        // The unfiltered ability dex holds 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());

        // The fab expands the toolbar's search action, checked just below, to enter filter mode.
        root.findViewById(R.id.fragment_list_dex_fab).performClick();
        DexHost.idleUntil(() -> true);
        MenuItem search = ((Toolbar) activity.findViewById(R.id.activity_main_toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isActionViewExpanded());
        SearchView box = (SearchView) search.getActionView();
        box.setQuery("t", false);
        DexHost.idleUntil(() -> true);
        List<String> texts = DexHost.shown(list);
        assertTrue(texts.contains("Torrent") && texts.contains("Tough Claws") && texts.contains("Thick Fat"));
        // Blaze has no "t", so the filter leaves it out.
        assertFalse(texts.contains("Blaze"));
        // a query in capitals highlights the same letters, and the name keeps its own capitals
        box.setQuery("TOR", false);
        DexHost.idleUntil(() -> true);
        DexHost.shown(list);
        Spanned torrent = (Spanned) DexHost.withText(list, "Torrent").getText();
        StyleSpan[] bold = torrent.getSpans(0, torrent.length(), StyleSpan.class);
        // Exactly one bold span covers "Tor", cut from the row's own text, so its capitals come
        // from the name.
        assertEquals(1, bold.length);
        assertEquals("Tor", torrent.subSequence(torrent.getSpanStart(bold[0]), torrent.getSpanEnd(bold[0])).toString());

        int shownBefore = list.getAdapter().getItemCount();
        // No idle follows this query, so the no-results text must already be VISIBLE when it is
        // read.
        box.setQuery("zzz", false);
        TextView noResults = root.findViewById(R.id.fragment_list_dex_no_results);
        assertEquals(View.VISIBLE, noResults.getVisibility());
        assertEquals(activity.getString(R.string.ability_dex_search_no_results), noResults.getText().toString());
        assertEquals(shownBefore, list.getAdapter().getItemCount()); // old rows kept behind the text

        // Clearing the log here means the filter event found below must be logged on collapse or
        // after it.
        ShadowLog.clear();
        search.collapseActionView();
        // Waits for the full 10 rows, then checks the no-results text is gone.
        DexHost.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, noResults.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("user_performed_filter")));
    }

    @Test
    public void generationPickerFiltersAndIsKeptPerDex() {
        MainActivity activity = DexHost.open(103);
        AbilityDexFragment fragment = (AbilityDexFragment) DexHost.fragment(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.fragment_list_dex_recycler_view);
        PickersManager pickers = getPickers(fragment);
        // Cast to reach the container and sheet fields used to pick a generation.
        GenerationPickerSheet picker = (GenerationPickerSheet) pickers.getGenerationPicker();
        picker.container.performClick();
        assertTrue(picker.sheet.isShowing());
        ViewGroup buttons = picker.sheet.findViewById(R.id.bottom_sheet_gen_picker_container);
        assertEquals(8, buttons.getChildCount()); // All, gen 3-9
        buttons.getChildAt(2).findViewById(R.id.view_gen_text).performClick(); // gen 4
        assertFalse(picker.sheet.isShowing());
        // Generation 4 leaves a single ability, so shown returns just its name and description.
        assertEquals(List.of("Solar Power", "Trades HP for power in sun."), DexHost.shown(list));

        // a row tap opens the ability sheet
        list.getChildAt(0).findViewById(R.id.list_dex_item_wrapper).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof AbilityBottomSheet && sheet.isShowing());
        // The sheet's own window is searched for the ability's name.
        assertTrue(DexHost.shown(sheet.getWindow().getDecorView()).contains("Solar Power"));

        sheet.dismiss();
        picker.container.performClick();
        buttons.getChildAt(3).findViewById(R.id.view_gen_text).performClick(); // gen 5: none
        // Generation 5 has no abilities, so the no-results text is shown.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.fragment_list_dex_no_results).getVisibility());
        picker.container.performClick();
        buttons.getChildAt(2).findViewById(R.id.view_gen_text).performClick(); // back to gen 4

        // leaving stores the pick under the ability dex's own key
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        String state = activity.getSharedPreferences(activity.getString(R.string.file_state_values), Context.MODE_PRIVATE)
                .getString(activity.getString(R.string.list_dex_pickers_state) + 103, "");
        assertTrue(state, state.contains("\"pickers_manager_gen_id\":4"));
    }

    @Test
    public void filterQueryAndGenerationSurviveRotation() {
        // Uses start() to keep the controller, which the test needs for recreate.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = DexHost.start(103);
        AbilityDexFragment fragment = (AbilityDexFragment) DexHost.fragment(controller.get());
        GenerationPickerSheet picker = (GenerationPickerSheet) getPickers(fragment).getGenerationPicker();
        picker.container.performClick();
        ((ViewGroup) picker.sheet.findViewById(R.id.bottom_sheet_gen_picker_container)).getChildAt(1).findViewById(R.id.view_gen_text).performClick(); // gen 3
        fragment.getView().findViewById(R.id.fragment_list_dex_fab).performClick();
        DexHost.idleUntil(() -> true);
        MenuItem search = ((Toolbar) controller.get().findViewById(R.id.activity_main_toolbar)).getMenu().findItem(R.id.action_search);
        ((SearchView) search.getActionView()).setQuery("t", false);

        // After recreate the old fragment reference belongs to the destroyed activity, so the
        // fragment, list and menu item are all looked up again.
        controller.recreate();
        DexHost.idleUntil(() -> {
            View v = DexHost.fragment(controller.get()).getView();
            return v != null && v.findViewById(R.id.fragment_list_dex_list_container).getVisibility() == View.VISIBLE;
        });
        AbilityDexFragment again = (AbilityDexFragment) DexHost.fragment(controller.get());
        RecyclerView list = again.getView().findViewById(R.id.fragment_list_dex_recycler_view);
        // Waits until the restored filter leaves 3 rows, then checks that generation 3 and the
        // expanded search view came back.
        DexHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, ((GenerationPickerSheet) getPickers(again).getGenerationPicker()).generation);
        MenuItem search2 = ((Toolbar) controller.get().findViewById(R.id.activity_main_toolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search2.isActionViewExpanded());
        // gen 3 abilities with a "t": Thick Fat, Torrent, Drought
        assertEquals(3, list.getAdapter().getItemCount());
    }

    static PickersManager getPickers(AbilityDexFragment fragment) {
        // A missing field or a failed access becomes an AssertionError, so the calling test fails
        // at this point.
        try {
            java.lang.reflect.Field f = com.ellazo.seldavex.misc.classes.top_level.DexListFragment.class.getDeclaredField("mPickersManager");
            f.setAccessible(true);
            return (PickersManager) f.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
