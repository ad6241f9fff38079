/*
 * Maps a fixed index to one TeamPokemonSheet static action, run through callbacks.Callback with
 * the owner sheet: 0 runs onRemoveConfirmed, 1 runResetTeamPokemon, 2 runAbilitiesSetup, and any
 * other value onDismissAction.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

public final class TeamCallbackRunner implements callbacks.Callback {
    public final int index;
    public final TeamPokemonSheet owner;

    public TeamCallbackRunner(TeamPokemonSheet owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void runCallback() {
        switch (this.index) {
            default: {
                TeamPokemonSheet.onDismissAction(this.owner);
                return;
            }
            case 2: {
                TeamPokemonSheet.runAbilitiesSetup(this.owner);
                return;
            }
            case 1: {
                TeamPokemonSheet.runResetTeamPokemon(this.owner);
                return;
            }
            case 0: 
        }
        TeamPokemonSheet.onRemoveConfirmed(this.owner);
    }
}
