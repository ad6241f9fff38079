/*
 * Adapts one version-picker dialog to four host screens, and mode picks the host-specific branch
 * in every override. Each constructor records the host fragment and seeds the superclass with that
 * host's starting version group and version. A pick goes through onVersionSelected, which stores
 * the ids in groupId and versionId, logs the pick and writes it into the host's state. It then
 * goes through onVersionChosen, which redraws the summary in the container and updates the host's
 * list, region filter or dex number, and finally the sheet is dismissed. refresh decides whether
 * the sheet may open, and bindContainer draws the first summary.
 */
package app.renverel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

import java.util.ArrayList;

import app.seldavex.MultiTypeHolder;
import app.dex.list.GarraTorAdapter;
import app.dex.ui2.DexEntryFragment;
import app.dex.ui2.DexListFragment;
import app.seldavex.ui.GarraTorFragment;
import app.seldavex.ui.LocationRegionPicker;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import brirerix.BrireRixDialog;

public final class BrireRix extends BrireRixDialog {
    /**
     * Host fragment; every override casts it to the type that matches mode, so both must come from
     * the same constructor.
     */
    public final Fragment host;
    // Selects which host screen this picker serves: 0 team editor, 1 dex entry, 2 dex list, 3 location dex.
    public final int mode;

    /**
     * Dex entry host: the starting group and version come from the fragment's view model. mode and
     * host are assigned before super(...), so any overridden method that the superclass
     * constructor calls already sees them.
     */
    public BrireRix(DexEntryFragment fragment, Context context, LinearLayout container, PokemonDetails pokemonDetails) {
        mode = 1;
        host = fragment;
        super(context, container, pokemonDetails, fragment.viewModel.versionGroupId, fragment.viewModel.versionId);
    }

    /**
     * Team editor host: there is no details object and the ids come from the team being edited, so
     * fragment.team must be non-null here.
     */
    public BrireRix(RenveRelFragment fragment, Context context, LinearLayout container) {
        mode = 0;
        host = fragment;
        super(context, container, null, fragment.team.getVersionGroupId(), fragment.team.getVersionId());
    }

    /**
     * Dex list host: the caller passes the starting ids directly, and either may be null.
     */
    public BrireRix(DexListFragment fragment, Context context, LinearLayout container, PokemonDetails pokemonDetails, Integer initialGroupId, Integer initialVersionId) {
        mode = 2;
        host = fragment;
        super(context, container, pokemonDetails, initialGroupId, initialVersionId);
    }

    /**
     * Location host: every starting value is null; bindContainer later takes the ids from the
     * fragment's view model or uses the fallback.
     */
    public BrireRix(GarraTorFragment fragment, Context context, LinearLayout container) {
        mode = 3;
        host = fragment;
        super(context, container, null, null, null);
    }

    @Override
    public void addSpinOffSection(LinearLayout container) {
        // Mode 0 adds an entry for group 0 ahead of the inherited section. Mode 3 replaces the
        // inherited section with generation headers 4 to 9 and fourteen groups from 8 to 24. Any
        // other mode keeps the inherited section unchanged.
        switch (mode) {
            case 0:
                container.addView(createVersionView(0, container, true));
                super.addSpinOffSection(container);
                break;
            case 3:
                // These fourteen groups match the accepted list in bindContainer; a group offered
                // here but missing there would be reset to the fallback on the next bind.
                container.addView(createGenerationHeader(4));
                container.addView(createVersionView(8, container, true));
                container.addView(createVersionView(9, container, true));
                container.addView(createGenerationHeader(5));
                container.addView(createVersionView(11, container, true));
                container.addView(createVersionView(14, container, true));
                container.addView(createGenerationHeader(6));
                container.addView(createVersionView(15, container, true));
                container.addView(createVersionView(16, container, true));
                container.addView(createGenerationHeader(7));
                container.addView(createVersionView(17, container, true));
                container.addView(createVersionView(18, container, true));
                container.addView(createVersionView(19, container, true));
                container.addView(createGenerationHeader(8));
                container.addView(createVersionView(20, container, true));
                container.addView(createVersionView(21, container, true));
                container.addView(createVersionView(22, container, true));
                container.addView(createGenerationHeader(9));
                container.addView(createVersionView(23, container, true));
                container.addView(createVersionView(24, container, true));
                break;
            default:
                super.addSpinOffSection(container);
                break;
        }
    }

    @Override
    public final void refresh() {
        switch (mode) {
            case 0:
                RenveRelFragment renveRelFragment = (RenveRelFragment) host;
                // The sheet opens only when the team exists and its party is empty. With a null
                // team or at least one party member, the sheet stays closed and the activity's
                // coordinator shows the remove-all-party message.
                if (renveRelFragment.team != null && renveRelFragment.team.teamParty.isEmpty())
                    sheet.show();
                else {
                    TeamBuilderActivity teamBuilderActivity = (TeamBuilderActivity) renveRelFragment.getActivity();
                    if (teamBuilderActivity != null) {
                        String removePartyText = renveRelFragment.getString(R.string.team_builder_remove_all_party);
                        // If the activity or its coordinator is missing, nothing is shown and the
                        // sheet stays closed.
                        if (teamBuilderActivity.coordinator != null)
                            teamBuilderActivity.coordinator.display(removePartyText);
                    }
                }
                break;
            case 1:
                sheet.show();
                break;
            case 2:
                sheet.show();
                break;
            default:
                // The location host hides the soft keyboard before the sheet opens.
                PokemonViewHelper.get().hideKeyboard(((GarraTorFragment) host).getView());
                sheet.show();
                break;
        }
    }

    @Override
    public final void bindContainer(final LinearLayout container) {
        switch (mode) {
            case 0:
                // The team editor clears the container passed in and draws from the team's stored
                // group rather than from groupId.
                container.removeAllViews();
                showNames = false;
                container.addView(createVersionView(((RenveRelFragment) host).team.getVersionGroupId(), container, false));
                break;
            case 1:
                // The dex entry adds to this.container without clearing it and uses the current
                // groupId.
                showNames = false;
                this.container.addView(createVersionView(groupId, this.container, false));
                break;
            case 2:
                container.removeAllViews();
                showNames = false;
                this.container.addView(createVersionView(groupId, this.container, false));
                break;
            default:
                GarraTorFragment fragment = (GarraTorFragment) host;
                // A 0 in the view model means nothing is stored, so the current groupId or
                // versionId is kept.
                if (GarraTorFragment.getViewModelSixth(fragment).versionGroupId != 0)
                    groupId = GarraTorFragment.getViewModelSeventh(fragment).versionGroupId;
                if (GarraTorFragment.getViewModelEighth(fragment).versionId != 0)
                    versionId = GarraTorFragment.getViewModelEighth(fragment).versionId;
                // Version groups this picker accepts; any other falls back to group 23, version 38.
                final ArrayList<Integer> list = new ArrayList<>();
                list.add(8);
                list.add(9);
                list.add(11);
                list.add(14);
                list.add(15);
                list.add(16);
                list.add(17);
                list.add(18);
                list.add(19);
                list.add(20);
                list.add(21);
                list.add(22);
                list.add(23);
                list.add(24);
                // Example: with groupId 12, which is not in the list, the ids become 23 and 38
                // before drawing; with 17 both are left as they are.
                if (!list.contains(groupId)) {
                    groupId = 23;
                    versionId = 38;
                }
                container.removeAllViews();
                this.container.addView(createVersionView(groupId, this.container, false));
                break;
        }
    }

    @Override
    public final void onVersionSelected(int gId, int vId) {
        // Every branch assigns groupId from gId first, so the non-zero logging check sees the new
        // pick. Group 0 is never logged.
        switch (mode) {
            case 0:
                RenveRelFragment renveRelFragment = (RenveRelFragment) host;
                // Team editor and dex list ignore a pick while the activity is finishing, leaving
                // the ids unchanged and the sheet open. context must be an Activity here, or the
                // cast fails.
                if (!((Activity) context).isFinishing()) {
                    groupId = gId;
                    versionId = vId;
                    if (groupId != 0)
                        AnalyticsLogger.logEvent(renveRelFragment.context, "version_group_selected", getBundle());
                    // The pick is written into the team being edited; this is skipped when team is
                    // null.
                    if (renveRelFragment.team != null) {
                        renveRelFragment.team.setVersionGroupId(groupId);
                        renveRelFragment.team.setVersionId(versionId);
                    }
                    onVersionChosen(gId);
                    sheet.dismiss();
                }
                break;
            case 1:
                DexEntryFragment dexEntryFragment = (DexEntryFragment) host;
                groupId = gId;
                versionId = vId;
                if (groupId != 0)
                    AnalyticsLogger.logEvent(dexEntryFragment.context, "version_group_selected", getBundle());
                // The dex entry copies the pick into its view model when that model exists. Unlike
                // modes 0 and 2, this branch runs even if the activity is finishing.
                if (dexEntryFragment.viewModel != null) {
                    dexEntryFragment.viewModel.versionGroupId = gId;
                    dexEntryFragment.viewModel.versionId = vId;
                }
                onVersionChosen(gId);
                sheet.dismiss();
                break;
            case 2:
                DexListFragment dexListFragment = (DexListFragment) host;
                if (!((Activity) context).isFinishing()) {
                    groupId = gId;
                    versionId = vId;
                    if (groupId != 0)
                        AnalyticsLogger.logEvent(dexListFragment.context, "version_group_selected", getBundle());
                    onVersionChosen(gId);
                    sheet.dismiss();
                }
                break;
            default:
                groupId = gId;
                versionId = vId;
                GarraTorFragment garraTorFragment = (GarraTorFragment) host;
                // The location host writes the pick into the fragment's view model before logging.
                GarraTorFragment.getViewModelFourth(garraTorFragment).versionGroupId = gId;
                GarraTorFragment.getViewModelFifth(garraTorFragment).versionId = vId;
                if (groupId != 0)
                    AnalyticsLogger.logEvent(GarraTorFragment.getContext2(garraTorFragment), "version_group_selected", getBundle());
                onVersionChosen(gId);
                sheet.dismiss();
                break;
        }
    }

    @Override
    public final void onVersionChosen(int vgID) {
        // Each branch first replaces the summary in container with the chosen group's view and
        // then updates the host.
        switch (mode) {
            case 0:
                container.removeAllViews();
                container.addView(createVersionView(vgID, container, false));
                break;
            case 1:
                container.removeAllViews();
                container.addView(createVersionView(vgID, container, false));
                DexEntryFragment fragment = (DexEntryFragment) host;
                // This uses groupId, not vgID; when called from onVersionSelected both hold the
                // same value because groupId is set first. The group's dexId picks which dex
                // number is stored for the entry's pokemon and shown on the card.
                final int dexUsed = MultiTypeHolder.getContextInstance(context).getVersionGroupInfo(groupId).dexId;
                PokemonDatabase.getInstance(context).putDexNumber(fragment.pokemon, dexUsed);
                DexEntryActivity dexEntryActivity = fragment.dexEntryActivity;
                if (dexEntryActivity != null) {
                    TextView dexNumberText = dexEntryActivity.cardNumberView;
                    // The card text changes only when the activity, its number view and its
                    // pokemon all exist.
                    if (dexNumberText != null && dexEntryActivity.pokemon != null)
                        dexNumberText.setText(String.format(dexEntryActivity.getString(R.string.format_dex_num), dexEntryActivity.pokemon.cardIdHolder.getDexNumber(dexUsed)));
                }
                break;
            case 2:
                container.removeAllViews();
                container.addView(createVersionView(vgID, container, false));
                DexListFragment dexListFragment = (DexListFragment) host;
                // The adapter takes the new group and updates before refreshList runs, so the list
                // is redrawn against the new group.
                dexListFragment.dexAdapter.versionGroupId = vgID;
                dexListFragment.dexAdapter.update();
                // The version info view is hidden for group 25 and shown for any other group; this
                // is skipped when the view is absent.
                if (dexListFragment.versionInfoView != null)
                    dexListFragment.versionInfoView.setVisibility(vgID == 25 ? View.GONE : View.VISIBLE);
                dexListFragment.refreshList();
                break;
            default:
                container.removeAllViews();
                container.addView(createVersionView(vgID, container, false));
                GarraTorFragment garraTorFragment = (GarraTorFragment) host;
                // A new region picker is installed before filtering, so the selectedRegion passed
                // to filterLocations comes from that new picker, not from the previous one.
                GarraTorFragment.getPickersManagerFourth(garraTorFragment).setRegionPicker(new LocationRegionPicker(garraTorFragment, GarraTorFragment.getContext3(garraTorFragment), GarraTorFragment.getPickersManagerThird(garraTorFragment).getRegionPickerContainer()));
                if (garraTorFragment.listDexAdapter != null) {
                    ((GarraTorAdapter) garraTorFragment.listDexAdapter).versionGroup = vgID;
                    ((GarraTorAdapter) garraTorFragment.listDexAdapter).filterLocations(vgID, GarraTorFragment.getPickersManagerFifth(garraTorFragment).getRegionPicker().selectedRegion);
                }
                break;
        }
    }
}
