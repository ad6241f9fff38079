/*
 * Click listener that passes the stored Callback and the clicked view to one of two
 * PokemonViewHelper handlers, chosen by the integer given at construction.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.view.View;

import callbacks.Callback;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int DelegatingClickListener$switching_field;
    public final Callback DelegatingClickListener$callback;

    public DelegatingClickListener(int i, Callback callback) {
        this.DelegatingClickListener$switching_field = i;
        this.DelegatingClickListener$callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.DelegatingClickListener$switching_field) {
            case 0:
                PokemonViewHelper.onCubeClick(this.DelegatingClickListener$callback, view);
                break;
            // Every value other than 0 lands here, not just 1.
            default:
                PokemonViewHelper.onEmptyCubeItemClick(this.DelegatingClickListener$callback, view);
                break;
        }
    }
}
