// Stand-in for the UMP SDK's ConsentForm, as the first commit's app.consent.ConsentFormPresenter:
// dismissed at once with no choice recorded.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.consent.ConsentFormListener;
import app.consent.ConsentFormPresenter;

final class ConsentForm implements ConsentFormPresenter {
    @Override
    public void show(Activity activity, ConsentFormListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFormDismissed(null));
    }
}
