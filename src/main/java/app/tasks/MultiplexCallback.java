/*
 * Serves as one listener for two roles, chosen by how it is registered. As a speed-dial listener,
 * it treats target as a SpeedDialMenu and runs the callback stored under the selected item's id.
 * As a Task completion listener, it acts only when kind is 14, treating target as a
 * DataBackupJobService and ending that job. The type of target must match the role in use, or the
 * cast throws.
 */
package app.tasks;

import app.ui.SpeedDialMenu;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.services.DataBackupJobService;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import callbacks.Callback;

public final class MultiplexCallback implements OnCompleteListener, SpeedDialView.OnActionSelectedListener {
    /**
     * Selects the onComplete branch; any value other than 14 makes onComplete do nothing.
     */
    public final int kind;
    public final Object target;

    public MultiplexCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override 
    public boolean onActionSelected(SpeedDialActionItem actionItem) {
        SpeedDialMenu speedDialMenu = (SpeedDialMenu) target;
        int size = speedDialMenu.callbacks.size();
        // Scans the map's entries by index and compares keys, so the first matching id wins.
        for (int index = 0; index < size; index++) {
            int keyAt = speedDialMenu.callbacks.keyAt(index);
            if (actionItem.getId() == keyAt) {
                Callback callback = (Callback) speedDialMenu.callbacks.valueAt(index);
                if (callback != null) {
                    callback.runCallback();
                }
                // Returns false once the id matches, even when its callback is null; it returns
                // true only when no key matches.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onComplete(Task task) {
        int mode = kind;
        Object owner = target;
        switch (mode) {
            case 14:
                DataBackupJobService dataBackupJobService = (DataBackupJobService) owner;
                int jobId = DataBackupJobService.jobId;
                dataBackupJobService.getClass();
                // Reschedules the job only on failure, passing the service's stored params, which
                // must already be set when the task completes.
                if (task.isSuccessful()) {
                    DebugLog.display("DataBackupJobService", "Backup job completed successfully; jobFinished(reschedule=false)");
                    dataBackupJobService.jobFinished(dataBackupJobService.params, false);
                    return;
                } else {
                    // Falls back to a placeholder exception message when the task carries no
                    // exception.
                    DebugLog.display("DataBackupJobService", "Backup job failed; jobFinished(reschedule=true). Details: " + (task.getException() != null ? task.getException() : new Exception("Unknown failure")).getMessage());
                    dataBackupJobService.jobFinished(dataBackupJobService.params, true);
                    return;
                }
        }
    }
}
