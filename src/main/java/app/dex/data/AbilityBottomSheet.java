/*
 * Builds a bottom sheet that shows one ability's name, game description, effect and in-depth
 * effect, followed by a list of Pokémon that have it. onClick first loads the ability from the
 * repository into the ability field and then hands off to the base class; buildBottomSheetLayout
 * reads that field throughout, so it relies on the field having been loaded. When a Pokémon is
 * attached, the header, titles and background take that Pokémon's colors; otherwise the accent or
 * dark-theme colors are used. When the ability has both normal and hidden holders, a picker wires
 * SheetCallback to the two static refresh methods so the user can switch the shared adapter
 * between the lists.
 */
package app.dex.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import colors.PokemonColors;
import app.dex.list.DexListAdapter;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.ui.MultiPicker;

public final class AbilityBottomSheet extends BottomSheetBase
{
    /**
     * Null until onClick loads it; buildBottomSheetLayout and both refresh helpers dereference it
     * without a check.
     */
    public AbilityEntry ability;
    public final DexRepository dataManager;
    /**
     * When a Pokémon is attached, chooses between the hidden and the regular subtitle format.
     */
    public final boolean hidden;
    /**
     * Used both to choose the description text and as the adapter's fixed version filter.
     */
    public final int variant;

    public AbilityBottomSheet(final  Context context, final int n, final int variant, final  PokemonDetails pokemonDetails, final boolean hidden) {
        super(context, n, pokemonDetails);
        this.dataManager = DexRepository.getAbilityRepository();
        this.variant = variant;
        this.hidden = hidden;
    }

    /**
     * Replaces the adapter's contents with database entries for the hidden-holder ids, then
     * redraws the whole list; SheetCallback calls this for any kind other than 0.
     */
    public static void refreshHiddenPokemon(final AbilityBottomSheet entries, final DexListAdapter dexListAdapter) {
        dexListAdapter.updateList(PokemonDatabase.getInstance(entries.context).getEntriesForIds(entries.ability.hiddenPokemonList),true);
        dexListAdapter.notifyDataSetChanged();
    }

    /**
     * Same as the hidden refresh, but for the normal-holder ids; SheetCallback uses this for kind
     * 0.
     */
    public static void refreshNormalPokemon(final AbilityBottomSheet entries, final DexListAdapter dexListAdapter) {
        dexListAdapter.updateList(PokemonDatabase.getInstance(entries.context).getEntriesForIds(entries.ability.pokemonList),true);
        dexListAdapter.notifyDataSetChanged();
    }

    @Override
    public final void buildBottomSheetLayout() {
        // Inflates with no parent, stores the root in bottomSheetLayout within the same
        // expression, and keeps the title wrapper so it can receive a rounded background later.
        final LinearLayout linearLayout = (LinearLayout) (this.bottomSheetLayout = LayoutInflater.from(this.context).inflate(R.layout.bottom_sheet_ability, null)).findViewById(R.id.bottom_sheet_ability_title_wrapper);
        final TextView textView = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_title);
        final TextView textView2 = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_game_description_text);
        final TextView textView3 = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_effect_text);
        final TextView textView4 = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_in_depth_effect_text);
        final TextView textView5 = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_pokemon_list_header);
        textView.setText(this.ability.currentName);
        // A null or empty value leaves the text view with whatever the layout supplies; the same
        // rule applies to effect and the in-depth effect.
        final String description = this.ability.getDescription(this.variant);
        if (description != null && !description.isEmpty()) {
            textView2.setText(description);
        }
        final String effect = this.ability.effect;
        if (effect != null && !effect.isEmpty()) {
            textView3.setText(this.ability.effect);
        }
        final String inDepthEffect = this.ability.inDepthEffect;
        // The in-depth card is considered only when there is in-depth text. It is hidden when
        // effect is null or identical to that text, so the same text never appears twice.
        if (inDepthEffect != null && !inDepthEffect.isEmpty()) {
            final AbilityEntry ability = this.ability;

            final String effect2 = ability.effect;
            if (effect2 == null || effect2.equals(ability.inDepthEffect)) {
                final MaterialCardView materialCardView3 = (MaterialCardView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_in_depth_effect_card);
                if (materialCardView3 != null) {
                    materialCardView3.setVisibility(View.GONE);
                }
            } else {
                textView4.setText(this.ability.inDepthEffect);
            }
        }
        // The description container is hidden when its text matches the effect after trimming and
        // ignoring case; for example, " Boosts Speed." and "boosts speed." count as equal.
        if (description != null) {
            final AbilityEntry ability2 = this.ability;
            if (ability2.effect != null && description.trim().equalsIgnoreCase(ability2.effect.trim())) {
                this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_game_description_container).setVisibility(View.GONE);
            }
        }
        if (this.pokemon != null) {
            // Title and subtitle are grouped so colorTextByDarkness can color both from the
            // Pokémon, with black_alpha40 passed as the color argument.
            final TextView[] array = new TextView[2];
            array[0] = textView;
            final TextView textView6 = array[1] = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_subtitle);

            final TextView textView7 = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_game_description_title);
            final TextView textView8 = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_effect_title);
            final TextView textView9 = (TextView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_in_depth_effect_title);

            final  PokemonColors moveSet = this.pokemon.moveSet;

            // a is the Pokémon's main color and tints the scroll area, the header and the picker;
            // b is its text color for the section titles.
            final int a = moveSet.color;
            final int b = moveSet.textColor;
            final int color = this.appHelper.getColor(R.color.black_alpha40);
            this.appHelper.colorTextByDarkness(this.pokemon, color, array);

            textView7.setTextColor(b);
            textView8.setTextColor(b);
            textView9.setTextColor(b);
            textView5.setTextColor(b);

            final  NestedScrollView nestedScrollView = (NestedScrollView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_nested_scroll_view);

            if (nestedScrollView != null) {
                // The scroll area is tinted from the main color with factor 0.4 in dark mode and
                // 0.85 otherwise.
                if (AppSettings.isDarkMode()) {
                    nestedScrollView.setBackgroundColor(this.appHelper.getColorLightByFactor(a, 0.4));
                }else {
                    nestedScrollView.setBackgroundColor(this.appHelper.getColorLightByFactor(a, 0.85));
                }
            }
            this.appHelper.setViewDrawable(linearLayout, a, 7, R.dimen.corner_radius_24, 0);

            // Both subtitle formats are filled with the attached Pokémon's species name.
            if (this.hidden) {
                textView6.setText(String.format(this.context.getString(R.string.format_ability_subtitle_hidden), new Object[]{(String) this.pokemon.speciesEntry.name}));
            }else {
                textView6.setText(String.format(this.context.getString(R.string.format_ability_subtitle), new Object[]{(String) this.pokemon.speciesEntry.name}));
            }
        }else{
            // Without a Pokémon, the header uses the accent color; in dark mode it is redrawn with
            // dark_primary, and the content area and body text switch to dark colors.
            this.appHelper.setViewDrawable(linearLayout, this.appHelper.getColor(R.color.accent), 7, R.dimen.corner_radius_24, 0);

            if (AppSettings.isDarkMode()) {
                final int color2 = this.appHelper.getColor(R.color.dark_background_light);
                final int color3 = this.appHelper.getColor(R.color.white_alpha60);
                this.appHelper.setViewDrawable(linearLayout, this.appHelper.getColor(R.color.dark_primary), 7, R.dimen.corner_radius_24, 0);

                final LinearLayout contentWrapper = (LinearLayout) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_content_wrapper);

                contentWrapper.setBackgroundColor(color2);
                textView2.setTextColor(color3);
                textView3.setTextColor(color3);
                textView4.setTextColor(color3);
            }
        }
        final DexListAdapter adapter = new DexListAdapter(this.context);

        // Pins the adapter to this sheet's variant with version filtering on, then fills it with
        // normal holders, passing false rather than the true used by every later refresh.
        adapter.useFixedVersion =true;
        adapter.fixedVersion = this.variant;
        adapter.versionFilterActive = true;
        adapter.updateList(PokemonDatabase.getInstance(this.context).getEntriesForIds(this.ability.pokemonList),false);

        final RecyclerView recyclerView = (RecyclerView) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_pokemon_list);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // Stops the list from scrolling on its own, so it moves together with the sheet's scroll
        // view.
        recyclerView.setNestedScrollingEnabled(false);

        // Three cases are handled here. With no normal holders, the hidden list is shown; with no
        // hidden holders, the normal list is reloaded; only when both lists are non-empty is the
        // picker shown. If both are empty, the first branch runs and shows an empty list.
        if (this.ability.pokemonList.isEmpty()) {
            adapter.updateList(PokemonDatabase.getInstance(this.context).getEntriesForIds(this.ability.hiddenPokemonList),true);
            adapter.notifyDataSetChanged();
        }else if (this.ability.hiddenPokemonList.isEmpty()) {
            adapter.updateList(PokemonDatabase.getInstance(this.context).getEntriesForIds(this.ability.pokemonList),true);
            adapter.notifyDataSetChanged();
        }else{
            final  LinearLayout pokemonListPickerContainer = (LinearLayout) this.bottomSheetLayout.findViewById(R.id.bottom_sheet_ability_pokemon_list_picker_container);
            pokemonListPickerContainer.setVisibility(View.VISIBLE);

            final MultiPicker multiPicker;
            if (this.pokemon != null) {
                // The picker is tinted with the Pokémon's color when there is one.
                multiPicker=new MultiPicker(this.pokemon.moveSet.color,this.context,pokemonListPickerContainer);
            }else{
                multiPicker = new MultiPicker(this.context, pokemonListPickerContainer);
            }

            // Picker options 1 and 2 map to SheetCallback kinds 0 (normal) and 1 (hidden), and
            // option 1 starts out selected.
            multiPicker.addOption(1, this.context.getString(R.string.general_normal), new SheetCallback(this, adapter, 0));
            multiPicker.addOption(2, this.context.getString(R.string.general_hidden), new SheetCallback(this, adapter, 1));
            multiPicker.selectOption(1);
        }
        // The base build runs only after every view has been configured.
        super.buildBottomSheetLayout();
    }

    @Override
    public final void onClick(final View view) {
        // The ability is reloaded from the repository by id on every click, before the analytics
        // event and the base handling.
        this.ability = this.dataManager.loadAbilityDetails(this.id);

        AnalyticsLogger.logEvent(this.context, this.ability, "user_selected_ability");

        super.onClick(view);
    }

    @Override
    public final boolean onLongClick(final View view) {
        // A long press behaves exactly like a click and returns true to consume the event.
        this.onClick(view);

        return  true;
    }
}
