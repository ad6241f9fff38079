// Stand-in for com.google.android.ump.ConsentRequestParameters.Builder (Google UMP), under the name
// the first commit's app.consent API imports; it carries the test's debug geography.
package app.consentoptions;

import app.consentsettings.ConsentOptions;

public class ConsentRequestOptions {
    public boolean underAgeOfConsent;
    public ConsentOptions debugSettings = new ConsentOptions();
}
