/*
 * Shows a bottom sheet with details of either an item or a move, the kind fixed by which
 * constructor built it. A click resolves id through the repository into selected, logs the choice
 * and then defers to the base class. buildBottomSheetLayout reads selected back to fill the item
 * or move layout, so selected must be set first and must match kind. For moves it picks a version
 * group for the flavor text, reads contest colors from a lazily built shared instance, and tints
 * the layout with the Pokémon's colors when one was given. openPokemonList starts the list
 * activity for the selected move.
 */
package sheets;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import cache.Cacheable;
import androidx.core.content.ContextCompat;
import contest.ContestTypeColors;
import damageclass.DamageClassManager;
import app.dex.data.DexRepository;
import flavor.FlavorText;
import java.util.ArrayList;
import app.dex.ui.ClickActionListener;
import ui.dex.pickers.MoveData;
import ui.dex.pickers.MoveOverrides;
import colors.PokemonColors;
import app.pokedex.PokemonDetails;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.MovePokemonListActivity;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;

public final class PokemonMoveSheet extends BottomSheetBase {

    /**
     * Values of kind; anything other than KIND_ITEM falls to the move branch of each switch.
     */
    private static final int KIND_ITEM = 0;
    private static final int KIND_MOVE = 1;

    /**
     * Set by onClick and cast back in buildBottomSheetLayout and openPokemonList, to ItemEntry for
     * item sheets and to MoveData for move sheets.
     */
    public DexListItem selected;
    /**
     * Chooses the branch in every switch below; it is final, so a sheet never changes between item
     * and move.
     */
    public final int kind;
    /**
     * Declared as Cacheable but cast to DexRepository wherever it is used, so both constructors
     * must store a DexRepository.
     */
    public final Cacheable repository;
    /**
     * Used as the key for per-version descriptions, stats and overrides, and passed on as an extra
     * when opening the Pokémon list.
     */
    public final int versionGroupId;

    /**
     * Item sheet: no Pokémon is given, so the base class gets null and the item repository is
     * used.
     */
    public PokemonMoveSheet(final Context context, final int id, final int versionGroupId) {
        super(context, id, null);
        this.kind = KIND_ITEM;
        this.repository = DexRepository.getItemRepository();
        this.versionGroupId = versionGroupId;
    }

    /**
     * Move sheet: pokemon may still be null, which later switches the layout to the
     * accent-colored, non-tinted style.
     */
    public PokemonMoveSheet(final Context context, final PokemonDetails pokemon, final int id, final int versionGroupId) {
        super(context, id, pokemon);
        this.kind = KIND_MOVE;
        this.repository = DexRepository.getMoveRepository();
        this.versionGroupId = versionGroupId;
    }

    @Override
    public final void onClick(final View view) {
        switch(kind) {
            case KIND_ITEM: {
                // A null result leaves selected unchanged, skips the analytics event and does not
                // call super.onClick.
                final ItemEntry item = ((DexRepository) repository).loadItemDetails(id);
                // An id missing from the item list opens nothing.
                if (item == null) break;
                selected = item;
                AnalyticsLogger.logEvent(context, item, "user_selected_item");
                super.onClick(view);
                break;
            }

            default: {
                // Unlike the item branch, the result is stored, logged and passed on without a
                // null check.
                final MoveData move = ((DexRepository) repository).loadMoveDetails(id);
                selected = move;
                AnalyticsLogger.logEvent(context, move, "user_selected_move");
                super.onClick(view);
                break;
            }

        }

    }

    @Override
    public final boolean onLongClick(final View view) {
        switch(kind) {
            case KIND_ITEM: {
                // Both kinds treat a long press as a normal click.
                onClick(view);
                break;
            }

            default: {
                onClick(view);
                break;

            }
        }

        // Returning true tells Android the long press was consumed.
        return true;
    }

    @Override
    public final void buildBottomSheetLayout() {
        switch(kind) {
            case KIND_ITEM: {
                bottomSheetLayout = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_item, null);

                LinearLayout titleWrapper = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_title_wrapper);

                ImageView image = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_image);

                TextView title = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_title);
                TextView category = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_category);
                TextView pocket = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_pocket);
                TextView cost = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_cost);
                TextView flingPower = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_fling_power);
                TextView flingEffect = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_fling_effect);
                TextView gameDescription = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_game_description_text);
                TextView effect = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_effect_text);
                TextView inDepthEffect = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_in_depth_effect_text);

                // Relies on onClick having stored an ItemEntry; this runs against whatever
                // selected holds.
                final ItemEntry item = (ItemEntry) selected;

                title.setText(item.currentName);
                category.setText(item.category);
                pocket.setText(item.pocket);

                // The sprite is loaded only when isValid() is true, isValidSemi() is false and the
                // item has a sprite; in every other case the image view is removed from the
                // layout.
                if(RemoteConfigUtils.isValid() && !RemoteConfigUtils.isValidSemi() && item.hasSprite) item.loadImage(context, image);
                else image.setVisibility(View.GONE);

                final String itemGameDescription = item.getDescriptionForVersion(versionGroupId);

                // With no description for this version group, the text view keeps whatever the
                // layout defines.
                if(itemGameDescription != null && !itemGameDescription.isEmpty()) {
                    gameDescription.setText(itemGameDescription);
                }

                if(item.effect != null && !item.effect.isEmpty()) {
                    effect.setText(item.effect);
                }

                if(item.inDepthEffect != null && !item.inDepthEffect.isEmpty()) {
                    // A null effect or one equal to the in-depth text hides the whole in-depth
                    // card, so the same text is never shown twice; an empty in-depth text leaves
                    // the card untouched.
                    if(item.effect == null || item.effect.equals(item.inDepthEffect)) {
                        final MaterialCardView inDepthEffectCard = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_in_depth_effect_card);

                        if(inDepthEffectCard != null) inDepthEffectCard.setVisibility(View.GONE);
                    } else {
                        inDepthEffect.setText(item.inDepthEffect);
                    }

                }

                // A zero cost, fling power or empty fling effect is shown as a dash instead of a
                // number.
                if(item.cost != 0) {
                    cost.setText(String.format(context.getString(R.string.format_pokedollar), String.valueOf(item.cost)));
                } else {
                    cost.setText("-");
                }

                if(item.flingPower != 0) {
                    flingPower.setText(String.valueOf(item.flingPower));
                } else {
                    flingPower.setText("-");
                }

                if(item.flingEffect != null && !item.flingEffect.isEmpty()) {
                    flingEffect.setText(item.flingEffect);
                } else {
                    flingEffect.setText("-");
                }

                // Dark mode recolors the title strip, content background and body text; light mode
                // only sets the accent strip.
                if(AppSettings.isDarkMode()) {
                    final int darkBackgroundLight = appHelper.getColor(R.color.dark_background_light);

                    final int whiteAlpha60 = appHelper.getColor(R.color.white_alpha60);
                    final int whiteAlpha40 = appHelper.getColor(R.color.white_alpha40);
                    final int darkPrimary = appHelper.getColor(R.color.dark_primary);

                    appHelper.setViewDrawable(titleWrapper, darkPrimary, 7, R.dimen.corner_radius_24, 0);

                    final LinearLayout contentWrapper = bottomSheetLayout.findViewById(R.id.bottom_sheet_item_content_wrapper);

                    contentWrapper.setBackgroundColor(darkBackgroundLight);

                    gameDescription.setTextColor(whiteAlpha60);
                    effect.setTextColor(whiteAlpha60);

                    inDepthEffect.setTextColor(whiteAlpha60);
                } else {
                    final int accent = appHelper.getColor(R.color.accent);

                    appHelper.setViewDrawable(titleWrapper, accent, 7, R.dimen.corner_radius_24, 0);
                }

                // Runs only after bottomSheetLayout has been inflated and filled for this kind.
                super.buildBottomSheetLayout();

                break;
            }

            default: {
                bottomSheetLayout = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_move, null);

                LinearLayout titleWrapper = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_title_wrapper);

                TextView title = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_title);

                TextView gameDescription = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_game_description_text);
                TextView effect = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_effect_text);

                MaterialButton button = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_pokemon_list_button);

                // Relies on onClick having stored a MoveData.
                final MoveData move = (MoveData) selected;

                title.setText(move.currentName);

                // Version group whose game description is shown
                int descriptionVersionGroupId = this.versionGroupId;


                // A version group of 0 gets a default chosen by category: 8 maps to 20, 7 maps to
                // 17 or, for itemId in the 711 to 724 range tested by isBetween, to 19, and
                // anything else to 16.
                if(descriptionVersionGroupId == 0) {
                    if(move.moveCategory == 8) {
                        descriptionVersionGroupId = 20;
                    } else if(move.moveCategory == 7) {
                        if(!PokemonViewHelper.get().isBetween(move.itemId, 711, 724)) {
                            descriptionVersionGroupId = 17;
                        } else {
                            descriptionVersionGroupId = 19;
                        }
                    } else {
                        descriptionVersionGroupId = 16;
                    }
                } else if(((descriptionVersionGroupId == 20 && move.moveCategory != 8) || (descriptionVersionGroupId == 17 || descriptionVersionGroupId == 18) && move.moveCategory != 7)) {
                    descriptionVersionGroupId = 16;
                } else if(descriptionVersionGroupId == 18) {
                    descriptionVersionGroupId = 17;
                } else if(descriptionVersionGroupId == 19) {
                    // 19 stays 19 for itemId in the 711 to 724 range and becomes 3 otherwise.
                    if(!PokemonViewHelper.get().isBetween(move.itemId, 711, 724)) {
                        descriptionVersionGroupId = 3;
                    }
                }

                final String language = PokemonViewHelper.get().getDataLocaleCode();
                String genericDescription = null;

                // An entry in the data language for the chosen group wins and ends the loop; an
                // English entry is kept only as a fallback, a later English entry replaces an
                // earlier one, and a later exact match still replaces it. With no match
                // genericDescription stays null.
                for(FlavorText description : (ArrayList<FlavorText>) move.levelMoves) {
                    if(description.versionGroup == descriptionVersionGroupId && description.localeCode.equals(language)) {
                        genericDescription = description.text;
                        break;
                    } else if(description.versionGroup == descriptionVersionGroupId && description.localeCode.equals("en")) {
                        genericDescription = description.text;
                    }
                }

                if(genericDescription != null && !genericDescription.isEmpty()) {
                    gameDescription.setText(genericDescription);
                }

                if(move.label != null && !move.label.isEmpty()) {
                    effect.setText(move.label);
                }

                final TypeManager tm = TypeManager.getInstance(context);

                // The value passed here comes from getPower and the one for the damage class view
                // from getAccuracy, both for the sheet's version group.
                tm.bindTypeView(context, bottomSheetLayout.findViewById(R.id.view_type_root), move.getPower(versionGroupId), false);

                // Damage class
                DamageClassManager.getInstance(context).bindDamageClassView(context, bottomSheetLayout.findViewById(R.id.view_damage_class_frame), move.getAccuracy(versionGroupId));

                if(move.levelIndex != 0) {
                    // The shared contest colors are built once: the five static colors are read
                    // from the application context before init() runs and the instance is
                    // published, so later sheets reuse them.
                    if(ContestTypeColors.instance == null) {
                        final ContestTypeColors colors = new ContestTypeColors(12, false);
                        final Context applicationContext = context.getApplicationContext();

                        ContestTypeColors.coolColor = ContextCompat.getColor(applicationContext, R.color.contest_type_cool);
                        ContestTypeColors.beautyColor = ContextCompat.getColor(applicationContext, R.color.contest_type_beauty);
                        ContestTypeColors.cuteColor = ContextCompat.getColor(applicationContext, R.color.contest_type_cute);
                        ContestTypeColors.smartColor = ContextCompat.getColor(applicationContext, R.color.contest_type_smart);
                        ContestTypeColors.toughColor = ContextCompat.getColor(applicationContext, R.color.contest_type_tough);

                        colors.init();
                        ContestTypeColors.instance = colors;
                    }

                    final ContestTypeColors ctc = ContestTypeColors.instance;
                    final View contestTypeFrame = bottomSheetLayout.findViewById(R.id.view_contest_type_frame);
                    final int contestType = move.levelIndex;

                    // Contest types 1 to 5 map to cool, beauty, cute, smart and tough; any other
                    // value gets color 0.
                    final int contestColor = contestType == 1 ? ContestTypeColors.coolColor
                            : contestType == 2 ? ContestTypeColors.beautyColor
                            : contestType == 3 ? ContestTypeColors.cuteColor
                            : contestType == 4 ? ContestTypeColors.smartColor
                            : contestType == 5 ? ContestTypeColors.toughColor
                            : 0;

                    PokemonViewHelper.get().setViewDrawable(contestTypeFrame, contestColor, 0, R.dimen.corner_radius_9, 0);

                    ((AppCompatTextView) contestTypeFrame.findViewById(R.id.view_contest_type_text)).setText(((String[]) ctc.names)[contestType - 1]);
                } else {
                    // A levelIndex of 0 means no contest type, so its whole container is hidden.
                    final View contestTypeContainer = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_contest_type_container);

                    contestTypeContainer.setVisibility(View.GONE);
                }

                final TextView power = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_power);
                final TextView acc = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_acc);
                final TextView pp = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_pp);

                final int powerValue = move.getPp(versionGroupId);

                // Version group specific values take precedence over the defaults
                final MoveOverrides accOverrides = (MoveOverrides) move.overrides.get(versionGroupId);
                // An override's priority, when present, replaces minLevel for the accuracy field;
                // critRate likewise replaces maxLevel for the PP field.
                final int accValue = accOverrides != null && accOverrides.priority != null ? accOverrides.priority : move.minLevel;

                final MoveOverrides ppOverrides = (MoveOverrides) move.overrides.get(versionGroupId);
                final int ppValue = ppOverrides != null && ppOverrides.critRate != null ? ppOverrides.critRate : move.maxLevel;

                // Zero in any of the three stats, including a zero override, is shown as a dash.
                if(powerValue == 0) {
                    power.setText("-");
                } else {
                    power.setText(String.valueOf(powerValue));
                }

                if(accValue == 0) {
                    acc.setText("-");
                } else {
                    acc.setText(String.valueOf(accValue));
                }

                if(ppValue == 0) {
                    pp.setText("-");
                } else {
                    pp.setText(String.valueOf(ppValue));
                }

                final LinearLayout cooldownContainer = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_cooldown_container);
                final TextView cooldown = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_cooldown);
                final int cooldownValue = move.cooldown;

                // The cooldown row appears only for a nonzero cooldown.
                if(cooldownValue != 0) {
                    cooldown.setText(String.valueOf(cooldownValue));
                    cooldownContainer.setVisibility(View.VISIBLE);
                } else {
                    cooldownContainer.setVisibility(View.GONE);
                }

                // The list button works only when movesByLevel exists and the move is not
                // volatile; otherwise it is made INVISIBLE, which keeps its space in the layout,
                // unlike GONE.
                if(move.movesByLevel != null && !move.isVolatileMove) {
                    // The listener gets this sheet and the action code 16.
                    button.setOnClickListener(new ClickActionListener(this, 16));
                } else {
                    button.setVisibility(View.INVISIBLE);
                }

                // With a Pokémon, the header, section titles, button and scroll background take
                // that Pokémon's move-set colors instead of the theme colors.
                if(pokemon != null) {
                    final TextView[] texts = {title,
                                              bottomSheetLayout.findViewById(R.id.bottom_sheet_move_subtitle)};

                    final TextView gameDescriptionTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_game_description_title);
                    final TextView effectTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_effect_title);

                    final PokemonColors pc = pokemon.moveSet;
                    final int contrastColor = appHelper.getColor(R.color.black_alpha40);
                    final int color = pc.color;
                    final int secondaryColor = pc.secondaryColor;

                    // The title and subtitle get text colors based on how dark the main color is,
                    // with the black-alpha color as the contrast option.
                    appHelper.colorTextByDarkness(color, contrastColor, texts);

                    gameDescriptionTitle.setTextColor(secondaryColor);
                    effectTitle.setTextColor(secondaryColor);

                    button.setBackgroundColor(color);

                    final NestedScrollView nestedScrollView = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_nested_scroll_view);

                    if(nestedScrollView != null) {
                        if(AppSettings.isDarkMode()) {
                            // The main color is lightened by factor 0.4 in dark mode and 0.85 in
                            // light mode.
                            nestedScrollView.setBackgroundColor(appHelper.getColorLightByFactor(color, 0.4));
                        } else {
                            nestedScrollView.setBackgroundColor(appHelper.getColorLightByFactor(color, 0.85));
                        }
                    }

                    appHelper.setViewDrawable(titleWrapper, color, 7, R.dimen.corner_radius_24, 0);

                    // The subtitle names the species whose move this is.
                    texts[1].setText(String.format(context.getString(R.string.format_move_subtitle), pokemon.speciesEntry.name));
                } else {
                    // The accent strip is set first; in dark mode it is then replaced by the dark
                    // primary color.
                    final int accent = appHelper.getColor(R.color.accent);

                    appHelper.setViewDrawable(titleWrapper, accent, 7, R.dimen.corner_radius_24, 0);

                    if(AppSettings.isDarkMode()) {
                        final int darkBackgroundLight = appHelper.getColor(R.color.dark_background_light);

                        final int whiteAlpha60 = appHelper.getColor(R.color.white_alpha60);
                        final int whiteAlpha40 = appHelper.getColor(R.color.white_alpha40);
                        final int darkPrimary = appHelper.getColor(R.color.dark_primary);

                        appHelper.setViewDrawable(titleWrapper, darkPrimary, 7, R.dimen.corner_radius_24, 0);

                        final LinearLayout contentWrapper = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_content_wrapper);

                        final TextView typeTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_type_footer);
                        final TextView contestTypeTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_contest_footer);
                        final TextView categoryTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_category_footer);
                        final TextView powerTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_power_footer);
                        final TextView accTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_acc_footer);
                        final TextView ppTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_pp_footer);
                        final TextView cooldownTitle = bottomSheetLayout.findViewById(R.id.bottom_sheet_move_cooldown_footer);

                        contentWrapper.setBackgroundColor(darkBackgroundLight);

                        typeTitle.setTextColor(whiteAlpha40);
                        contestTypeTitle.setTextColor(whiteAlpha40);
                        categoryTitle.setTextColor(whiteAlpha40);
                        powerTitle.setTextColor(whiteAlpha40);
                        accTitle.setTextColor(whiteAlpha40);
                        ppTitle.setTextColor(whiteAlpha40);
                        cooldownTitle.setTextColor(whiteAlpha40);

                        power.setTextColor(whiteAlpha60);
                        acc.setTextColor(whiteAlpha60);
                        pp.setTextColor(whiteAlpha60);
                        cooldown.setTextColor(whiteAlpha60);

                        gameDescription.setTextColor(whiteAlpha60);
                        effect.setTextColor(whiteAlpha60);

                        button.setTextColor(appHelper.getColor(R.color.white_alpha80));
                    }

                }

                // Runs only after the move layout has been inflated and filled.
                super.buildBottomSheetLayout();

                break;
            }

        }
    }

    /**
     * selected must hold a MoveData, so this serves move sheets only; extra keys come from string
     * resources.
     */
    public static void openPokemonList(final PokemonMoveSheet dialog) {
        final Intent intent = new Intent(dialog.context, MovePokemonListActivity.class);

        // The Pokémon id is sent only when the sheet was opened for a Pokémon; the version group
        // and move id are always sent.
        if(dialog.pokemon != null) {
            intent.putExtra(dialog.context.getString(R.string.extra_pokemon_id), dialog.pokemon.speciesId);
        }

        intent.putExtra(dialog.context.getString(R.string.extra_version_group_id), dialog.versionGroupId);
        intent.putExtra(dialog.context.getString(R.string.extra_move_id), ((MoveData) dialog.selected).itemId);

        dialog.context.startActivity(intent);
    }
}
