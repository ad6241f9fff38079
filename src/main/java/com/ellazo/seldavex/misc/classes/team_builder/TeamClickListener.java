/*
 * Routes a view click to one of eight TeamPokemonSheet static handlers, chosen by the index fixed
 * at construction and given the owner sheet and the clicked view. Indexes 0 to 6 select level
 * decrease, level increase, happiness decrease, happiness increase, nature, reset and remove; any
 * other index goes to onHeldItemClick.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import android.view.View;

public final class TeamClickListener implements View.OnClickListener {
    public final int index;
    public final TeamPokemonSheet owner;

    public TeamClickListener(TeamPokemonSheet owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            default: {
                TeamPokemonSheet.onHeldItemClick(this.owner, view);
                return;
            }
            case 6: {
                TeamPokemonSheet.onRemoveClick(this.owner, view);
                return;
            }
            case 5: {
                TeamPokemonSheet.onResetClick(this.owner, view);
                return;
            }
            case 4: {
                TeamPokemonSheet.onNatureClick(this.owner, view);
                return;
            }
            case 3: {
                TeamPokemonSheet.onHappinessIncreaseClick(this.owner, view);
                return;
            }
            case 2: {
                TeamPokemonSheet.onHappinessDecreaseClick(this.owner, view);
                return;
            }
            case 1: {
                TeamPokemonSheet.onLevelIncreaseClick(this.owner, view);
                return;
            }
            // Index 0 has no statement of its own, so it leaves the switch and reaches the level
            // decrease call below it.
            case 0: 
        }
        TeamPokemonSheet.onLevelDecreaseClick(this.owner, view);
    }
}
