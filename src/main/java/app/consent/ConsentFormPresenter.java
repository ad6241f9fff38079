/*
 * Single-method contract for showing a form over an Activity and reporting through a
 * ConsentFormListener.
 */
package app.consent;

import android.app.Activity;

public interface ConsentFormPresenter {
    void show(Activity activity, ConsentFormListener listener);
}
