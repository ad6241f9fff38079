package preview;

import android.content.Context;
import android.view.View;

import app.pokedex.PokemonDetails;
import sheets.PokemonMoveSheet;

/**
 * Long-press on a held item or a move of a team member: opens its details sheet.
 */
public final class DetailsLongClickListener implements View.OnLongClickListener {
    public final PokemonMoveSheet sheet;

    /** An item's sheet. */
    public DetailsLongClickListener(Context context, int itemId, int versionGroupId) {
        this.sheet = new PokemonMoveSheet(context, itemId, versionGroupId);
    }

    /** A move's sheet for that Pokémon. */
    public DetailsLongClickListener(Context context, PokemonDetails pokemon, int moveId, int versionGroupId) {
        this.sheet = new PokemonMoveSheet(context, pokemon, moveId, versionGroupId);
    }

    @Override public final boolean onLongClick(View v) {
        return sheet.onLongClick(v);
    }
}
