/*
 * Immutable holder for one boolean supplied at construction, exposed as adsAllowed.
 */
package app.consent;

import app.consentsettings.ConsentOptions;

public final class ConsentRequestParams {
    public final boolean adsAllowed;

    public ConsentRequestParams(boolean adsAllowed, ConsentOptions consentOptions) {
        this.adsAllowed = adsAllowed;
    }
}
