/*
 * Holds a context and a bundle together so both can be captured by the initialization lambda in
 * InterstitialAdManager.init.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.os.Bundle;

public final class InitArgs {
    public final Context context;
    public final Bundle bundle;

    public InitArgs(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

}
