/*
 * Immutable snapshot taken from ConsentRequestOptions at construction: its underAgeOfConsent flag
 * is stored as adsFlag and its debugSettings reference as debugSettings.
 */
package app.consent;

import app.consentoptions.ConsentRequestOptions;
import app.consentsettings.ConsentOptions;

public final class ConsentRequestConfig {
    public final boolean adsFlag;
    public final ConsentOptions debugSettings;

    public ConsentRequestConfig(ConsentRequestOptions consentRequestOptions) {
        this.adsFlag = consentRequestOptions.underAgeOfConsent;
        this.debugSettings = consentRequestOptions.debugSettings;
    }
}
