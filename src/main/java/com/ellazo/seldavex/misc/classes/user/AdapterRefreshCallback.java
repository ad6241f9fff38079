/*
 * Holds a list adapter and a type code so that a finished background task can refresh that adapter
 * through UserDataManager.
 */
package com.ellazo.seldavex.misc.classes.user;

import app.dex.list.DexListAdapter;

import callbacks.Callback;

public final class AdapterRefreshCallback implements Callback {
    public final int callbackType;
    public final DexListAdapter adapter;

    public AdapterRefreshCallback(DexListAdapter adapter, int callbackType) {
        this.callbackType = callbackType;
        this.adapter = adapter;
    }

    @Override public final void runCallback() {
        // Type 0 goes to the mark-caught refresh, and every other value, such as 1, goes to the
        // reveal refresh; both call notifyDataSetChanged only on a non-null adapter.
        switch (callbackType) {
            default:
                UserDataManager.notifyAdapterAfterReveal(this.adapter);
                break;
            case 0:
                UserDataManager.notifyAdapterAfterMarkCaught(this.adapter);
                break;
        }
    }
}
