/*
 * Routes a click on one of the profile sheet's buttons to the matching static action of
 * ProfileBottomSheet. The action is chosen by the kind fixed at construction, with one listener
 * made per button.
 */
package profile;

import android.view.View;

/**
 * The profile sheet's buttons: 0 back up now, 1 delete account, 2 sign out, 3 import, 4 export.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final ProfileBottomSheet sheet;
    public final int kind;

    public ProfileClickListener(ProfileBottomSheet sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ProfileBottomSheet.scheduleBackupJob(sheet);
                break;
            case 1:
                ProfileBottomSheet.deleteAccountAndDismiss(sheet);
                break;
            case 2:
                ProfileBottomSheet.signOutAndDismiss(sheet);
                break;
            case 3:
                ProfileBottomSheet.showImportDialog(sheet);
                break;
            // The default branch takes kind 4 and also any unlisted value, so an out-of-range kind
            // opens the export document.
            default:
                ProfileBottomSheet.openExportDocument(sheet);
        }
    }
}
