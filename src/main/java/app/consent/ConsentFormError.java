/*
 * Immutable holder for a single error message string, handed to the consent failure callbacks.
 */
package app.consent;

public final class ConsentFormError {
    public final String message;

    public ConsentFormError(String str) {
        this.message = str;
    }
}
