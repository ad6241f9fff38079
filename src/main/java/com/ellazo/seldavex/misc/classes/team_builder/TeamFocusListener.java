/*
 * Forwards focus changes to a static handler chosen by index, casting the untyped target to the
 * type that handler takes. One class serves both a stat edit field in TeamPokemonSheet and the
 * search focus handler of DexListFragment; pairing an index with a target of the other type throws
 * ClassCastException at the cast.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;

public final class TeamFocusListener implements View.OnFocusChangeListener {
    public final int index;
    public final Object target;

    public TeamFocusListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // 0 expects a TextInputEditText and 1 a DexListFragment; any other index does nothing.
        switch (this.index) {
            case 1: {
                DexListFragment.onSearchFocusChanged((DexListFragment)this.target, view, hasFocus);
                return;
            }
            case 0: {
                TeamPokemonSheet.onStatEditFocusChange((TextInputEditText)this.target, view, hasFocus);
                return;
            }
        }
    }
}
