/*
 * Routes a click to TeamPokemonSheet with the row and column the listener was built with. Index 0
 * calls onMaleIconClick and any other index calls onFemaleIconClick; each handler receives the
 * owner sheet and the clicked view.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import android.view.View;

public final class TeamSlotClickListener implements View.OnClickListener {
    public final int column;
    public final int index;
    public final TeamPokemonSheet owner;
    public final int row;

    public TeamSlotClickListener(TeamPokemonSheet owner, int row, int column, int index) {
        this.index = index;
        this.owner = owner;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            default: {
                TeamPokemonSheet.onFemaleIconClick(this.owner, this.row, this.column, view);
                return;
            }
            case 0: 
        }
        TeamPokemonSheet.onMaleIconClick(this.owner, this.row, this.column, view);
    }
}
