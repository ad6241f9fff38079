// Stand-in for com.google.android.ump.ConsentForm.OnConsentFormDismissedListener (Google UMP), under
// the name the first commit's app.consent API imports.
package app.consent;

public interface ConsentFormListener {
    void onFormDismissed(ConsentFormError consentFormError);
}
