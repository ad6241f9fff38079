package app.consent;

import app.consentoptions.ConsentRequestOptions;

public final class ConsentRequestConfig {
    public final boolean adsFlag;

    /**
     * The flag is copied once, and null options throw NullPointerException.
     */
    public ConsentRequestConfig(ConsentRequestOptions consentRequestOptions) {
        this.adsFlag = consentRequestOptions.adsAllowed;
    }
}
