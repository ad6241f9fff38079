/*
 * Builds and runs the editing bottom sheet for one team slot: it inflates a card layout, fills
 * each card from the stored TeamPokemon, and keeps a row of computed stats that is recomputed
 * whenever the level or a stat-modifier field changes. Most edits live only in the views until the
 * sheet is cancelled, dismissed or stopped. Each of those calls save(), which copies the view
 * contents back into the TeamPokemon, writes it into the current team at mIndex and runs the
 * callback. Removal and dismissAndExit instead set a flag so that save() only runs the callback.
 * Setup order matters, because the stat math reads the level text and the modifier fields, and the
 * version group id decides which modifier cards show.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.database.type.TypePicker;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveDialog;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import java.util.ArrayList;

import te.AbilityChoice;
import callbacks.Callback;
import dialogs.ConfirmDialog;
import evolution.view.EvolutionData;
import evolution.view.EvolutionViewBuilder;
import app.pokedex.ui.RangeInputFilter;
import app.ui.callbacks.MultiClickListener;
import moves.MoveSelectFragment;
import app.data.Nature;
import app.pokedex.PokemonDetails;
import preview.DetailsLongClickListener;
import app.dex.data.DexRepository;
import stats.BaseStatSet;
import colors.PokemonColors;

/**
 * The sheet listens to its own cancel and dismiss events, so closing it by any route goes through
 * save(). Actions that open another screen first record mIndex in the TeamManager singleton and
 * then dismiss, so the slot's edits are written before that screen appears.
 */
public class TeamPokemonSheet extends BottomSheetBase implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {

    /**
     * Selectors passed to statModifiersSetup, resetStatModifiers and saveStatModifiers to choose
     * which list of fields, which container and which stored array are meant. They are only
     * compared with each other, so they just need distinct values.
     */
    private static final int IV_VALUES = 2;
    private static final int EV_VALUES = 1;
    private static final int EL_VALUES = 3;

    /**
     * In the Champions version group the EV fields hold stat points. The text watcher keeps the
     * sum of all six at or below this budget by trimming the field being edited, and an input
     * filter caps each field at SP_PER_STAT_CAP. For example, fields holding 32, 32, 2 and three
     * zeros sum to exactly 66.
     */
    private static final int SP_TOTAL_BUDGET = 66;
    private static final int SP_PER_STAT_CAP = 32;

    /**
     * The slot being edited. The sheet reads it at build time and writes back to it in
     * saveTeamPokemon; the tera type is the exception, because TeraTypePicker.select stores it
     * right away.
     */
    private final TeamPokemon mTeamPokemon;
    /**
     * Run at the end of saveTeamPokemon and on the exit paths. It may be null, and save() then
     * takes the saveTeamPokemon branch even after removal or dismissAndExit.
     */
    private final Callback mCallback;
    /**
     * Position of this slot in the current team's party. It is used when the slot is written back,
     * when it is removed and when it is handed to TeamManager before a picker opens.
     */
    private final int mIndex;

    private int mThemeColor;
    /**
     * Set only by removeConfirmed and dismissAndExit, before they dismiss. The save() run by the
     * dismiss, cancel and stop callbacks then only runs the callback and does not write the views
     * back into the slot.
     */
    private boolean mUpdateExit;
    /**
     * Guards against re-entry in the stat-point clamp. Replacing the text inside afterTextChanged
     * fires afterTextChanged again; while this flag is true, that nested call skips the budget
     * check and only refreshes the stats.
     */
    private boolean mSpClampInProgress;

    /**
     * The level text, not the slider, is what getCalcStat, the step buttons and saveTeamPokemon
     * parse, so every path that moves the slider also rewrites this text.
     */
    private TextView mLevelTextView;
    private SeekBar mLevelSeekbar;

    private TextView mHappinessTextView;
    private SeekBar mHappinessSeekbar;

    private TextInputEditText mNicknameEditText;
    private TextInputEditText mNotesEditText;

    private ImageView mMaleIcon;
    private ImageView mFemaleIcon;
    /**
     * Holds 1 after the male icon is chosen, -1 after the female icon, and 0 while neither was
     * picked in this sheet. saveTeamPokemon copies it to the slot only when it is nonzero.
     */
    private int mGender;

    private TeraTypePicker mTeraTypePicker;

    /**
     * Each list holds one field per stat, in the order of the reversed stat titles array, which is
     * also the order of the stored arrays. Index i of a list and index i of its array refer to the
     * same stat.
     */
    private ArrayList<TextInputEditText> mEVEditTexts;
    private ArrayList<TextInputEditText> mIVEditTexts;
    private ArrayList<TextInputEditText> mELEditTexts;

    /**
     * Computed stat cells, rewritten by invalidateStats. The field stays null until statsSetup
     * returns, which turns invalidateStats into a no-op for the text and slider events fired
     * during earlier setup.
     */
    private ArrayList<TextView> mStatsTextViews;

    public TeamPokemonSheet(Context context, TeamPokemon teamPokemon, int index, Callback callback) {
        super(context, teamPokemon.getPokemon(context));
        mTeamPokemon = teamPokemon;
        mCallback = callback;
        mIndex = index;

        // Registering the sheet as its own cancel and dismiss listener makes every way of closing
        // it reach save().
        setOnCancelListener(this);
        setOnDismissListener(this);
    }

    /**
     * Builds the whole sheet, and the order of calls matters. levelSetup must run before
     * statsSetup, because getCalcStat parses the level text. All three statModifiersSetup calls
     * must also run before statsSetup, because getCalcStat reads those fields. The version-group
     * checks that follow decide which cards show, and super.buildBottomSheetLayout runs last, once
     * the layout is filled in.
     */
    @Override
    @SuppressLint("InflateParams")
    public void buildBottomSheetLayout() {

        bottomSheetLayout = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_team_pokemon, null);
        // The theme color comes from the pokemon's colors and drives every card, button and text
        // tint that follows.
        mThemeColor = pokemon.moveSet.color;

        appHelper.setViewDrawable(bottomSheetLayout, mThemeColor, 7, R.dimen.corner_radius_24, 0);
        headerSetup();
        actionsSetup();
        nicknameSetup();
        genderSetup();
        teraTypeSetup();
        abilitiesSetup();
        moveSetSetup();
        levelSetup();
        happinessSetup();
        natureSetup();
        heldItemSetup();

        // The EV, IV and EL field lists are built even when their card is hidden later.
        // getCalcStat, reset and save index into them for whichever version group is active.
        mEVEditTexts = statModifiersSetup(EV_VALUES);
        mIVEditTexts = statModifiersSetup(IV_VALUES);
        mELEditTexts = statModifiersSetup(EL_VALUES);
        mStatsTextViews = statsSetup();

        notesSetup();

        // In dark mode every card gets the same dark primary background in place of the layout's
        // card color.
        if (AppSettings.isDarkMode()) {

            int backgroundColor = appHelper.getColor(R.color.dark_primary);

            MaterialCardView nicknameGenderCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_nickname_gender_card);
            MaterialCardView teraTypeCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_tera_type_card);
            MaterialCardView abilityCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_ability_card);
            MaterialCardView moveSetCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_move_set_card);
            MaterialCardView levelHappinessCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_level_happiness_card);
            MaterialCardView natureHeldItemCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_nature_held_item_card);
            MaterialCardView statsCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_stats_card);
            MaterialCardView evsCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_evs_card);
            MaterialCardView ivsCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_ivs_card);
            MaterialCardView elsCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_els_card);
            MaterialCardView notesCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_notes_card);

            nicknameGenderCardView.setCardBackgroundColor(backgroundColor);
            teraTypeCardView.setCardBackgroundColor(backgroundColor);
            abilityCardView.setCardBackgroundColor(backgroundColor);
            moveSetCardView.setCardBackgroundColor(backgroundColor);
            levelHappinessCardView.setCardBackgroundColor(backgroundColor);
            natureHeldItemCardView.setCardBackgroundColor(backgroundColor);
            statsCardView.setCardBackgroundColor(backgroundColor);
            evsCardView.setCardBackgroundColor(backgroundColor);
            ivsCardView.setCardBackgroundColor(backgroundColor);
            elsCardView.setCardBackgroundColor(backgroundColor);
            notesCardView.setCardBackgroundColor(backgroundColor);
        }

        // Version groups 22 and 24 edit ELs instead of EVs and IVs, so those two cards are hidden;
        // every other group hides the EL card. Group 25, for example, hides the EL card here and
        // then loses the IV card in the Champions block below. That leaves only the EV card,
        // retitled for stat points.
        if (mTeamPokemon.getVersionGroupId() == 22 || mTeamPokemon.getVersionGroupId() == 24) {
            View statsCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_evs_card);
            View ivsCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_ivs_card);
            statsCardView.setVisibility(View.GONE);
            ivsCardView.setVisibility(View.GONE);
        } else {
            View statsCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_els_card);
            statsCardView.setVisibility(View.GONE);
        }

        // Champions also drops the happiness row. happinessSetup has already returned early for
        // this group, so the happiness fields stay null.
        if (isChampions()) {
            // Champions
            View statsCardView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_ivs_card);
            statsCardView.setVisibility(View.GONE);

            View happyLayout = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_happiness_container);
            happyLayout.setVisibility(View.GONE);

            TextView evStatsTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_evs_title);
            evStatsTitle.setText(R.string.general_sps_stat_points);
        }

        // The tera type card is made visible only for version group 23. For other groups its
        // visibility is whatever the inflated layout declares.
        if (mTeamPokemon.getVersionGroupId() == 23) {
            View teraTypeLayout = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_tera_type_card);
            teraTypeLayout.setVisibility(View.VISIBLE);
        }

        super.buildBottomSheetLayout();
    }

    /**
     * Rebuilds the three ability slots from scratch, so it can run again after a reset or through
     * runAbilitiesSetup without duplicating views. When choices exist, slot 0 is always filled,
     * slot 1 only when non-null, and the hidden slot only when non-null and marked available. One
     * TeamCallbackRunner with code 2 is shared by every ability view.
     */
    private void abilitiesSetup() {

        LinearLayout firstAbilityView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_abilities_first_ability_container);
        LinearLayout secondAbilityView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_abilities_second_ability_container);
        LinearLayout hiddenAbilityView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_abilities_hidden_ability_container);

        firstAbilityView.removeAllViews();
        secondAbilityView.removeAllViews();
        hiddenAbilityView.removeAllViews();

        TeamCallbackRunner clickCallback = new TeamCallbackRunner(this, 2);
        AbilityChoice[] abilityChoices = pokemon.getAbilities(mTeamPokemon.getVersionGroupId());

        // With no ability choices for this version group, the three containers are left empty.
        if (abilityChoices == null)
            return;

        int teamPokemonAbilityId = mTeamPokemon.getAbilityId();
        // Both regular slots reuse the first choice's layout params; the hidden slot asks for its
        // own.
        LinearLayout.LayoutParams params = abilityChoices[0].getLayoutParams();
        firstAbilityView.addView(abilityChoices[0].createView(context, pokemon, mTeamPokemon, clickCallback, teamPokemonAbilityId), params);

        if (abilityChoices[1] != null) {
            secondAbilityView.setVisibility(View.VISIBLE);
            secondAbilityView.addView(abilityChoices[1].createView(context, pokemon, mTeamPokemon, clickCallback, teamPokemonAbilityId), params);
        }

        if (abilityChoices[2] != null && abilityChoices[2].isAvailable) {
            hiddenAbilityView.setVisibility(View.VISIBLE);
            hiddenAbilityView.addView(abilityChoices[2].createView(context, pokemon, mTeamPokemon, clickCallback, teamPokemonAbilityId), abilityChoices[2].getLayoutParams());
        }
    }

    /**
     * Tints an outlined action button so it stays readable against the theme color. A dark theme
     * color gets translucent white for stroke and text. A light one gets a shade of the theme
     * color for the stroke and a 0.65-factor shade for text and icon.
     */
    private void actionButtonColorSetup(MaterialButton materialButton) {
        int strokeColor;
        int textColor;

        if (appHelper.isColorDark(mThemeColor)) {
            strokeColor = appHelper.getColor(R.color.white_alpha40);
            textColor = appHelper.getColor(R.color.white_alpha60);
        } else {
            strokeColor = appHelper.getColorShade(mThemeColor);
            textColor = appHelper.getColorShadeByFactor(mThemeColor, 0.65);
        }

        // The stroke color list also serves as the ripple color, so the press feedback matches the
        // outline.
        ColorStateList strokColorStateList = ColorStateList.valueOf(strokeColor);
        ColorStateList textColorStateList = ColorStateList.valueOf(textColor);

        materialButton.setTextColor(textColor);
        materialButton.setStrokeColor(strokColorStateList);
        materialButton.setRippleColor(strokColorStateList);
        materialButton.setIconTint(textColorStateList);
        materialButton.setIconTintMode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Wires the evolve, reset and remove buttons. The evolve button stays visible only when this
     * pokemon's evolution chain gives it a next stage. Reset and remove get TeamClickListeners
     * with codes 5 and 6.
     */
    private void actionsSetup() {
        MaterialButton evolveButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_actions_evolve);
        MaterialButton resetButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_actions_reset);
        MaterialButton removeButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_actions_remove);

        // Either early return leaves all three buttons untinted and without click listeners.
        if (mTeamPokemon == null) {
            return;
        }

        PokemonDetails details = mTeamPokemon.getPokemon(context);

        if (details == null) {
            return;
        }

        actionButtonColorSetup(evolveButton);
        actionButtonColorSetup(resetButton);
        actionButtonColorSetup(removeButton);

        // Megas, and alternate forms that are not regional, default, legendary or alt-form species,
        // are matched in the evolution chain by form id. Everything else is matched by species id.
        int correctEvolutionSpeciesId =
                (details.isMegaForm
                        || (details.isAltForm
                        && !details.isRegional
                        && !details.isDefaultForm
                        && !details.isLegendary
                        && !details.hasAltForms))
                    ? details.formId : details.speciesId;

        // evolutions stays null, or is an empty list, when no next stage is found, and that hides
        // the evolve button below.
        ArrayList<EvolutionData> evolutions = null;
        // details.typeChart is an EvolutionViewBuilder. Its evolutionId selects one of the two
        // hand-built chains below, and in every other case its baseChainLink is the root of the
        // tree that is searched.
        EvolutionViewBuilder evolutionDB = details.typeChart;

        // Wurmple
        if (evolutionDB.evolutionId == evolutionDB.dexContext.getInteger(R.integer.evolution_id_wurmple)) {
            // This chain is built by hand. Wurmple gets both Silcoon and Cascoon as next stages,
            // and each cocoon gets only its own final stage. Any other id, including the final
            // stages, leaves evolutions null, which hides the button.
            int silcoonId = evolutionDB.dexContext.getInteger(R.integer.pokemon_id_silcoon);
            int cascoonId = evolutionDB.dexContext.getInteger(R.integer.pokemon_id_cascoon);

            ArrayList<EvolutionData> nextEvolutions = new ArrayList<>();
            if (correctEvolutionSpeciesId == evolutionDB.dexContext.getInteger(R.integer.pokemon_id_wurmple)) {
                nextEvolutions.add(new EvolutionData(silcoonId));
                nextEvolutions.add(new EvolutionData(cascoonId));
                evolutions = nextEvolutions;
            } else if (correctEvolutionSpeciesId == silcoonId) {
                nextEvolutions.add(new EvolutionData(evolutionDB.dexContext.getInteger(R.integer.pokemon_id_beautifly)));
                evolutions = nextEvolutions;
            } else if(correctEvolutionSpeciesId == cascoonId) {
                nextEvolutions.add(new EvolutionData(evolutionDB.dexContext.getInteger(R.integer.pokemon_id_dustox)));
                evolutions = nextEvolutions;
            }

            // Goomy
        } else if (evolutionDB.evolutionId == evolutionDB.dexContext.getInteger(R.integer.evolution_id_goomy)) {
            // Same hand-built shape for the Goomy chain: Goomy is offered both Sliggoo forms, and
            // each Sliggoo form is offered only its matching Goodra form.
            int sliggooId = evolutionDB.dexContext.getInteger(R.integer.pokemon_id_sliggoo);
            int hisuianSliggooId = evolutionDB.dexContext.getInteger(R.integer.pokemon_id_hisuian_sliggoo);

            ArrayList<EvolutionData> nextEvolutions = new ArrayList<>();
            if (correctEvolutionSpeciesId == evolutionDB.dexContext.getInteger(R.integer.pokemon_id_goomy)) {
                nextEvolutions.add(new EvolutionData(sliggooId));
                nextEvolutions.add(new EvolutionData(hisuianSliggooId));
                evolutions = nextEvolutions;
            } else if (correctEvolutionSpeciesId == sliggooId) {
                nextEvolutions.add(new EvolutionData(evolutionDB.dexContext.getInteger(R.integer.pokemon_id_goodra)));
                evolutions = nextEvolutions;
            } else if (correctEvolutionSpeciesId == hisuianSliggooId) {
                nextEvolutions.add(new EvolutionData(evolutionDB.dexContext.getInteger(R.integer.pokemon_id_hisuian_goodra)));
                evolutions = nextEvolutions;
            }

        } else {
            // Generic search over at most three levels of the chain tree: the root, its children
            // and their children. The matched node's evolvesTo list becomes the set of next
            // stages. In a chain A to B to C with current id B, the first loop matches B and
            // yields C. With id C, the inner loop matches and yields C's own evolvesTo, so the
            // button shows only if that list has entries.
            EvolutionData baseFormEvoData = evolutionDB.baseChainLink;
            if (baseFormEvoData != null) {
                if (baseFormEvoData.speciesId == correctEvolutionSpeciesId) {
                    // We're first of the chain
                    evolutions = baseFormEvoData.evolvesTo;
                } else if (baseFormEvoData.evolvesTo != null) {
                    // The label lets a match in the grandchild loop leave both loops at once. The
                    // plain break below already ends the outer loop, because it sits directly
                    // inside it.
                    childLoop:
                    for (EvolutionData firstChild : baseFormEvoData.evolvesTo) {
                        if (firstChild.speciesId == correctEvolutionSpeciesId) {
                            evolutions = firstChild.evolvesTo;
                            break;
                        }

                        if (firstChild.evolvesTo != null) {
                            for (EvolutionData child : firstChild.evolvesTo) {
                                if (child.speciesId == correctEvolutionSpeciesId) {
                                    evolutions = child.evolvesTo;
                                    break childLoop;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Species ids that shouldEvolve rejects hide the button even when the chain offers a next
        // stage.
        if (!shouldEvolve(details.speciesId) || evolutions == null || evolutions.isEmpty()) {
            evolveButton.setVisibility(View.GONE);

        } else {
            // The next-stage list is captured here, so the evolve action works with the stages
            // found when the sheet was built.
            evolveButton.setOnClickListener(new MultiClickListener(1, this, evolutions));
        }

        resetButton.setOnClickListener(new TeamClickListener(this, 5));
        removeButton.setOnClickListener(new TeamClickListener(this, 6));
    }

    /**
     * Returns false for species ids within the bounds 10080 and 10085, as appHelper.isBetween
     * decides; any other id may evolve.
     */
    private boolean shouldEvolve(int speciesId) {
        return !appHelper.isBetween(speciesId, 10080, 10085);
    }

    /**
     * Opens the evolve dialog over TeamManager's fragment manager. The dialog gets the slot index,
     * the slot and the candidate stages, and reports back through a TeamCallbackRunner with code
     * 3.
     */
    private void showEvolveDialog(ArrayList<EvolutionData> evolutions, View view) {

        TeamCallbackRunner evolveDialogCallback = new TeamCallbackRunner(this, 3);
        EvolveDialog evolveDialog = new EvolveDialog();
        evolveDialog.setup(context, mIndex, mTeamPokemon, evolutions, evolveDialogCallback);
        evolveDialog.show(TeamManager.getInstance().fragmentManager, context.getString(R.string.team_builder_dialog_evolve_title));
    }

    /**
     * Draws the standard pokemon card into the header; this is skipped when the layout has no
     * header view.
     */
    private void headerSetup() {
        MaterialCardView headerView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_header);
        if (headerView != null)
            PokemonViewHelper.get().pokemonCardSetup(headerView, pokemon, null);
    }

    /**
     * Tints the nickname field by the theme color's luminance and fills it from the slot. A null
     * or empty nickname leaves the field blank, which matches saveTeamPokemon storing null for an
     * empty field.
     */
    private void nicknameSetup() {
        TextInputLayout nicknameInputLayout = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_nickname_layout);
        mNicknameEditText = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_nickname_edit_text);

        int nicknameColor = appHelper.getColorByLum(mThemeColor);
        nicknameInputLayout.setBoxStrokeColor(nicknameColor);
        nicknameInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(nicknameColor));
        mNicknameEditText.setTextColor(nicknameColor);

        if (mTeamPokemon.getNickname() != null && !mTeamPokemon.getNickname().isEmpty()) {
            mNicknameEditText.setText(mTeamPokemon.getNickname());
        }
    }

    /**
     * Sets up the two gender icons. For genderless pokemon the whole gender row is hidden and the
     * icon fields are never assigned. Later code must therefore check genderless before touching
     * mMaleIcon or mFemaleIcon, as resetTeamPokemon does.
     */
    private void genderSetup() {
        boolean genderLess = pokemon.encounterData.genderless;

        if (genderLess) {
            View genderLayout = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_gender_container);

            if (genderLayout != null) {
                genderLayout.setVisibility(View.GONE);
            }
        } else {
            mMaleIcon = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_gender_male_icon);
            mFemaleIcon = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_gender_female_icon);

            int maleClickListenerColor = appHelper.getColor(R.color.gender_male);
            int femaleClickListenerColor = appHelper.getColor(R.color.gender_female);
            int idleColorResource = AppSettings.isDarkMode() ? R.color.white_alpha40 : R.color.black_alpha50;
            int idleColor = appHelper.getColor(idleColorResource);

            TeamSlotClickListener maleClickListener = new TeamSlotClickListener(this, maleClickListenerColor, idleColor, 0);
            TeamSlotClickListener femaleClickListener = new TeamSlotClickListener(this, femaleClickListenerColor, idleColor, 1);

            mMaleIcon.setOnClickListener(maleClickListener);
            mFemaleIcon.setOnClickListener(femaleClickListener);

            // The stored gender only tints the icons: 1 marks male and -1 marks female. Any other
            // value leaves both icons in their layout tint. These filters do not set mGender.
            if (mTeamPokemon.getGender() == 1) {
                mMaleIcon.setColorFilter(maleClickListenerColor, PorterDuff.Mode.MULTIPLY);
                mFemaleIcon.setColorFilter(idleColor, PorterDuff.Mode.MULTIPLY);

            } else if (mTeamPokemon.getGender() == -1) {
                mFemaleIcon.setColorFilter(femaleClickListenerColor, PorterDuff.Mode.MULTIPLY);
                mMaleIcon.setColorFilter(idleColor, PorterDuff.Mode.MULTIPLY);
            }

            // A species with no males or no females hides the impossible icon and clicks the other
            // one, so its listener applies the only possible gender without user input. For
            // example, a male ratio of 0 hides the male icon and clicks the female icon.
            if (pokemon.encounterData.maleRatio == 0) {
                mMaleIcon.setVisibility(View.GONE);
                mFemaleIcon.performClick();
            }

            if (pokemon.encounterData.femaleRatio == 0) {
                mFemaleIcon.setVisibility(View.GONE);
                mMaleIcon.performClick();
            }
        }
    }

    /**
     * Creates a fresh picker over the picker container. resetTeamPokemon calls this again after
     * changing the stored tera type, so the container is redrawn from the new value.
     */
    private void teraTypeSetup() {
        mTeraTypePicker = new TeraTypePicker(context,
                bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_tera_type_picker));
    }

    private void levelSetup() {
        mLevelTextView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_level);
        mLevelSeekbar = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_level_seek_bar);

        MaterialButton decreaseLevelButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_level_button_minus);
        MaterialButton increaseLevelButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_level_button_plus);

        int levelColor = appHelper.getColorByLum(mThemeColor);
        mLevelSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is shown as level 1, so the text never reads below 1 even when the
                // slider sits at zero.
                if (progress != 0) {
                    mLevelTextView.setText(String.valueOf(progress));
                } else {
                    mLevelTextView.setText("1");
                }
                // Stats are recomputed on every slider change. During setup mStatsTextViews is
                // still null, so this does nothing until statsSetup has run.
                invalidateStats();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mLevelSeekbar.getProgressDrawable().setColorFilter(levelColor, PorterDuff.Mode.MULTIPLY);
        mLevelSeekbar.getThumb().setColorFilter(levelColor, PorterDuff.Mode.SRC_IN);

        if (appHelper.isColorDark(mThemeColor)) {
            int textColor = appHelper.getColor(R.color.white_alpha40);
            decreaseLevelButton.setTextColor(textColor);
            increaseLevelButton.setTextColor(textColor);
        }

        decreaseLevelButton.setBackgroundColor(mThemeColor);
        decreaseLevelButton.setOnClickListener(new TeamClickListener(this, 0));

        increaseLevelButton.setBackgroundColor(mThemeColor);
        increaseLevelButton.setOnClickListener(new TeamClickListener(this, 1));
        mLevelTextView.setTextColor(levelColor);

        int teamPokemonLevel = mTeamPokemon.getLevel();

        // A stored level of 0 leaves the text and slider as inflated.
        if (teamPokemonLevel != 0) {
            mLevelTextView.setText(String.valueOf(teamPokemonLevel));
            mLevelSeekbar.setProgress(teamPokemonLevel);
        }

        // Champions fixes the level at 50 and disables the slider and both buttons, overriding any
        // stored level. resetTeamPokemon uses the same 50 for this group.
        if (isChampions()) {
            mLevelTextView.setText("50");
            mLevelSeekbar.setProgress(50);
            mLevelSeekbar.setEnabled(false);
            decreaseLevelButton.setEnabled(false);
            increaseLevelButton.setEnabled(false);
        }
    }

    /**
     * Version group 25 is treated as Champions throughout: level fixed at 50, stat points in the
     * EV fields under a budget, no IVs or happiness, and its own stat formula in getCalcStat.
     */
    private boolean isChampions() {
        return mTeamPokemon.getVersionGroupId() == 25;
    }

    /**
     * Skipped entirely for Champions, which leaves the happiness fields null; reset and save check
     * for null before using them.
     */
    private void happinessSetup() {
        if (isChampions())
            return;

        mHappinessTextView = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_happiness);
        mHappinessSeekbar = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_happiness_seek_bar);

        MaterialButton decreaseHappinessButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_happiness_button_minus);
        MaterialButton increaseHappinessButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_happiness_button_plus);

        int happinessColor = appHelper.getColorByLum(mThemeColor);
        mHappinessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Happiness has no part in the computed stats, so unlike the level slider this
                // listener does not call invalidateStats. It only mirrors the progress, showing 0
                // for a negative value.
                if (progress >= 0) {
                    mHappinessTextView.setText(String.valueOf(progress));
                } else {
                    mHappinessTextView.setText("0");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mHappinessSeekbar.getProgressDrawable().setColorFilter(happinessColor, PorterDuff.Mode.MULTIPLY);
        mHappinessSeekbar.getThumb().setColorFilter(happinessColor, PorterDuff.Mode.SRC_IN);

        if (appHelper.isColorDark(mThemeColor)) {
            int textColor = appHelper.getColor(R.color.white_alpha40);
            decreaseHappinessButton.setTextColor(textColor);
            increaseHappinessButton.setTextColor(textColor);
        }

        decreaseHappinessButton.setBackgroundColor(mThemeColor);
        decreaseHappinessButton.setOnClickListener(new TeamClickListener(this, 2));

        increaseHappinessButton.setBackgroundColor(mThemeColor);
        increaseHappinessButton.setOnClickListener(new TeamClickListener(this, 3));
        mHappinessTextView.setTextColor(happinessColor);

        int teamPokemonHappiness = mTeamPokemon.getHappiness();

        // A stored happiness of 0 leaves the text and slider as inflated.
        if (teamPokemonHappiness != 0) {
            mHappinessTextView.setText(String.valueOf(teamPokemonHappiness));
            mHappinessSeekbar.setProgress(teamPokemonHappiness);
        }
    }

    /**
     * Shows the chosen nature's name on the button, or the select prompt when the slot's nature id
     * is 0. The repository is loaded before its map is read. A nonzero id must be present in
     * entriesById, because a missing entry would throw when its name is read.
     */
    private void natureSetup() {
        TextView natureButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_nature_button);

        natureButton.setText(context.getString(R.string.nature_dex_select_nature));
        appHelper.setViewDrawable(natureButton, mThemeColor, 1, R.dimen.corner_radius_9, 0);
        appHelper.colorTextByDarkness(mThemeColor, 0, new TextView[]{natureButton});

        if (mTeamPokemon.getNatureId() != 0) {
            DexRepository natureRepository = DexRepository.getNatureRepository();
            int natureId = mTeamPokemon.getNatureId();
            natureRepository.ensureLoaded();
            natureButton.setText(((Nature) natureRepository.entriesById.get(Integer.valueOf(natureId))).currentName);
        }

        TeamClickListener natureClickListener = new TeamClickListener(this, 4);
        natureButton.setOnClickListener(natureClickListener);
    }

    /**
     * Follows the nature pattern for the held item. Id 0 means no item and keeps the prompt. A
     * nonzero id shows the item's name and also gets a long-click details listener for this
     * version group.
     */
    private void heldItemSetup() {
        TextView itemButton = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_held_item_button);

        itemButton.setText(R.string.item_dex_select_held_item);
        appHelper.setViewDrawable(itemButton, mThemeColor, 4, R.dimen.corner_radius_9, 0);
        appHelper.colorTextByDarkness(mThemeColor, 0, new TextView[]{itemButton});

        if (mTeamPokemon.getHeldItemId() != 0) {
            itemButton.setText(DexRepository.getItemRepository().loadItemDetails(mTeamPokemon.getHeldItemId()).currentName);
        }

        itemButton.setOnClickListener(new TeamClickListener(this, 7));

        if (mTeamPokemon.getHeldItemId() != 0) {
            itemButton.setOnLongClickListener(new DetailsLongClickListener(context, mTeamPokemon.getHeldItemId(), mTeamPokemon.getVersionGroupId()));
        }
    }

    /**
     * Fills the four move slots. Each slot gets its own corner style code for setViewDrawable,
     * then a move name or a numbered prompt, then a DispatchClickListener carrying its slot index.
     * A non-null stored move array must hold at least four entries, since slots 0 to 3 index it
     * directly; resetTeamPokemon stores a new four-entry array.
     */
    private void moveSetSetup() {
        ArrayList<TextView> movesTextView = new ArrayList<TextView>() {
            {
                add(bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_move_set_move_1));
                add(bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_move_set_move_2));
                add(bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_move_set_move_3));
                add(bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_move_set_move_4));
            }
        };
        int[] teamPokemonMoveSet = mTeamPokemon.getMoveSet();

        for (int i = 0, moveSetLength = movesTextView.size(); i < moveSetLength; i++) {
            TextView moveTextView = movesTextView.get(i);
            int corners = 0;

            switch (i) {
                case 0:
                    corners = 2;
                    break;
                case 1:
                    corners = 5;
                    break;
                case 2:
                    corners = 3;
                    break;
                case 3:
                    corners = 6;
                    break;
            }

            appHelper.setViewDrawable(moveTextView, mThemeColor, corners, R.dimen.corner_radius_9, 0);
            appHelper.colorTextByDarkness(mThemeColor, 0, new TextView[]{moveTextView});

            // Move id 0 marks an empty slot. For example, slot index 2 with no move shows the
            // prompt formatted with 3.
            if (teamPokemonMoveSet != null && teamPokemonMoveSet[i] != 0) {
                moveTextView.setText(DexRepository.getMoveRepository()
                        .getMove(teamPokemonMoveSet[i])
                        .currentName);
            } else {
                moveTextView.setText(String.format(context.getString(R.string.format_select_move_num), String.valueOf(i + 1)));
            }

            moveTextView.setOnClickListener(new DispatchClickListener(this, i, 0));

            // The long-click details listener is attached only to filled slots.
            if (teamPokemonMoveSet != null && teamPokemonMoveSet[i] != 0) {
                moveTextView.setOnLongClickListener(new DetailsLongClickListener(context, pokemon,
                        teamPokemonMoveSet[i], mTeamPokemon.getVersionGroupId()));
            }
        }
    }

    /**
     * Tints the notes field and fills it from the slot; null or empty notes leave it blank.
     * saveTeamPokemon stores the text as it stands, so empty notes are saved as an empty string,
     * not null.
     */
    private void notesSetup() {
        TextInputLayout notesLayout = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_notes_layout);
        mNotesEditText = (TextInputEditText) bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_notes_edit_text);

        int notesColor = appHelper.getColorByLum(mThemeColor);
        notesLayout.setBoxStrokeColor(notesColor);
        mNotesEditText.setTextColor(notesColor);

        if (mTeamPokemon.getNotes() != null && !mTeamPokemon.getNotes().isEmpty()) {
            mNotesEditText.setText(mTeamPokemon.getNotes());
        }
    }

    /**
     * Builds one input cell per stat title for the EV, IV or EL card and returns their fields in
     * title order. Each field gets a range filter for its kind, a text watcher that refreshes the
     * stats, and the focus listener. Its text starts from the stored value at the same index, or 0
     * when the slot has no stored array.
     */
    private ArrayList<TextInputEditText> statModifiersSetup(int type) {
        ArrayList<TextInputEditText> editTexts = new ArrayList<>();
        LinearLayout layout = null;
        int[] values = null;

        switch (type) {
            case EV_VALUES:
                layout = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_ev_container);
                values = mTeamPokemon.getEVs();
                break;
            case IV_VALUES:
                layout = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_iv_container);
                values = mTeamPokemon.getIVs();
                break;
            case EL_VALUES:
                layout = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_el_container);
                values = mTeamPokemon.getELs();
                break;
        }

        if (layout != null) {
            layout.removeAllViews();
        }

        // The titles come in reversed order, so index 0 here is the stat that getReversedStatIndex
        // maps to 5. The stored arrays and the stats row use this same order.
        String[] baseStats = appHelper.getStringArray(R.array.base_stats_titles_reversed);
        int statsLength = baseStats.length;

        for (int i = 0; i < statsLength; i++) {

            String statTitle = baseStats[i];

            View itemView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_team_pokemon_ev_iv_el, layout, false);

            if (itemView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                int margin = appHelper.getDimension(R.dimen.standard_margin_tiny);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                layoutParams.weight = 1.0f;
                itemView.setLayoutParams(layoutParams);
                itemView.setMinimumWidth(appHelper.getDimension(R.dimen.standard_margin_double));

                int evTextColor = appHelper.getColorByLum(mThemeColor);
                TextInputLayout editTextLayout = itemView.findViewById(R.id.bottom_sheet_team_pokemon_ev_iv_layout);
                TextInputEditText editText = itemView.findViewById(R.id.bottom_sheet_team_pokemon_ev_iv_edit_text);

                if (editText != null) {
                    editTextLayout.setBoxStrokeColor(evTextColor);
                    editText.setTextColor(evTextColor);
                    editTexts.add(editText);

                    // EV fields accept 0 to 255, or 0 to SP_PER_STAT_CAP in Champions; IV fields
                    // accept 0 to 31 and EL fields 0 to 10.
                    RangeInputFilter filter = null;
                    if (type == EV_VALUES) {
                        int spMaxPerStat = isChampions() ? SP_PER_STAT_CAP : 255;
                        filter = new RangeInputFilter(0, spMaxPerStat);
                    } else if (type == IV_VALUES) filter = new RangeInputFilter(0, 31);
                    else if (type == EL_VALUES) filter = new RangeInputFilter(0, 10);

                    if (filter != null) {
                        editText.setFilters(new InputFilter[]{filter});
                    }

                    // The watcher is added before the initial text is set, so setting that text
                    // already fires afterTextChanged. Nothing is refreshed then, because
                    // mStatsTextViews is still null.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Champions budget check: sum every stat-point field built so far. If
                            // the total exceeds SP_TOTAL_BUDGET, lower the field just edited by
                            // the excess. For example, with 32 and 32 already entered, typing 5 in
                            // a third field gives a total of 69 and an excess of 3, so that field
                            // becomes 2. The replacement fires the watcher again with the guard
                            // set, and that nested call refreshes the stats.
                            if (isChampions() && type == EV_VALUES && !mSpClampInProgress) {
                                int total = 0;
                                for (TextInputEditText et : editTexts) {
                                    String val = et.getText().toString();
                                    // Empty fields count as 0 in the sum.
                                    if (!val.isEmpty()) total += Integer.parseInt(val);
                                }
                                if (total > SP_TOTAL_BUDGET) {
                                    String raw = s.toString();
                                    int current = raw.isEmpty() ? 0 : Integer.parseInt(raw);
                                    int excess = total - SP_TOTAL_BUDGET;
                                    // Math.max keeps the corrected value at 0 or above when the
                                    // excess is larger than the field's own value. For example, a
                                    // current value of 3 with an excess of 10 becomes 0.
                                    int corrected = Math.max(0, current - excess);
                                    mSpClampInProgress = true;
                                    s.replace(0, s.length(), String.valueOf(corrected));
                                    mSpClampInProgress = false;
                                    return;
                                }
                            }
                            // Clearing a field does not refresh the stats. They update once the
                            // field holds a number again, or when focus loss writes 0 into it.
                            if (!s.toString().isEmpty()) {
                                invalidateStats();
                            }
                        }
                    });
                    editText.setOnFocusChangeListener(new TeamFocusListener(editText, 0));

                    // values[i] assumes the stored array has at least as many entries as there are
                    // stat titles.
                    if (values != null) {
                        editText.setText(String.valueOf(values[i]));
                    } else {
                        editText.setText("0");
                    }
                    // Places the caret after the loaded value.
                    editText.setSelection(editText.getText().length());
                }

                // The footer shows the stat title, with the special defense and special attack
                // titles swapped for their short string resources.
                TextView descTextView = itemView.findViewById(R.id.bottom_sheet_team_pokemon_ev_iv_el_footer);
                if (descTextView != null) {
                    if (statTitle.equals(context.getString(R.string.base_stats_sp_defense))) {
                        statTitle = context.getString(R.string.base_stats_sp_defense_short);
                    }

                    if (statTitle.equals(context.getString(R.string.base_stats_sp_attack))) {
                        statTitle = context.getString(R.string.base_stats_sp_attack_short);
                    }

                    descTextView.setText(statTitle);
                    descTextView.setTextColor(pokemon.moveSet.textColor);

                    // The footer background uses alpha 180 instead of 50 only when the theme color
                    // is dark and the app is also in dark mode.
                    int bgAlpha = appHelper.isColorDark(mThemeColor) && AppSettings.isDarkMode() ? 180 : 50;
                    appHelper.setViewDrawable(descTextView, evTextColor, 0, R.dimen.corner_radius_6, bgAlpha);
                }

                if (layout != null) {
                    layout.addView(itemView);
                }
            }
        }

        return editTexts;
    }

    /**
     * Builds the stats row with one cell per stat title, in the same reversed order as the
     * modifier fields, and fills each cell from getCalcStat. It must run after levelSetup and all
     * statModifiersSetup calls. Its returned list becomes mStatsTextViews, which is what lets
     * invalidateStats run.
     */
    private ArrayList<TextView> statsSetup() {
        ArrayList<TextView> statTextViews = new ArrayList<>();
        LinearLayout statsContainer = bottomSheetLayout.findViewById(R.id.bottom_sheet_team_pokemon_stats_container);

        if (statsContainer != null) {
            statsContainer.removeAllViews();
        }

        String[] baseStats = appHelper.getStringArray(R.array.base_stats_titles_reversed);
        int statsLength = baseStats.length;

        for (int i = 0; i < statsLength; i++) {
            String statTitle = baseStats[i];

            View itemView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_team_pokemon_stat, statsContainer, false);

            if (itemView != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                int margin = appHelper.getDimension(R.dimen.standard_margin_tiny);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                layoutParams.weight = 1.0f;
                itemView.setLayoutParams(layoutParams);
                itemView.setMinimumWidth(appHelper.getDimension(R.dimen.standard_margin_double));

                int statTextColor = appHelper.getColorByLum(mThemeColor);
                TextView statTextView = itemView.findViewById(R.id.bottom_sheet_team_pokemon_stat_text);

                if (statTextView != null) {
                    statTextView.setTextColor(statTextColor);
                    statTextViews.add(statTextView);
                    statTextView.setText(String.valueOf(getCalcStat(i)));
                }

                TextView descTextView = itemView.findViewById(R.id.bottom_sheet_team_pokemon_stat_footer);
                if (descTextView != null) {
                    if (statTitle.equals(context.getString(R.string.base_stats_sp_defense))) {
                        statTitle = context.getString(R.string.base_stats_sp_defense_short);
                    }

                    if (statTitle.equals(context.getString(R.string.base_stats_sp_attack))) {
                        statTitle = context.getString(R.string.base_stats_sp_attack_short);
                    }

                    descTextView.setText(statTitle);
                    descTextView.setTextColor(pokemon.moveSet.textColor);

                    int bgAlpha = appHelper.isColorDark(mThemeColor) && AppSettings.isDarkMode() ? 180 : 50;
                    appHelper.setViewDrawable(descTextView, statTextColor, 0, R.dimen.corner_radius_6, bgAlpha);
                }

                if (statsContainer != null) {
                    statsContainer.addView(itemView);
                }
            }
        }

        return statTextViews;
    }

    /**
     * Maps a display index in reversed-title order to the index that getBaseStat and the
     * BaseStatSet calculations expect: 0 becomes 5, 1 becomes 4, and so on up to 5, which becomes
     * 0. Values outside 0 to 5 are returned unchanged.
     */
    private int getReversedStatIndex(int index) {
        switch (index) {
            case 0:
                return 5;
            case 1:
                return 4;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 0;
        }

        return index;
    }

    /**
     * When a field loses focus while empty, it is set to 0; this fires its text watcher and so
     * refreshes the stats. The caret moves to the end on every focus change.
     */
    private static void handleStatEditFocus(TextInputEditText editText, View view, boolean hasFocus) {
        if (!hasFocus && editText.getText().toString().isEmpty()) {
            editText.setText("0");
        }

        editText.setSelection(editText.getText().length());
    }

    /**
     * Computes the stat shown at a display index. Level comes from the level text. The nature
     * multiplier is 0.9 when the index equals the nature's decreased index, 1.1 when it equals the
     * increased index, and 1.0 otherwise. The formula then depends on the version group: Champions
     * uses stat points directly, groups 22 and 24 use ELs through BaseStatSet, and all other
     * groups use IVs and EVs through BaseStatSet.calculateStat.
     */
    private int getCalcStat(int index) {

        int baseStat = mTeamPokemon.getBaseStat(context, getReversedStatIndex(index));
        // Integer.parseInt throws if the level text is empty or not a number.
        int teamPokemonLevel = Integer.parseInt(mLevelTextView.getText().toString());

        double natureMultiplier = 1.0;
        DexRepository repo = DexRepository.getNatureRepository();
        if (mTeamPokemon.getNatureId() != 0) {
            repo.ensureLoaded();
            Nature nature = (Nature) repo.entriesById.get(mTeamPokemon.getNatureId());

            // The decreased index is checked first, so a nature whose two indexes are equal gets
            // 0.9 for that stat.
            if (index == nature.decreasedStatIndex) {
                natureMultiplier = 0.9;
            } else if (index == nature.increasedStatIndex) {
                natureMultiplier = 1.1;
            }
        }

        // Champions ignores the level and IVs. For example, base 100 with 32 stat points and a
        // boosting nature gives floor(152 * 1.1) = 167. HP with base 80 and 10 points gives 80 +
        // 10 + 75 = 165.
        if (isChampions()) {
            String evStr = mEVEditTexts.get(index).getText().toString();
            int sp = evStr.isEmpty() ? 0 : Integer.parseInt(evStr);
            int stat;
            if (getReversedStatIndex(index) == 5) {
                // HP: base + SP + 75, no nature multiplier
                stat = baseStat + sp + 75;
            } else {
                // Base + SP + 20, then nature multiplier
                stat = (int) Math.floor((baseStat + sp + 20) * natureMultiplier);
            }
            return stat;
        } else if (mTeamPokemon.getVersionGroupId() == 22 || mTeamPokemon.getVersionGroupId() == 24) {
            int elValue;

            // An empty EL field counts as 0, and the raw EL passes through BaseStatSet.convertEl
            // before the stat formula.
            String elValueText = mELEditTexts.get(index).getText().toString();

            if (elValueText.equals("")) {
                elValue = 0;
            } else {
                elValue = Integer.parseInt(elValueText);
            }

            elValue = BaseStatSet.convertEl(elValue);

            return BaseStatSet.calculateChampionsStat(getReversedStatIndex(index), baseStat,
                    teamPokemonLevel, elValue, natureMultiplier);
        } else {
            // Empty IV or EV fields count as 0, so a cleared field computes like a zero.
            int iv = 0;
            int ev = 0;

            String ivValueText = mIVEditTexts.get(index).getText().toString();

            if (!ivValueText.equals("")) {
                iv = Integer.parseInt(ivValueText);
            }

            String evValueText = mEVEditTexts.get(index).getText().toString();

            if (!evValueText.equals("")) {
                ev = Integer.parseInt(evValueText);
            }

            return BaseStatSet.calculateStat(getReversedStatIndex(index), baseStat, iv, ev,
                    teamPokemonLevel, natureMultiplier);
        }
    }

    /**
     * Rewrites every stats cell from getCalcStat. It is a no-op until statsSetup has assigned
     * mStatsTextViews, which is why the text and slider events fired during setup cause no harm.
     */
    private void invalidateStats() {
        if (mStatsTextViews != null) {
            for (int i = 0, size = mStatsTextViews.size(); i < size; i++) {
                mStatsTextViews.get(i).setText(String.valueOf(getCalcStat(i)));
            }
        }
    }

    /**
     * Public static entry points that forward to the private handlers of the given sheet, passing
     * their arguments through unchanged.
     */
    public static void onMaleIconClick(TeamPokemonSheet teamPokemonSheet, int colorOnClick, int colorOnLeave, View view) {
        teamPokemonSheet.selectMale(colorOnClick, colorOnLeave, view);
    }

    public static void onFemaleIconClick(TeamPokemonSheet teamPokemonSheet, int colorOnClick, int colorOnLeave, View view) {
        teamPokemonSheet.selectFemale(colorOnClick, colorOnLeave, view);
    }

    public static void runAbilitiesSetup(TeamPokemonSheet teamPokemonSheet) {
        teamPokemonSheet.abilitiesSetup();
    }

    public static void onRemoveClick(TeamPokemonSheet teamPokemonSheet, View view) {
        teamPokemonSheet.showRemoveDialog(view);
    }

    /**
     * Runs the reset directly, with no confirmation, unlike onResetClick, which shows the reset
     * dialog first.
     */
    public static void runResetTeamPokemon(TeamPokemonSheet teamPokemonSheet) {
        teamPokemonSheet.resetTeamPokemon();
    }

    public static void onMoveSlotClick(TeamPokemonSheet teamPokemonSheet, int moveSlot, View view) {
        teamPokemonSheet.openMoveSelector(moveSlot, view);
    }

    public static void onNatureClick(TeamPokemonSheet teamPokemonSheet, View view) {
        teamPokemonSheet.openNaturePicker(view);
    }

    public static void onHeldItemClick(TeamPokemonSheet teamPokemonSheet, View view) {
        teamPokemonSheet.openHeldItemPicker(view);
    }

    public static void onLevelDecreaseClick(TeamPokemonSheet teamPokemonSheet, View view) {
        teamPokemonSheet.decreaseLevel(view);
    }

    public static void onStatEditFocusChange(TextInputEditText editText, View view, boolean hasFocus) {
        handleStatEditFocus(editText, view, hasFocus);
    }

    public static void onLevelIncreaseClick(TeamPokemonSheet teamPokemonSheet, View view) {
        teamPokemonSheet.increaseLevel(view);
    }

    public static void onHappinessDecreaseClick(TeamPokemonSheet teamPokemonSheet, View view) {
        teamPokemonSheet.decreaseHappiness(view);
    }

    public static void onHappinessIncreaseClick(TeamPokemonSheet teamPokemonSheet, View view) {
        teamPokemonSheet.increaseHappiness(view);
    }

    public static void onEvolveClick(TeamPokemonSheet teamPokemonSheet, ArrayList<EvolutionData> evolutions, View view) {
        teamPokemonSheet.showEvolveDialog(evolutions, view);
    }

    public static void onResetClick(TeamPokemonSheet teamPokemonSheet, View view) {
        teamPokemonSheet.showResetDialog(view);
    }

    /**
     * Shows a non-cancelable confirm dialog themed with the pokemon's colors. Its only callback is
     * the positive one, a TeamCallbackRunner with code 1, so choosing cancel leaves the slot
     * untouched.
     */
    private void showResetDialog(View view) {
        String title = context.getString(R.string.team_builder_dialog_reset_title);
        String message = context.getString(R.string.team_builder_dialog_reset_message);
        TeamCallbackRunner dialogCallback = new TeamCallbackRunner(this, 1);
        String positive = context.getString(R.string.general_reset);
        String negative = context.getString(R.string.general_cancel);

        PokemonColors colors = mTeamPokemon.getPokemon(context).moveSet;
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.viewHelper = PokemonViewHelper.get();
        confirmDialog.title = title;
        confirmDialog.message = message;
        confirmDialog.positiveText = positive;
        confirmDialog.negativeText = negative;
        confirmDialog.neutralText = null;
        confirmDialog.neutralCallback = null;
        confirmDialog.colors = colors;
        confirmDialog.positiveCallback = dialogCallback;
        confirmDialog.cancelable = false;
        confirmDialog.textAlignment = 0;
        confirmDialog.style = 1;
        confirmDialog.showInput = false;

        confirmDialog.show(TeamManager.getInstance().fragmentManager, context.getString(R.string.team_builder_dialog_reset_title));
    }

    /**
     * Builds the same dialog as the reset dialog, but with the remove texts and a
     * TeamCallbackRunner with code 0 as the positive callback.
     */
    private void showRemoveDialog(View view) {
        String title = context.getString(R.string.team_builder_dialog_remove_title);
        String message = context.getString(R.string.team_builder_dialog_remove_message);
        TeamCallbackRunner dialogCallback = new TeamCallbackRunner(this, 0);
        String positive = context.getString(R.string.general_remove);
        String negative = context.getString(R.string.general_cancel);

        PokemonColors colors = mTeamPokemon.getPokemon(context).moveSet;
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.viewHelper = PokemonViewHelper.get();
        confirmDialog.title = title;
        confirmDialog.message = message;
        confirmDialog.positiveText = positive;
        confirmDialog.negativeText = negative;
        confirmDialog.neutralText = null;
        confirmDialog.neutralCallback = null;
        confirmDialog.colors = colors;
        confirmDialog.positiveCallback = dialogCallback;
        confirmDialog.cancelable = false;
        confirmDialog.textAlignment = 0;
        confirmDialog.style = 1;
        confirmDialog.showInput = false;

        confirmDialog.show(TeamManager.getInstance().fragmentManager, context.getString(R.string.team_builder_dialog_remove_title));
    }

    /**
     * Both removeConfirmed and dismissAndExit set mUpdateExit before dismissing, so the save that
     * follows only runs the callback when one is set.
     */
    public static void onRemoveConfirmed(TeamPokemonSheet teamPokemonSheet) {
        teamPokemonSheet.removeConfirmed();
    }

    public static void onDismissAction(TeamPokemonSheet teamPokemonSheet) {
        teamPokemonSheet.dismissAndExit();
    }

    /**
     * Tints the chosen icon, dims the other, and records the choice only in mGender; the slot
     * itself is updated in saveTeamPokemon.
     */
    private void selectMale(int selectedColor, int unselectedColor, View view) {
        mMaleIcon.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        mFemaleIcon.setColorFilter(unselectedColor, PorterDuff.Mode.MULTIPLY);
        mGender = 1;
    }

    private void selectFemale(int selectedColor, int unselectedColor, View view) {
        mFemaleIcon.setColorFilter(selectedColor, PorterDuff.Mode.MULTIPLY);
        mMaleIcon.setColorFilter(unselectedColor, PorterDuff.Mode.MULTIPLY);
        mGender = -1;
    }

    /**
     * Steps happiness up by one, to at most 255, keeping text and slider in step. At the bound the
     * click does nothing.
     */
    private void increaseHappiness(View view) {
        int teamPokemonHappiness = Integer.parseInt(mHappinessTextView.getText().toString());

        if (teamPokemonHappiness < 255) {
            teamPokemonHappiness++;
            mHappinessTextView.setText(String.valueOf(teamPokemonHappiness));
            mHappinessSeekbar.setProgress(teamPokemonHappiness);
        }
    }

    /**
     * Steps happiness down by one, to no less than 0. The text is parsed, so it must hold a
     * number.
     */
    private void decreaseHappiness(View view) {
        int teamPokemonHappiness = Integer.parseInt(mHappinessTextView.getText().toString());

        if (teamPokemonHappiness > 0) {
            teamPokemonHappiness--;
            mHappinessTextView.setText(String.valueOf(teamPokemonHappiness));
            mHappinessSeekbar.setProgress(teamPokemonHappiness);
        }
    }

    /**
     * Steps the level by one within 1 to 100 and recomputes the stats, since the level feeds the
     * non-Champions formulas. In Champions these buttons are disabled.
     */
    private void increaseLevel(View view) {
        int teamPokemonLevel = Integer.parseInt(mLevelTextView.getText().toString());

        if (teamPokemonLevel < 100) {
            teamPokemonLevel++;
            mLevelTextView.setText(String.valueOf(teamPokemonLevel));
            mLevelSeekbar.setProgress(teamPokemonLevel);
            invalidateStats();
        }
    }

    private void decreaseLevel(View view) {
        int teamPokemonLevel = Integer.parseInt(mLevelTextView.getText().toString());

        if (teamPokemonLevel > 1) {
            teamPokemonLevel--;
            mLevelTextView.setText(String.valueOf(teamPokemonLevel));
            mLevelSeekbar.setProgress(teamPokemonLevel);
            invalidateStats();
        }
    }

    /**
     * Records this slot's index on TeamManager, opens the move picker for the clicked slot with
     * the pokemon id, version group and slot index as arguments, then dismisses. Dismissing runs
     * save() through onDismiss, so the edits made so far are written back. Without an activity
     * reference no picker opens, but the sheet still dismisses.
     */
    private void openMoveSelector(int moveSlot, View view) {
        TeamManager.getInstance().currentIndex = mIndex;

        if (TeamManager.getInstance().getActivityRef() != null) {
            Bundle args = new Bundle();
            args.putInt(context.getString(R.string.extra_pokemon_id), mTeamPokemon.getPokemonId());
            args.putInt(context.getString(R.string.extra_version_group_id), mTeamPokemon.getVersionGroupId());
            args.putInt(context.getString(R.string.extra_move_index), moveSlot);

            TeamBuilderActivity activityRef = TeamManager.getInstance().getActivityRef();
            Fragment f = new MoveSelectFragment();
            f.setArguments(args);

            activityRef.showFragment(f, null, context.getString(R.string.general_select_move), true);
        }

        dismiss();
    }

    /**
     * Follows the openMoveSelector flow, but shows a DexListFragment built with 107 under the
     * select-nature title.
     */
    private void openNaturePicker(View view) {
        TeamManager.getInstance().currentIndex = mIndex;

        if (TeamManager.getInstance().getActivityRef() != null) {
            TeamManager.getInstance()
                    .getActivityRef()
                    .showFragment(DexListFragment.newInstance(context, 107),
                            null,
                            context.getString(R.string.nature_dex_select_nature),
                            true);
        }

        dismiss();
    }

    /**
     * Follows the openMoveSelector flow, but shows a DexListFragment built with 104 under the
     * select-held-item title.
     */
    private void openHeldItemPicker(View view) {
        TeamManager.getInstance().currentIndex = mIndex;

        if (TeamManager.getInstance().getActivityRef() != null) {
            TeamManager.getInstance()
                    .getActivityRef()
                    .showFragment(DexListFragment.newInstance(context, 104),
                            null,
                            context.getString(R.string.item_dex_select_held_item),
                            true);
        }

        dismiss();
    }

    /**
     * Sets every field of the chosen modifier kind to 0. Each setText fires that field's watcher,
     * so the stats refresh as the fields change.
     */
    private void resetStatModifiers(int modifiersTypeRef) {
        ArrayList<TextInputEditText> modifierList = null;
        switch (modifiersTypeRef) {
            case EV_VALUES:
                modifierList = mEVEditTexts;
                break;
            case IV_VALUES:
                modifierList = mIVEditTexts;
                break;
            case EL_VALUES:
                modifierList = mELEditTexts;
                break;
        }

        if (modifierList != null) {
            for (TextInputEditText et : modifierList) {
                et.setText("0");
            }
        }
    }

    /**
     * Returns the sheet and the slot to defaults. Nickname, level, happiness, the modifier fields
     * and notes are cleared only in the views and reach the slot on the next save. Gender, tera
     * type, ability, moves, nature and held item are written into the slot at once, and their
     * sections are rebuilt from it. Stats are recomputed last, after the nature is cleared.
     */
    private void resetTeamPokemon() {
        // Champions resets to level 50; every other group resets to level 1.
        int defaultLevel = isChampions() ? 50 : 1;

        if (mNicknameEditText != null) {
            mNicknameEditText.setText("");
        }

        if (mLevelTextView != null) {
            mLevelTextView.setText(String.valueOf(defaultLevel));
        }

        if (mLevelSeekbar != null) {
            mLevelSeekbar.setProgress(defaultLevel);
        }

        if (mHappinessTextView != null) {
            mHappinessTextView.setText("0");
        }

        if (mHappinessSeekbar != null) {
            mHappinessSeekbar.setProgress(0);
        }

        if (mEVEditTexts != null) {
            resetStatModifiers(EV_VALUES);
        }

        if (mIVEditTexts != null) {
            // Champions fills the IV fields with 31 instead of 0, even though its IV card is
            // hidden.
            if (isChampions()) {
                for (TextInputEditText et : mIVEditTexts) et.setText("31");
            } else {
                resetStatModifiers(IV_VALUES);
            }
        }

        if (mELEditTexts != null) {
            resetStatModifiers(EL_VALUES);
        }

        if (mNotesEditText != null) {
            mNotesEditText.setText("");
        }

        // Gender is cleared in both mGender and the slot, because saveTeamPokemon never writes a
        // zero mGender; both icons go back to the idle tint. Genderless pokemon have no icons and
        // are skipped.
        if (!pokemon.encounterData.genderless) {
            mGender = 0;
            mTeamPokemon.setGender(0);
            int idleColor = AppSettings.isDarkMode() ? appHelper.getColor(R.color.white_alpha40)
                    : appHelper.getColor(R.color.black_alpha50);
            mMaleIcon.setColorFilter(idleColor, PorterDuff.Mode.MULTIPLY);
            mFemaleIcon.setColorFilter(idleColor, PorterDuff.Mode.MULTIPLY);
        }

        // Tera type id 99 is stored, and the picker is recreated so it draws from that value.
        mTeamPokemon.setTeraTypeId(99);
        teraTypeSetup();

        mTeamPokemon.setAbilityId(0);
        abilitiesSetup();

        // A fresh four-entry array of zeros leaves every move slot empty when moveSetSetup runs.
        mTeamPokemon.setMoveSet(new int[4]);
        moveSetSetup();

        mTeamPokemon.setNatureId(0);
        natureSetup();

        mTeamPokemon.setHeldItemId(0);
        heldItemSetup();

        invalidateStats();
    }

    /**
     * Copies the view state into the slot, writes the slot into the current team's party at
     * mIndex, then runs the callback. Level and happiness are parsed from their texts, so those
     * must be numeric. Views left null by skipped setup are not read.
     */
    private void saveTeamPokemon() {
        if (mNicknameEditText != null) {
            if (!mNicknameEditText.getText().toString().isEmpty()) {
                mTeamPokemon.setNickname(mNicknameEditText.getText().toString());
            } else {
                mTeamPokemon.setNickname(null);
            }
        }

        if (mLevelTextView != null) {
            mTeamPokemon.setLevel(Integer.parseInt(mLevelTextView.getText().toString()));
        }

        if (mHappinessTextView != null) {
            mTeamPokemon.setHappiness(Integer.parseInt(mHappinessTextView.getText().toString()));
        }

        // Zero means no gender was picked in this sheet, so the slot keeps its current gender.
        if (mGender != 0) {
            mTeamPokemon.setGender(mGender);
        }

        // The displayed stats are stored as well, so the slot holds the computed values alongside
        // their inputs.
        if (mStatsTextViews != null) {
            saveStats();
        }

        if (mEVEditTexts != null) {
            saveStatModifiers(EV_VALUES);
        }

        if (mIVEditTexts != null) {
            saveStatModifiers(IV_VALUES);
        }

        if (mELEditTexts != null) {
            saveStatModifiers(EL_VALUES);
        }

        if (mNotesEditText != null) {
            mTeamPokemon.setNotes(mNotesEditText.getText().toString());
        }

        // TeamManager's current team must be set; the slot replaces the party entry at mIndex.
        TeamManager.getInstance().currentTeam.teamParty.updateTeamPokemon(mTeamPokemon, mIndex);

        if (mCallback != null) {
            mCallback.runCallback();
        }
    }

    /**
     * Reads the six fields of one modifier kind, counting an empty field as 0. The values go into
     * the array returned by the slot's getter, or a new six-entry array when that is null, which
     * is then passed to the matching setter. The index order matches statModifiersSetup, so a load
     * followed by a save keeps each value at its stat.
     */
    private void saveStatModifiers(int modifiersTypeRef) {
        ArrayList<TextInputEditText> modifierList = null;
        int[] teamPokemonStatModifiers = null;

        switch (modifiersTypeRef) {
            case EV_VALUES:
                modifierList = mEVEditTexts;
                teamPokemonStatModifiers = mTeamPokemon.getEVs();
                break;
            case IV_VALUES:
                modifierList = mIVEditTexts;
                teamPokemonStatModifiers = mTeamPokemon.getIVs();
                break;
            case EL_VALUES:
                modifierList = mELEditTexts;
                teamPokemonStatModifiers = mTeamPokemon.getELs();
                break;
        }

        if (teamPokemonStatModifiers == null) {
            teamPokemonStatModifiers = new int[6];
        }

        if (modifierList != null) {
            int length = modifierList.size();

            for (int i = 0; i < length; i++) {
                TextInputEditText et = modifierList.get(i);
                String value = et.getText().toString();

                if (!value.isEmpty()) {
                    teamPokemonStatModifiers[i] = Integer.parseInt(value);
                } else {
                    teamPokemonStatModifiers[i] = 0;
                }
            }

            switch (modifiersTypeRef) {
                case EV_VALUES:
                    mTeamPokemon.setEVs(teamPokemonStatModifiers);
                    break;
                case IV_VALUES:
                    mTeamPokemon.setIVs(teamPokemonStatModifiers);
                    break;
                case EL_VALUES:
                    mTeamPokemon.setELs(teamPokemonStatModifiers);
                    break;
            }
        }
    }

    /**
     * Stores the stats row the same way, in display order, with an empty cell stored as 0.
     */
    private void saveStats() {
        int[] teamPokemonStatModifiers = null;
        teamPokemonStatModifiers = mTeamPokemon.getStats();

        if (teamPokemonStatModifiers == null) {
            teamPokemonStatModifiers = new int[6];
        }

        if (mStatsTextViews != null) {
            int length = mStatsTextViews.size();

            for (int i = 0; i < length; i++) {
                TextView tv = mStatsTextViews.get(i);
                String value = tv.getText().toString();

                if (!value.isEmpty()) {
                    teamPokemonStatModifiers[i] = Integer.parseInt(value);
                } else {
                    teamPokemonStatModifiers[i] = 0;
                }
            }

            mTeamPokemon.setStats(teamPokemonStatModifiers);
        }
    }

    /**
     * Sets the exit flag so save() does not write this slot back, dismisses, then removes the slot
     * at mIndex from the current team's party.
     */
    private void removeConfirmed() {
        mUpdateExit = true;
        dismiss();
        TeamManager.getInstance().currentTeam.teamParty.removeTeamPokemon(mIndex);
    }

    /**
     * Closes the sheet without writing the views back, as long as a callback is set.
     */
    private void dismissAndExit() {
        mUpdateExit = true;
        dismiss();
    }

    /**
     * Cancel, dismiss and stop all call save(), so a single close can save more than once; each
     * run copies the same view state and runs the callback again.
     */
    @Override
    public void onCancel(DialogInterface di) {
        save();
    }

    @Override
    public void onDismiss(DialogInterface di) {
        save();
    }

    /**
     * With the exit flag set and a callback present, only the callback runs. Otherwise
     * saveTeamPokemon writes the slot and runs the callback itself.
     */
    private void save() {
        if (mUpdateExit && mCallback != null) {
            mCallback.runCallback();
        } else {
            saveTeamPokemon();
        }
    }

    /**
     * Also saves when the sheet stops, before the base class handles onStop.
     */
    @Override
    public void onStop() {
        save();
        super.onStop();
    }

    /**
     * Inner picker bound to this sheet's slot. It starts from the stored tera type and draws a
     * single tera view for the current type, using the slot's pokemon details.
     */
    public class TeraTypePicker extends TypePicker {

        public TeraTypePicker(Context context, LinearLayout container) {
            super(mTeamPokemon.getTeraTypeId(), context, container);
        }

        @Override
        public void initializePickerContainer(LinearLayout container) {
            container.removeAllViews();
            container.addView(typeDB.createTeraTypeView(TeamPokemonSheet.this.context, currentType,
                            mTeamPokemon.getPokemon(TeamPokemonSheet.this.context)),
                    typeDB.createLayoutParams(false));
        }

        /**
         * Tapping the head view opens the type picker sheet inherited from TypePicker.
         */
        @Override
        public void onHeadViewClick() {
            typePickerBottomSheet.show();
        }

        /**
         * Stores the choice in the slot immediately, unlike the other fields, which wait for
         * saveTeamPokemon, then redraws the single tera view for the new type.
         */
        @Override
        public void select(int typeId) {
            this.currentType = typeId;
            mTeamPokemon.setTeraTypeId(typeId);
            typePickerContainer.removeAllViews();
            typePickerContainer.addView(typeDB.createTeraTypeView(TeamPokemonSheet.this.context, typeId,
                    mTeamPokemon.getPokemon(TeamPokemonSheet.this.context)), typeDB.createLayoutParams(false));
        }
    }
}
