/*
 * Describes one ability slot of a Pokémon and builds the button-style chip that shows the
 * ability's name. Both createView variants go through createChip, which looks up the name in the
 * ability repository and tints the chip with the Pokémon's move-set colour. The entry-page variant
 * opens an ability sheet on tap. The team-builder variant dims chips that are not chosen and hands
 * the tap to an EvolveActionListener.
 */
package te;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;

import app.dex.data.AbilityBottomSheet;
import app.dex.data.DexRepository;
import app.dex.ui2.DexEntryInfoFragment;
import app.pokedex.PokemonDetails;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.TeamCallbackRunner;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveActionListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.google.android.material.button.MaterialButton;

/**
 * One ability slot of a Pokémon (slot 1, 2, or 3 for the hidden one) and the chip that shows it.
 */
public class AbilityChoice {
    public final int abilityId;
    /**
     * b keeps the slot number and a the hidden flag; a is passed on to the ability sheet.
     */
    public final int b;
    public final boolean a;
    public boolean isAvailable = true;

    public AbilityChoice(int abilityId, int slot, boolean isHidden) {
        this.abilityId = abilityId;
        this.b = slot;
        this.a = isHidden;
    }

    public LinearLayout.LayoutParams getLayoutParams() {
        // Zero width with weight 1 lets chips in a horizontal row split the width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        int margin = PokemonViewHelper.get().getDimension(R.dimen.standard_margin_tiny);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private MaterialButton createChip(Context context, PokemonDetails pokemon, boolean selected) {
        PokemonViewHelper helper = PokemonViewHelper.get();
        MaterialButton chip = new MaterialButton(context);
        chip.setAllCaps(false);
        chip.setText(DexRepository.getAbilityRepository().loadAbilityDetails(abilityId).currentName);
        // Unselected chips use the colour lightened by a factor of 0.5, and the text colour is
        // then picked from how dark that background is.
        int color = selected ? pokemon.moveSet.color : helper.getColorLightByFactor(pokemon.moveSet.color, 0.5d);
        chip.setBackgroundTintList(ColorStateList.valueOf(color));
        helper.colorTextByDarkness(color, 0, chip);
        return chip;
    }

    /** The chip on the entry page: a tap opens the ability sheet. */
    public View createView(Context context, DexEntryInfoFragment fragment, PokemonDetails pokemon, int versionGroupId) {
        MaterialButton chip = createChip(context, pokemon, true);
        chip.setOnClickListener(v -> {
            // A new sheet is created on every tap and registered with the fragment before the
            // click is forwarded to it.
            AbilityBottomSheet sheet = new AbilityBottomSheet(context, abilityId, versionGroupId, pokemon, a);
            fragment.addBottomSheet(sheet);
            sheet.onClick(v);
        });
        return chip;
    }

    /** The chip in the team builder: highlighted when chosen; a tap picks it for the member. */
    public View createView(Context context, PokemonDetails pokemon, TeamPokemon teamPokemon, TeamCallbackRunner callback, int selectedAbilityId) {
        MaterialButton chip = createChip(context, pokemon, abilityId == selectedAbilityId);
        chip.setOnClickListener(new EvolveActionListener(this, teamPokemon, callback, 5));
        return chip;
    }
}
