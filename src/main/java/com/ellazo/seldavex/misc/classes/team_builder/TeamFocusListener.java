package com.ellazo.seldavex.misc.classes.team_builder;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import icons.FocusStateDelegate;
import icons.IconVisibilityDelegate;

/**
 * The expected type of target depends on the index. A mismatched pairing throws
 * ClassCastException.
 */
public final class TeamFocusListener implements View.OnFocusChangeListener {
    public final int index;
    public final Object target;

    public TeamFocusListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // 0 expects a TextInputEditText, 1 a DexListFragment and 2 an IconVisibilityDelegate. Any
        // other index expects a FocusStateDelegate, handled after the switch.
        switch (this.index) {
            case 2: {
                IconVisibilityDelegate iconDelegate = (IconVisibilityDelegate)this.target;
                iconDelegate.animateIcon(iconDelegate.shouldShowIcon());
                return;
            }
            case 1: {
                DexListFragment.onSearchFocusChanged((DexListFragment)this.target, view, hasFocus);
                return;
            }
            case 0: {
                TeamPokemonSheet.onStatEditFocusChange((TextInputEditText)this.target, view, hasFocus);
                return;
            }
            default: 
        }
        FocusStateDelegate focusDelegate = (FocusStateDelegate)this.target;
        focusDelegate.hasFocus = hasFocus;
        focusDelegate.refreshIconState();
        // Losing focus unchecks the icon and clears the dirty flag after the icon state is
        // refreshed.
        if (!hasFocus) {
            focusDelegate.setIconChecked(false);
            focusDelegate.isDirty = false;
        }
    }
}
