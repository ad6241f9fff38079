/*
 * Runnable that calls one of two PokemonViewHelper selection methods on the stored adapter, chosen
 * by an integer: 0 picks the selection-only variant and any other value the other one.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import app.dex.list.DexListAdapter;

public final class DelegatingRunnable implements Runnable {
    public final int DelegatingRunnable$switching_field;
    /**
     * This is the DexListAdapter imported from app.dex.list, not the class of the same name in
     * this package.
     */
    public final DexListAdapter DelegatingRunnable$adapter;

    public DelegatingRunnable(DexListAdapter dexAdapter, int i) {
        this.DelegatingRunnable$switching_field = i;
        this.DelegatingRunnable$adapter = dexAdapter;
    }

    @Override
    public final void run() {
        switch (this.DelegatingRunnable$switching_field) {
            case 0:
                PokemonViewHelper.activateAdapterSelectionOnly(this.DelegatingRunnable$adapter);
                break;
            default:
                PokemonViewHelper.activateAdapterSelection(this.DelegatingRunnable$adapter);
                break;
        }
    }
}
