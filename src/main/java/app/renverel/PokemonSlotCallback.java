/*
 * Runs when a slot is activated, and mode comes from the chosen constructor: 0 for a team viewer
 * slot, 1 for a dex list row. In mode 0 it opens the team member's sheet. In mode 1 it works out
 * which version group and version to open the dex entry with, then starts the entry with the
 * list's previous and next ids.
 */
package app.renverel;

import android.content.Context;

import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemonSheet;

import callbacks.Callback;
import app.seldavex.MultiTypeHolder;
import app.dex.list.DexListAdapter;
import app.dex.ui.DexFragment;
import app.pokedex.PokemonDetails;
import brirerix.BrireRixDialog;

public final class PokemonSlotCallback implements Callback {
  public final int mode;
  public final PokemonDetails pokemon;
  public final int slot;
  public final Object target;

  public PokemonSlotCallback(TeamViewerFragment fragment, PokemonDetails pokemonDetails, int slot) {
    this.mode = 0;
    this.target = fragment;
    this.pokemon = pokemonDetails;
    this.slot = slot;
  }

  public PokemonSlotCallback(DexListAdapter dexListAdapter, int slot, PokemonDetails pokemonDetails) {
    this.mode = 1;
    this.target = dexListAdapter;
    this.slot = slot;
    this.pokemon = pokemonDetails;
  }

  @Override
  public final void runCallback() {
    int versionGroupId;
    int versionId;
    switch (this.mode) {
      case 0:
        TeamViewerFragment teamViewerFragment = (TeamViewerFragment) this.target;
        // A null pokemon means an empty slot, and nothing opens. The sheet is given
        // TeamActionCallback action 1, which rebinds the viewer's team views when it runs.
        if (this.pokemon != null) {
          TeamPokemon teamPokemon = teamViewerFragment.team.teamParty.getTeamPokemon(this.slot);
          TeamPokemonSheet teamPokemonSheet = new TeamPokemonSheet(teamViewerFragment.context, teamPokemon, this.slot, new TeamActionCallback(teamViewerFragment, 1));
          // Calling onClick with a null view is how the sheet is opened here.
          teamPokemonSheet.onClick(null);
          return;
        }
        return;
      default:
        DexListAdapter dexListAdapter = (DexListAdapter) this.target;
        Context context = dexListAdapter.context;
        // The shared idHolder is updated for this slot before prevId and nextId are read below.
        DexListAdapter.idHolder.updateSelectedPosition(this.slot);
        // For a fixed-version list, a fixedVersion of 0 takes the group from the pokemon's
        // getPrimaryTypeId and uses that group's first version. Otherwise spareInt gives the
        // version, or the group's first version when spareInt is 0. Example: fixedVersion 7 with
        // spareInt 0 gives group 7 and group 7's first id.
        if (dexListAdapter.useFixedVersion) {
          versionGroupId = dexListAdapter.fixedVersion;
          if (versionGroupId == 0) {
            versionGroupId = this.pokemon.getPrimaryTypeId();
            versionId = MultiTypeHolder.getContextInstance(context).getVersionGroupInfo(this.pokemon.getPrimaryTypeId()).firstId();
          } else {
            int fixedVersionId = dexListAdapter.spareInt;
            versionId = fixedVersionId != 0 ? fixedVersionId : MultiTypeHolder.getContextInstance(context).getVersionGroupInfo(versionGroupId).firstId();
          }
        } else {
          // Otherwise the ids come from the fragment's version picker; a missing fragment, pickers
          // object or picker gives 0 for both.
          DexFragment dexFragment = dexListAdapter.fragment;
          if (dexFragment != null && dexFragment.pickers != null) {
            BrireRixDialog brireRix = dexListAdapter.fragment.pickers.getBrireRix();
            if (brireRix != null) {
              versionGroupId = brireRix.groupId;
              versionId = brireRix.versionId;
            } else {
              versionGroupId = 0;
              versionId = 0;
            }
          } else {
            versionGroupId = 0;
            versionId = 0;
          }
        }
        dexListAdapter.displayHelper.startDexEntry(dexListAdapter.context,
          this.pokemon, DexListAdapter.idHolder.prevId, DexListAdapter.idHolder.nextId, versionGroupId, versionId);
        return;
    }
  }
}
