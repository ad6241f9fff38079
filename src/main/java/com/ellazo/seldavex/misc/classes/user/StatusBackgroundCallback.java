/*
 * Runs one of two UserDataManager jobs, chosen by a type code, as the background step of a
 * BackgroundTaskBuilder task.
 */
package com.ellazo.seldavex.misc.classes.user;

import android.content.Context;

import callbacks.Callback;

// -- Background callback for loading or marking User Pokemon Status
public final class StatusBackgroundCallback implements Callback {
    public final int callbackType;
    public final UserDataManager manager;
    public final Context context;

    public StatusBackgroundCallback(UserDataManager manager, Context context, int callbackType) {
        this.callbackType = callbackType;
        this.manager = manager;
        this.context = context;
    }

    @Override public final void runCallback() {
        // Type 0 loads the status map from preferences, and any other value, such as the 1 passed
        // by markAllCaught, marks every displayed Pokemon as caught.
        switch(callbackType) {
            default:
                this.manager.markAllCaughtInBackground(context);
                break;
            case 0:
                this.manager.loadUserPokemonStatusMapInBackground(context);
                break;
        }
    }
}
