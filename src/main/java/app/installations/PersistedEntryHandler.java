/*
 * Callback pair: one method receives a persisted installation entry, the other an exception, and
 * each answers with a boolean.
 */
package app.installations;

import com.google.firebase.installations.local.PersistedInstallationEntry;

public interface PersistedEntryHandler {
    boolean handleEntry(PersistedInstallationEntry persistedInstallationEntry);

    boolean handleException(Exception exc);
}
