/*
 * A long press on a party member opens its dex entry with no previous or next neighbours, using
 * the team's version group and version, and returns true to consume the press.
 */
package app.renverel;

import android.view.View;

import app.pokedex.PokemonDetails;

public final class PokemonLongClickListener implements View.OnLongClickListener {
    public final PokemonDetails pokemon;
    public final TeamViewerFragment owner;

    public PokemonLongClickListener(TeamViewerFragment owner, PokemonDetails pokemon) {
        this.owner = owner;
        this.pokemon = pokemon;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.appResources.startDexEntry(owner.context, pokemon, null, null, owner.team.getVersionGroupId(), owner.team.getVersionId());
        return true;
    }
}
