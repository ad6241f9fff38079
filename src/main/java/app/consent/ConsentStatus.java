/*
 * Three consent states, in ordinal order UNKNOWN, NOT_REQUIRED, REQUIRED.
 */
package app.consent;

public enum ConsentStatus {
    UNKNOWN,
    NOT_REQUIRED,
    REQUIRED;

    ConsentStatus() {
    }
}
