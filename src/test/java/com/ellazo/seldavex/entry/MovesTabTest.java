/*
 * Drives the Moves tab of a dex entry under Robolectric: it opens an entry through the shared
 * EntryHost helpers, reads the learnset rows from the tab's RecyclerView, switches learn method
 * and game, and checks the move sheet that a row click opens. The rows helper lays the list out by
 * hand so that its row views exist before they are read.
 */
package com.ellazo.seldavex.entry;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sheets.PokemonMoveSheet;

import static com.ellazo.seldavex.entry.EntryHost.*;
import static org.junit.Assert.*;

/** J36 the Moves tab. */
@RunWith(RobolectricTestRunner.class)
public class MovesTabTest {

    @Test
    public void learnsetByMethodAndGameAndMoveSheet() {
        DexEntryActivity activity = open(1, 23, 38);
        View moves = tab(activity, R.id.activity_dex_entry_menu_moves).getView();
        RecyclerView list = moves.findViewById(R.id.dex_moves_list);
        assertEquals(List.of("1 Tackle", "3 Vine Whip"), rows(list));
        assertEquals("Level", text(moves, R.id.dex_moves_list_header_num));

        // Choosing the machine method leaves this entry with no rows, and going back to level-up
        // restores both rows, so the count is checked in both directions.
        moves.findViewById(R.id.moves_method_picker_machine).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        moves.findViewById(R.id.moves_method_picker_level_up).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        ((ViewGroup) moves.findViewById(R.id.dex_moves_version_picker_container)).performClick();
        // Choosing the game in the version bottom sheet logs the selection, shows the version info
        // line and changes the levels: Vine Whip goes from level 3 to level 9.
        DexEntryActivityTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_version_picker_container), "LG Pikachu");
        assertTrue(logged("version_group_selected"));
        assertEquals(View.VISIBLE, moves.findViewById(R.id.dex_moves_version_info).getVisibility());
        assertEquals(List.of("1 Tackle", "9 Vine Whip"), rows(list));

        // Child 1 is the Vine Whip row, as the rows check above shows; the idle has a condition
        // that is never true, which gives the sheet time to show.
        list.getChildAt(1).findViewById(R.id.list_dex_item_wrapper).performClick();
        idleUntil(() -> false, 300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PokemonMoveSheet);
        assertTrue(sheet.isShowing());
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("Vine Whip"));
    }

    @Test
    public void moveSheetInLetsGoDescribesTheMoveFromGoldAndSilver() {
        // Opens another entry in the same game, where Vine Whip is again the second row, and
        // checks the game description text inside the sheet's content view.
        View moves = tab(open(1, 19, 31), R.id.activity_dex_entry_menu_moves).getView();
        RecyclerView list = moves.findViewById(R.id.dex_moves_list);
        assertEquals(List.of("1 Tackle", "9 Vine Whip"), rows(list));
        list.getChildAt(1).findViewById(R.id.list_dex_item_wrapper).performClick();
        idleUntil(() -> false, 300);
        assertEquals("Lashes the target with long vines.", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.bottom_sheet_move_game_description_text));
    }

    /**
     * A RecyclerView only creates and binds row views while it is laid out, so without this fixed
     * 1080 by 3000 pass the loop could find no children. Only rows that fit in that height are
     * read. Each row becomes its number, a space and its name, for example "1 Tackle".
     */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(text(row, R.id.list_item_move_num) + " " + text(row, R.id.list_dex_item_name));
        }
        return out;
    }
}
