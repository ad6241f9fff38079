/*
 * One click listener is shared by many screens. Kind picks which branch of onClick runs, and
 * target is cast to the type that branch needs. Most branches pass the click to a method on that
 * target. A few do the work inline, such as toggling the biome locations list, opening a new team
 * editor, or returning to the main screen. A kind that does not match the target's type fails with
 * ClassCastException at click time. Any kind without its own case, including 5, 12 and 17 to 19,
 * takes the default branch.
 */
package app.dex.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.seldavex.ui.LocationRegionPicker;
import app.seldavex.ui.MoveCategoryPicker;
import app.dex.ui2.DexEntryFragment;
import app.dralevo.GenerationPickerSheet;
import app.renverel.RenveRelFragment;
import app.renverel.TeamsListFragment;
import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.LocationEntryActivity;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.activities.TranslateActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.database.type.TypePicker;
import com.ellazo.seldavex.misc.classes.seldavex_voice.VoiceSettingsDialog;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveDialog;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.BannerController;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

import sheets.PokemonMoveSheet;

import brirerix.BrireRixDialog;

public final class ClickActionListener implements View.OnClickListener {

    public final int kind;
    /**
     * Held as Object so one class can serve every kind; each case casts it to its own type.
     */
    public final Object target;

    public ClickActionListener(Object targetRef, int listenerKind) {
        this.kind = listenerKind;
        this.target = targetRef;
    }

    @Override
    public void onClick(View v) {
        Object obj = this.target;
        switch (this.kind) {

            // Kinds 0 and 11 both ask for notification permission. Here it goes through the
            // fragment's activity, and in kind 11 through the onboarding activity directly.
            case 0: {
                DexFragment fragment = (DexFragment) obj;

                NotificationUtils.requestNotificationsPermission(fragment.getActivity());

                return;
            }

            case 1: {
                SortPickerSheet.sendSortResult((SortPickerSheet) obj);
                return;
            }

            case 2: {
                LocationEntryActivity activity = (LocationEntryActivity) obj;
                int EXPAND_STATE_FALLBACK = LocationEntryActivity.DEFAULT_FILTER;

                MaterialButton expandButton = (MaterialButton) activity.findViewById(R.id.activity_location_entry_biome_locations);

                LinearLayout expandLayout = (LinearLayout) activity.findViewById(R.id.activity_location_entry_biome_locations_container);

                // isDataLoaded serves as the expanded flag. When it is true the list is hidden and
                // the icon set to expand; otherwise the list is shown and the icon set to close.
                // Each click flips the state.
                if (activity.isDataLoaded) {
                    activity.isDataLoaded = false;
                    expandButton.setIconResource(R.drawable.ic_expand);
                    expandLayout.setVisibility(View.GONE);
                } else {
                    activity.isDataLoaded = true;
                    expandButton.setIconResource(R.drawable.ic_expand_close);
                    expandLayout.setVisibility(View.VISIBLE);
                }

                return;
            }

            case 3: {

                TranslateActivity translateActivity = (TranslateActivity) obj;
                final int TYPE_LANGUAGE = TranslateActivity.TYPE_LANGUAGE;

                // Reads the URL from a string resource and opens it through the shared view
                // helper, using the activity's own activity field.
                final String oneskyUrl = translateActivity.getString(R.string.seldavex_onesky_url);

                PokemonViewHelper.get().startURLIntent(translateActivity.activity, oneskyUrl);

                return;
            }

            case 4: {

                androidx.activity.g_2 titleHelper = (androidx.activity.g_2) obj;

                // The casts require obj to carry, in field c, a StartupTask whose target is the
                // TeamsListFragment. Without its activity the click is ignored.
                TeamsListFragment listFragment = (TeamsListFragment) ((StartupTask) titleHelper.c).target;

                if (listFragment.activity == null) {
                    return;
                }

                TeamManager manager = TeamManager.getInstance();

                int teamCap = listFragment.appResources.getInteger(R.integer.team_cap);

                // With a team cap of 10 and 10 saved teams the size check is true, so only a
                // warning snackbar is shown, and only if the activity has a coordinator. At 9
                // teams a new team can be made.
                if (manager.getUserTeams().size() >= teamCap) {
                    TeamBuilderActivity activity = listFragment.activity;

                    String warningMessage = listFragment.context.getString(R.string.team_builder_too_many_teams);

                    SnackbarHelper snackbarHelper = activity.coordinator;

                    if (snackbarHelper != null) {
                        snackbarHelper.display(warningMessage);
                    }
                } else {
                    // Teams are saved and the current team cleared before the editor opens, so the
                    // editor fragment starts with no current team.
                    manager.saveTeamsData(listFragment.context);
                    manager.currentTeam = null;

                    RenveRelFragment editorFragment = new RenveRelFragment();

                    String fragmentTitle = listFragment.context.getString(R.string.team_builder_create_a_team);

                    listFragment.activity.showFragment(editorFragment, null, fragmentTitle, true);
                }

                return;
            }

            case 6: {
                ((TypePicker) obj).onHeadViewClick();
                return;
            }

            case 7: {
                VoiceSettingsDialog.onApplyButtonClick((VoiceSettingsDialog) obj, v);

                return;
            }

            case 8: {

                EvolveDialog.onCancelClick((EvolveDialog) obj, v);

                return;
            }

            case 9: {
                DexListFragment.onFilterButtonClick((DexListFragment) obj, v);

                return;
            }

            case 10: {
                BannerController.dismissBanner((BannerController) obj, v);
                return;
            }

            case 11: {
                OnboardingActivity onboardingActivity = (OnboardingActivity) obj;

                NotificationUtils.requestNotificationsPermission(onboardingActivity);

                return;
            }

            case 13: {
                ((GenerationPickerSheet) obj).onGenerationSelected();

                return;
            }

            case 14: {
                AlertDialog promptDialog = (AlertDialog) obj;

                // A click on this view acts as a press of the dialog's positive button, then
                // closes the dialog. The button is null-checked because the dialog may not have
                // one.
                View positiveButton = promptDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                if (positiveButton != null) {
                    positiveButton.callOnClick();
                }
                promptDialog.dismiss();

                return;
            }

            case 15: {
                ((MoveCategoryPicker) obj).sheet.show();

                return;
            }

            case 16: {
                PokemonMoveSheet.openPokemonList((PokemonMoveSheet) obj);

                return;
            }

            case 20: {
                LocationRegionPicker regionPicker = (LocationRegionPicker) obj;

                // The region sheet opens only while no region is selected.
                if (!regionPicker.hasSelection) {
                    regionPicker.sheet.show();
                }

                return;
            }

            // Kinds 21 and 22 both refresh the same dialog.
            case 21: {
                ((BrireRixDialog) obj).refresh();

                return;
            }

            case 22: {
                ((BrireRixDialog) obj).refresh();
                return;
            }

            case 23: {
                // Close the dialog
                ((DialogInterface) obj).dismiss();
                return;
            }

            default: {

                DexEntryFragment entryFragment = (DexEntryFragment) obj;

                // Logs the return and starts MainActivity with extra intent flags. It then
                // finishes the host activity, if there is one, so that activity does not remain
                // under the main screen.
                AnalyticsLogger.logEvent(entryFragment.context, "user_returned_home");

                Intent mainIntent = new Intent(entryFragment.context, MainActivity.class);

                mainIntent.addFlags(335544320);
                entryFragment.context.startActivity(mainIntent);

                Activity hostActivity = entryFragment.hostActivity;
                if (hostActivity != null) {
                    hostActivity.finish();
                }

                return;
            }

        }
    }
}
