/*
 * Checks that the team member sheet, and the dialogs it opens, keep their text readable. It
 * measures each text's contrast against the colour behind it. contrast takes that colour from the
 * nearest card and the text's own background. assertTextsRead walks a view tree and demands a
 * ratio above 2 for every non-empty text that is not a button. The tests open the Evolve dialog
 * and the move picker from Bulbasaur's sheet, in light mode and again after dark mode is switched
 * on.
 */
package com.ellazo.seldavex.team;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemonSheet;
import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import flags.AppFlags;
import moves.MoveSelectFragment;

import static org.junit.Assert.*;

/** J56-J58 in light mode: the member sheet's texts, the Evolve title and the "Select move" names read on their white cards. */
@RunWith(RobolectricTestRunner.class)
public class TeamTextTest {

    /** Contrast of the text on the colour behind it: its own tinted background over the card, else the card, else the white window. */
    private static double contrast(TextView text) {
        int behind = Color.WHITE;
        // Stops at the first MaterialCardView up the tree; the loop ends before the root, whose
        // parent is not a View, and keeps white if no card is found.
        for (View v = (View) text.getParent(); v != null && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v instanceof MaterialCardView) {
                behind = ((MaterialCardView) v).getCardBackgroundColor().getDefaultColor();
                break;
            }
        }
        if (text.getBackground() instanceof GradientDrawable) {
            GradientDrawable own = (GradientDrawable) text.getBackground();
            // Folds the drawable's own alpha into its colour, then composites that over the card
            // colour, so a translucent wash shifts the result.
            behind = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(own.getColor().getDefaultColor(), own.getAlpha()), behind);
        }
        // Text colour is composited first, so translucent text counts at its visible strength. The
        // ratio runs from 1, for the same colour, to 21, for black on white.
        return ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), behind), behind);
    }

    /**
     * Recurses into every child, and a failing assertion names the text that fell short.
     */
    private static void assertTextsRead(View view) {
        // buttons draw their own coloured background
        if (view instanceof TextView && !(view instanceof android.widget.Button) && ((TextView) view).getText().length() > 0) {
            assertTrue(((TextView) view).getText() + " unreadable", contrast((TextView) view) > 2);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) assertTextsRead(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void memberSheetEvolveAndSelectMoveRead() throws Exception {
        TeamHost.grantPro();
        TeamBuilderActivity activity = Robolectric.buildActivity(TeamBuilderActivity.class).setup().get();
        TeamPokemonSheet sheet = sheet(activity);

        // A positive width shows the ability chip was laid out, so the sheet is really on screen.
        assertTrue(((ViewGroup) sheet.findViewById(R.id.bottom_sheet_team_pokemon_abilities_first_ability_container)).getChildAt(0).getWidth() > 0);
        for (int id : new int[]{R.id.bottom_sheet_team_pokemon_level_happiness_card, R.id.bottom_sheet_team_pokemon_stats_card,
                R.id.bottom_sheet_team_pokemon_evs_card, R.id.bottom_sheet_team_pokemon_ivs_card}) {
            assertTextsRead(sheet.findViewById(id));
        }
        TextView nickname = sheet.findViewById(R.id.bottom_sheet_team_pokemon_nickname_edit_text);
        // Typed text is checked too, since an empty field would be skipped by assertTextsRead.
        nickname.setText("Bulby");
        assertTextsRead(nickname);

        sheet.findViewById(R.id.bottom_sheet_team_pokemon_actions_evolve).performClick();
        TeamHost.idle();
        // The Evolve dialog is looked up by its tag, which is the dialog's title string.
        DialogFragment evolve = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.team_builder_dialog_evolve_title));
        assertTextsRead(evolve.getDialog().findViewById(R.id.dialog_team_pokemon_evolve_title));
        // Cancelling closes the dialog before the move picker is opened from the first move slot.
        evolve.getDialog().findViewById(R.id.dialog_team_pokemon_evolve_button_cancel).performClick();
        TeamHost.idle();

        sheet.findViewById(R.id.bottom_sheet_team_pokemon_move_set_move_1).performClick();
        TeamHost.idle();
        Fragment select = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.general_select_move));
        assertTrue(select instanceof MoveSelectFragment);
        RecyclerView list = findList(select.getView());
        // The list is measured and laid out by hand, up to 2000 pixels tall, so that its first row
        // is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        TextView move = list.getChildAt(0).findViewById(R.id.list_dex_item_name);
        assertTrue(move.getText().length() > 0);
        assertTextsRead(move);
    }

    /** Bulbasaur's member sheet, opened as a tap on its cube does. */
    private static TeamPokemonSheet sheet(TeamBuilderActivity activity) {
        Team team = new Team();
        team.teamParty.addTeamPokemon(new TeamPokemon(1, 23));
        TeamManager.getInstance().currentTeam = team;
        // The null last argument and onClick(null) open the sheet as a tap on the cube would;
        // idle() lets the bottom sheet appear.
        TeamPokemonSheet sheet = new TeamPokemonSheet(activity, team.teamParty.getTeamPokemon(0), 0, null);
        sheet.onClick(null);
        TeamHost.idle();
        return sheet;
    }

    /** J61: once dark mode is switched on, the stat labels (textColor on a strong wash of the card text colour) read on their dark cards. */
    @Test
    public void statLabelsReadInDarkMode() throws Exception {
        AppFlags.productFlags = null;
        TeamHost.grantPro();
        // A sheet is opened and dismissed in light mode before dark mode is switched on.
        sheet(Robolectric.buildActivity(TeamBuilderActivity.class).setup().get()).dismiss();
        TeamHost.switchDarkMode(true);
        try {
            TeamPokemonSheet sheet = sheet(Robolectric.buildActivity(TeamBuilderActivity.class).setup().get());
            assertTextsRead(sheet.findViewById(R.id.bottom_sheet_team_pokemon_stats_card));
            assertTextsRead(sheet.findViewById(R.id.bottom_sheet_team_pokemon_evs_card));
        } finally {
            // Placed in finally, so a failed check does not leave dark mode or the pro purchase on
            // for later tests.
            TeamHost.switchDarkMode(false);
            BillingClient.setOwnedPurchasesForTest(Collections.emptyList());
        }
    }

    /**
     * A depth-first search that returns the view itself if it is a RecyclerView. A nested list
     * counts only if it has an adapter with items, and null comes back when none is found.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null && found.getAdapter() != null && found.getAdapter().getItemCount() > 0) return found;
            }
        }
        return null;
    }
}
