/*
 * Handler that completes a TaskCompletionSource with the installation id once a persisted entry
 * reaches one of three states; it never claims exceptions, because handleException returns false
 * for every one.
 */
package app.installations;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.PersistedInstallationEntry;

public final class RegisteredEntryHandler implements PersistedEntryHandler {
    public final TaskCompletionSource completionSource;

    public RegisteredEntryHandler(TaskCompletionSource taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }

    @Override // app.installations.PersistedEntryHandler
    public final boolean handleException(Exception exc) {
        return false;
    }

    @Override // app.installations.PersistedEntryHandler
    public final boolean handleEntry(PersistedInstallationEntry persistedInstallationEntry) {
        // An entry that is none of unregistered, registered or errored returns false and leaves
        // the task pending; any one of the three completes it.
        if (!persistedInstallationEntry.isUnregistered() && !persistedInstallationEntry.isRegistered() && !persistedInstallationEntry.isErrored()) {
            return false;
        }
        // trySetResult does not throw if the source is already complete, so a second matching
        // entry is harmless, and the handler still reports true.
        this.completionSource.trySetResult(persistedInstallationEntry.getFirebaseInstallationId());
        return true;
    }
}
