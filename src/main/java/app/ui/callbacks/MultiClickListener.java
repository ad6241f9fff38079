/*
 * One click listener class that serves many unrelated screens: the index chooses an action and the
 * two object slots carry that action's inputs, with each branch casting them to the classes it
 * expects. Passing objects of other classes for an index throws ClassCastException at click time,
 * not at construction. Several branches work through the TeamManager singleton, whose fragment
 * manager, current team and current index must already be set, and when one of these is null those
 * branches return without doing anything. Indexes 5 and 6 have no case of their own and reach the
 * default branch.
 */
package app.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.AboutActivity;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemonSheet;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.FaqViewHelper;

import app.dex.ui.DeferredAction;
import app.dex.list.DexListAdapter;
import app.dex.list.ItemDexAdapter;
import app.dex.list.GarraTorAdapter;
import app.dex.list.NatureDexAdapter;
import app.dex.list.TeamBuilderAdapter;
import app.dex.list.TranslatorsAdapter;
import app.dex.ui2.DexEntryInfoFragment;
import app.dex.ui2.MoveListAdapter;
import app.data.Nature;
import ui.dex.pickers.MoveData;
import app.pokedex.PokemonDetails;
import app.renverel.TeamViewerFragment;
import encounters.Region;
import onboarding.OnboardingFragment;
import sheets.ItemEntry;
import db.LocationListAdapter;
import app.location.LocationData;

import java.util.ArrayList;

public final class MultiClickListener implements View.OnClickListener {
    public final int index;
    /**
     * First input of the chosen action, usually the screen, adapter or helper that performs it.
     */
    public final Object object0;
    /**
     * Second input, usually the data item, string or view the action applies to.
     */
    public final Object object1;

    public MultiClickListener(int i, Object obj, Object obj2) {
        this.index = i;
        this.object0 = obj;
        this.object1 = obj2;
    }

    @Override
    public final void onClick(View view) {
        // The index selects which click action this listener performs.
        switch (this.index) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) this.object0;
                MaterialCardView materialCardView = (MaterialCardView) this.object1;
                // Counts taps in the activity's defaultPage field, and the card becomes visible on
                // the first tap after the counter reaches 5; starting from 0, taps one to five
                // raise it to 5 and the sixth shows the card.
                int i = aboutActivity.defaultPage;
                if (i >= 5) {
                    materialCardView.setVisibility(0);
                    return;
                } else {
                    aboutActivity.defaultPage = i + 1;
                    return;
                }
            case 1:
                TeamPokemonSheet.onEvolveClick((TeamPokemonSheet) this.object0, (ArrayList) this.object1, view);
                return;
            case 2:
                FaqViewHelper.toggleFaqAnswer((TextView) this.object0, (ImageView) this.object1, view);
                return;
            case 3:
                OnboardingFragment onboardingFragment = (OnboardingFragment) this.object0;
                OnboardingActivity onboardingActivity = (OnboardingActivity) this.object1;
                // Hides the section with that id and shows progress before the consent form opens,
                // and DeferredAction with code 8 is the callback handed to the form.
                onboardingFragment.setSectionVisible(999901, false);
                onboardingFragment.setProgressVisible(true);
                onboardingFragment.consentManager.showForm(onboardingActivity, new DeferredAction(onboardingFragment, 8));
                return;
            case 4:
                OnboardingFragment onboardingFragment2 = (OnboardingFragment) this.object0;
                String str = (String) this.object1;
                onboardingFragment2.getClass();
                // Opens the string as a URL through the shared view helper, using the fragment's
                // context.
                PokemonViewHelper.get().startURLIntent(onboardingFragment2.context, str);
                return;
            case 7:
                DexListAdapter dexListAdapter = (DexListAdapter) this.object0;
                PokemonDetails pokemonDetails = (PokemonDetails) this.object1;
                // Unreleased species are left to the adapter to report; otherwise the species is
                // added to the current team with that team's version group, the edited slot is
                // cleared and the picker is popped off the back stack.
                if (!dexListAdapter.isUnreleasedAndNotify(pokemonDetails)) {
                    TeamManager teamManager = TeamManager.getInstance();
                    if (teamManager.fragmentManager != null) {
                        Team team = teamManager.currentTeam;
                        if (team != null) {
                            team.teamParty.addTeamPokemon(new TeamPokemon(pokemonDetails.speciesId, team.getVersionGroupId()));
                            teamManager.currentIndex = null;
                            teamManager.fragmentManager.popBackStack();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // Cases 8 to 10 only pass the adapter and the selected item to static handlers on
                // the adapters.
                ItemDexAdapter.selectItem((ItemDexAdapter) this.object0, (ItemEntry) this.object1);
                return;
            case 9:
                GarraTorAdapter.openLocation((GarraTorAdapter) this.object0, (Region) this.object1);
                return;
            case 10:
                NatureDexAdapter.selectNature((NatureDexAdapter) this.object0, (Nature) this.object1);
                return;
            case 11:
                TeamBuilderAdapter teamBuilderAdapter = (TeamBuilderAdapter) this.object0;
                Team team2 = (Team) this.object1;
                TeamBuilderActivity teamBuilderActivity = teamBuilderAdapter.activity;
                if (teamBuilderActivity != null) {
                    // The chosen team is handed over through the manager singleton, not through
                    // the fragment, and it is set before the fragment is shown.
                    TeamManager.getInstance().currentTeam = team2;
                    teamBuilderActivity.showFragment(new TeamViewerFragment(), null, teamBuilderAdapter.context.getString(R.string.team_builder_team_viewer), true);
                    return;
                }
                return;
            case 12:
                TranslatorsAdapter translatorsAdapter = (TranslatorsAdapter) this.object0;
                String str4 = (String) this.object1;
                translatorsAdapter.getClass();
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str4));
                // The first attempt targets only the app with this package name, so the link opens
                // there when that app is installed.
                intent.setPackage("com.twitter.android");
                Context activity = translatorsAdapter.activity;
                // Without an attached activity the click is ignored.
                if (activity != null) {
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException unused) {
                        // App not installed: open the link in any browser instead.
                        intent.setPackage(null);
                        activity.startActivity(intent);
                        return;
                    }
                } else {
                    return;
                }
            case 13:
                Snackbar clickDelegateHolder = (Snackbar) this.object0;
                View.OnClickListener onClickListener = (View.OnClickListener) this.object1;
                clickDelegateHolder.getClass();
                // The wrapped action runs before the snackbar is dismissed.
                onClickListener.onClick(view);
                clickDelegateHolder.dismiss();
                return;
            case 14:
                LocationListAdapter locationListAdapter = (LocationListAdapter) this.object0;
                LocationData locationData = (LocationData) this.object1;
                Context context = (Context) locationListAdapter.context;
                Bundle bundle2 = new Bundle();
                // The analytics bundle holds the location id plus the current species' details
                // when the fragment has them, and logging happens before the location entry opens
                // with the fragment's version group.
                bundle2.putInt("location_id", locationData.locationId);
                DexEntryInfoFragment dexEntryInfoFragment = (DexEntryInfoFragment) locationListAdapter.fragment;
                PokemonDetails pokemonDetails2 = dexEntryInfoFragment.pokemonInfo;
                if (pokemonDetails2 != null) {
                    bundle2.putAll(pokemonDetails2.getBundle());
                }
                AnalyticsLogger.logEvent(context, "user_opened_entry_location", bundle2);
                dexEntryInfoFragment.themeHelper.startLocationEntry(context, dexEntryInfoFragment.pokemonInfo, locationData.locationId, dexEntryInfoFragment.viewModel.versionGroupId);
                return;
            // Handles every unlisted index by setting a move on the team member at currentIndex,
            // and returns early when the manager, team, index or member is missing.
            default:
                MoveListAdapter moveListAdapter = (MoveListAdapter) this.object0;
                DexListItem dexListItem = (MoveData) this.object1;
                moveListAdapter.getClass();
                TeamManager teamManager2 = TeamManager.getInstance();
                if (teamManager2.fragmentManager != null) {
                    Team team3 = teamManager2.currentTeam;
                    if (team3 != null) {
                        Integer num = teamManager2.currentIndex;
                        if (num != null) {
                            TeamPokemon teamPokemon = team3.teamParty.getTeamPokemon(num);
                            if (teamPokemon != null) {
                                // Writes the picked move's item id into the move slot the owner
                                // selected; when the move set is null nothing is written, yet the
                                // picker still closes and the sheet still reopens.
                                int[] moveSet = teamPokemon.getMoveSet();
                                if (moveSet != null) {
                                    moveSet[moveListAdapter.owner.selectedMoveIndex] = dexListItem.itemId;
                                }
                                teamManager2.fragmentManager.popBackStack();
                                // The sheet is built with currentIndex before that index is
                                // cleared, so the order of these last two lines matters.
                                new TeamPokemonSheet(moveListAdapter.context, teamPokemon, teamManager2.currentIndex, null).onClick(null);
                                teamManager2.currentIndex = null;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
