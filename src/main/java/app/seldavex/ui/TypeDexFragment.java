package app.seldavex.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.g_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.database.type.TypeDamageChart;
import com.ellazo.seldavex.database.type.TypeInfo;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

/**
 * The fragment for the type dex.
 */
public class TypeDexFragment extends Fragment {

    // References
    public Context context;

    /**
     * Not-selected state is 99, set in onActivityCreated. The visibility and list code reads the
     * pickers' currentType, not these fields.
     */
    public int primaryType, secondaryType;
    public TextView primaryDamageDealtEmpty, secondaryDamageDealtEmpty, primaryDamageDealtTitle,
            secondaryDamageDealtTitle;
    public LinearLayout damageTakenContainer,
            primaryDamageDealtContainer, secondaryDamageDealtContainer;
    public TextView damageTakenEmpty;
    public TypePicker primaryPicker, secondaryPicker;

    // Sections whose empty views can be toggled
    private static final int SECTION_NONE_SELECTED = 1, SECTION_PRIMARY_SELECTED = 2, SECTION_SECONDARY_SELECTED = 3;

    // Other
    public boolean firstLoad = true; // Whether onStart has not run yet
    public PokemonViewHelper appHelper; // Helper

    // Methods
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup
        appHelper = PokemonViewHelper.get();
        // Must be set before the setDamageDealtTitle calls below, which read this field for
        // strings.
        context = getContext();

        // Inflate the layout
        final View rootView = inflater.inflate(R.layout.fragment_type_dex, container, false);

        // Set the current ID
        MainActivity.currentFragmentId = 106;

        // Set up pickers
        final Context context = getContext();
        // Index 0 goes to the primary picker and 1 to the secondary; each is bound to its own
        // layout.
        primaryPicker = new TypePicker(this, context,
                (LinearLayout) rootView.findViewById(R.id.fragment_type_dex_picker_primary), 0);
        secondaryPicker = new TypePicker(this, context,
                (LinearLayout) rootView.findViewById(R.id.fragment_type_dex_picker_secondary),
                1);

        // Find views
        final MaterialCardView pickersCard = rootView.findViewById(R.id.fragment_type_dex_pickers_card);
        final MaterialCardView damageTakenCard = rootView.findViewById(R.id.fragment_type_dex_damage_taken_card);
        final MaterialCardView actualPrimaryDamageDealtCard;
        final MaterialCardView actualSecondaryDamageDealtCard;

        damageTakenEmpty = rootView.findViewById(R.id.fragment_type_dex_damage_taken_no_selection);
        damageTakenContainer = rootView.findViewById(R.id.fragment_type_dex_damage_taken_container);

        { // Primary damage dealt card
            final LinearLayout primaryDamageDealtCard = rootView.findViewById(
                    R.id.fragment_type_dex_damage_dealt_card_primary);
            // Both included cards reuse the same child ids, so each lookup is scoped to its
            // include rather than to rootView.
            actualPrimaryDamageDealtCard = primaryDamageDealtCard.findViewById(R.id.damage_dealt_card);
            primaryDamageDealtEmpty = primaryDamageDealtCard.findViewById(R.id.damage_dealt_no_selection);
            primaryDamageDealtContainer = primaryDamageDealtCard.findViewById(
                    R.id.damage_dealt_container);
            primaryDamageDealtTitle = primaryDamageDealtCard.findViewById(R.id.damage_dealt_card_title);
            // Runs after the empty view and container are assigned, because it toggles their
            // visibility; moving it earlier would dereference null.
            setDamageDealtTitle(true);
        }

        { // Secondary damage dealt card
            final LinearLayout secondaryDamageDealtCard = rootView.findViewById(
                    R.id.fragment_type_dex_damage_dealt_card_secondary);
            actualSecondaryDamageDealtCard = secondaryDamageDealtCard.findViewById(
                    R.id.damage_dealt_card);
            secondaryDamageDealtEmpty = secondaryDamageDealtCard.findViewById(R.id.damage_dealt_no_selection);
            secondaryDamageDealtContainer = secondaryDamageDealtCard.findViewById(
                    R.id.damage_dealt_container);
            secondaryDamageDealtTitle = secondaryDamageDealtCard.findViewById(R.id.damage_dealt_card_title);
            // Same ordering rule as the primary card: views first, then the placeholder title and
            // empty state.
            setDamageDealtTitle(false);
        }

        // Set backgrounds if in dark mode
        if (AppSettings.isDarkMode()) {
            // One shared color for all four cards, so they stay uniform in dark mode.
            final int color = appHelper.getColor(R.color.dark_primary_dark_lighter);
            pickersCard.setCardBackgroundColor(color);
            damageTakenCard.setCardBackgroundColor(color);
            actualPrimaryDamageDealtCard.setCardBackgroundColor(color);
            actualSecondaryDamageDealtCard.setCardBackgroundColor(color);
        }

        // Without this the fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Load in instance states and send events to analytics.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The context field read below was set in onCreateView, which runs before this callback.
        super.onActivityCreated(savedInstanceState);

        // Analytics
        AnalyticsLogger.logEvent(getContext(), "user_opened_type_dex");

        // Get selected types from the bundle.
        if (savedInstanceState != null) {
            // Restore the selected types.
            primaryType = savedInstanceState.getInt(
                    context.getString(R.string.type_dex_fragment_state_current_type_primary));
            // Bundle.getInt returns 0 for a missing key, which isTypeSelected treats as blank, the
            // same as no selection.
            secondaryType = savedInstanceState.getInt(
                    context.getString(R.string.type_dex_fragment_state_current_type_secondary));
        } else {
            // Otherwise, there is no type selected
            primaryType = 99;
            // 99 is the not-set marker rejected by isTypeSelected.
            secondaryType = 99;
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {

        // Save selected picker types
        if (primaryPicker != null) {
            // Saves the picker's live selection, not the primaryType field. The pickers are null
            // if the view was never created.
            outState.putInt(getString(R.string.type_dex_fragment_state_current_type_primary),
                    primaryPicker.currentType);
        }

        // Each picker is saved independently, so one can be present without the other.
        if (secondaryPicker != null) {
            outState.putInt(getString(R.string.type_dex_fragment_state_current_type_secondary),
                    secondaryPicker.currentType);
        }

        // Save superclass's states
        super.onSaveInstanceState(outState);
    }

    /**
     * Post the start-up task once.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // On load task (only once)
        if (firstLoad) {

            // Guards against onStart running without onCreateView having set the helper.
            if (appHelper == null) {
                appHelper = PokemonViewHelper.get();
            }

            // The delay comes from an integer resource and is handed, with the same handler, to
            // the posted task. firstLoad limits this to once per fragment instance, not once per
            // restart.
            final int timeToQuickSearchDrawer = appHelper.getInteger(R.integer.third_of_second);
            final Handler handler = new Handler();
            handler.post(new g_2(this, handler, timeToQuickSearchDrawer, 8, false));

            // No longer first load
            firstLoad = false;
        }
    }

    /**
     * Dismiss dialogs.
     */
    @Override
    public final void onDestroy() {

        // Picker
        if (primaryPicker != null) {
            // Dialogs are dismissed before super.onDestroy so none outlive the fragment.
            primaryPicker.dismissAllDialogs();
        }
        if (secondaryPicker != null) {
            secondaryPicker.dismissAllDialogs();
        }

        super.onDestroy();
    }

    /* ---=== Picker Helper Methods ===--- */

    /**
     * Update the visibility of the damage lists.
     */
    public static boolean updateVisibility(TypeDexFragment adapter) {

        // Check if the types have been selected
        boolean primarySelected = isTypeSelected(adapter.primaryPicker.currentType);
        // Both pickers must already exist. The parameter is the fragment itself.
        boolean secondarySelected = isTypeSelected(adapter.secondaryPicker.currentType);

        // Update the visibility of the cards
        if (!primarySelected && !secondarySelected) {

            // No types. All empty views should show.
            adapter.setSectionVisibility(SECTION_NONE_SELECTED, true);
            // Passing true shows each empty view and hides its container.
            adapter.setSectionVisibility(SECTION_PRIMARY_SELECTED, true);
            adapter.setSectionVisibility(SECTION_SECONDARY_SELECTED, true);
            // False tells the caller nothing is selected, so no lists should be filled.
            return false;

        } else {

            // Update visibility of cards. Hide the no selection views.
            adapter.setSectionVisibility(SECTION_NONE_SELECTED, false);
            // An unselected section is left unchanged here; populateDamageLists resets it through
            // setDamageDealtTitle.
            if (primarySelected) {
                adapter.setSectionVisibility(SECTION_PRIMARY_SELECTED, false);
            }

            if (secondarySelected) {
                adapter.setSectionVisibility(SECTION_SECONDARY_SELECTED, false);
            }
        }

        // Success
        return true;
    }

    /**
     * Populate the damage dealt and taken lists with the relevant data.
     */
    public static void populateDamageLists(TypeDexFragment adapter, TypeDamageChart result) {

        // Get required data
        final Context context = adapter.context;

        // Data structures
        final SparseArray defenseMultipliers;
        // One local is reused for the primary and then the secondary offense multipliers.
        SparseArray offenseMultipliers;

        // Get relevant data structures
        defenseMultipliers = result.defenseMultipliers;

        { // Damage taken

            // Container to insert into
            final LinearLayout destinationMain = adapter.damageTakenContainer;

            // Clear out current elements
            destinationMain.removeAllViews();

            // Add type sections to the main (damage taken) section
            result.addTypeSection(context, destinationMain, defenseMultipliers, 1);
            // Sections are appended in call order after the container is cleared, so reordering
            // these calls reorders the list.
            result.addTypeSection(context, destinationMain, defenseMultipliers, 2);
            result.addTypeSection(context, destinationMain, defenseMultipliers, 3);
        }

        { // Primary type dealt damage

            // Offense multipliers
            offenseMultipliers = result.firstOffenseMultipliers;

            // Is the primary selected?
            if (isTypeSelected(adapter.primaryPicker.currentType)) {

                // Yes, damage dealt primary type
                adapter.primaryDamageDealtTitle.setText(String.format(context.getString(R.string.type_dex_damage_dealt),
                        ((TypeInfo) TypeManager.getInstance(adapter.context).typesById.get(adapter.primaryPicker.currentType)).displayName));

                // Container to insert into
                final LinearLayout destinationPrimary = adapter.primaryDamageDealtContainer;

                // Clear out current elements
                destinationPrimary.removeAllViews();

                // Add type sections to the primary container
                result.addTypeSection(context, destinationPrimary, offenseMultipliers, 4);
                // The container is cleared only when a type is selected. Otherwise the old views
                // stay but are hidden by setDamageDealtTitle.
                result.addTypeSection(context, destinationPrimary, offenseMultipliers, 5);
                result.addTypeSection(context, destinationPrimary, offenseMultipliers, 6);

            } else {

                // No, no primary dealt damage
                adapter.setDamageDealtTitle(true);
            }
        }

        { // Secondary type dealt damage

            // Offense multipliers
            offenseMultipliers = result.secondOffenseMultipliers;

            // Is the secondary selected?
            if (isTypeSelected(adapter.secondaryPicker.currentType)) {

                // Yes, damage dealt secondary type
                adapter.secondaryDamageDealtTitle.setText(String.format(context.getString(R.string.type_dex_damage_dealt),
                        ((TypeInfo) TypeManager.getInstance(adapter.context).typesById.get(adapter.secondaryPicker.currentType)).displayName));

                // Container to insert into
                final LinearLayout destinationSecondary = adapter.secondaryDamageDealtContainer;

                // Clear out current elements
                destinationSecondary.removeAllViews();

                // Add type sections to the secondary container
                result.addTypeSection(context, destinationSecondary, offenseMultipliers, 4);
                // Same as the primary block, using the second offense multipliers.
                result.addTypeSection(context, destinationSecondary, offenseMultipliers, 5);
                result.addTypeSection(context, destinationSecondary, offenseMultipliers, 6);

            } else {

                // No, no secondary dealt damage
                adapter.setDamageDealtTitle(false);
            }
        }
    }

    /**
     * Checks if the given type is a valid type to select.
     *
     * @param typeNum The type number to check.
     * @return a boolean of whether the type is valid or not.
     */
    public static boolean isTypeSelected(int typeNum) {
        // 99 means not set, 0 means blank
        return (typeNum != 99 && typeNum != 0);
    }

    /**
     * Resets a damage-dealt card to its placeholder title and shows its empty view. Needs context
     * and that card's views assigned.
     */
    public final void setDamageDealtTitle(boolean isPrimary) {

        // Reset the title of the damage dealt card to its placeholder
        if (isPrimary) {

            // Primary
            primaryDamageDealtTitle.setText(String.format(context.getString(R.string.type_dex_damage_dealt),
                    context.getString(R.string.type_dex_type_primary)));

            // Update visibility of the primary card
            setSectionVisibility(SECTION_PRIMARY_SELECTED, true);
        } else {

            // Secondary
            secondaryDamageDealtTitle.setText(String.format(context.getString(R.string.type_dex_damage_dealt),
                    context.getString(R.string.type_dex_type_secondary)));

            // Update visibility of the secondary card
            setSectionVisibility(SECTION_SECONDARY_SELECTED, true);
        }
    }

    /**
     * True shows the empty view and hides the container; false does the reverse. Codes other than
     * the three section constants do nothing.
     */
    public final void setSectionVisibility(int sectionToUpdate, boolean hideEmptyView) {

        // Show the empty view and hide the container
        if (hideEmptyView) {

            // Update main
            if (sectionToUpdate == SECTION_NONE_SELECTED) {
                damageTakenContainer.setVisibility(View.GONE);
                damageTakenEmpty.setVisibility(View.VISIBLE);
            }

            // Update primary damage dealt
            else if (sectionToUpdate == SECTION_PRIMARY_SELECTED) {
                primaryDamageDealtContainer.setVisibility(View.GONE);
                primaryDamageDealtEmpty.setVisibility(View.VISIBLE);
            }

            // Update secondary damage dealt
            else if (sectionToUpdate == SECTION_SECONDARY_SELECTED) {
                secondaryDamageDealtContainer.setVisibility(View.GONE);
                secondaryDamageDealtEmpty.setVisibility(View.VISIBLE);
            }

        } else { // Reverse visibilities

            // Update main
            if (sectionToUpdate == SECTION_NONE_SELECTED) {
                damageTakenEmpty.setVisibility(View.GONE);
                damageTakenContainer.setVisibility(View.VISIBLE);
            }

            // Update primary damage dealt
            else if (sectionToUpdate == SECTION_PRIMARY_SELECTED) {
                primaryDamageDealtEmpty.setVisibility(View.GONE);
                primaryDamageDealtContainer.setVisibility(View.VISIBLE);
            }

            // Update secondary damage dealt
            else if (sectionToUpdate == SECTION_SECONDARY_SELECTED) {
                secondaryDamageDealtEmpty.setVisibility(View.GONE);
                secondaryDamageDealtContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
