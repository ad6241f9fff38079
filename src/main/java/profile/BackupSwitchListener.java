/*
 * Forwards each change of the backup switch to ProfileBottomSheet.applyBackupToggle, together with
 * the sheet, the backup and restore buttons and the status text captured at construction. The
 * listener keeps no state of its own, so the sheet's static method decides what the new checked
 * state changes.
 */
package profile;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/**
 * The cloud backup switch of the profile sheet.
 */
public final class BackupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ProfileBottomSheet sheet;
    public final MaterialButton backupButton;
    public final MaterialButton restoreButton;
    public final TextView statusText;

    public BackupSwitchListener(ProfileBottomSheet sheet, MaterialButton backupButton, MaterialButton restoreButton, TextView statusText) {
        this.sheet = sheet;
        this.backupButton = backupButton;
        this.restoreButton = restoreButton;
        this.statusText = statusText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ProfileBottomSheet.applyBackupToggle(sheet, backupButton, restoreButton, statusText, isChecked);
    }
}
