/*
 * Click handler for the about screen, where each instance is fixed to one action by the index
 * passed at construction and runs it on the given AboutActivity. Indexes 0 to 2 open social links
 * 1 to 3, and index 3 shows the what's-new sheet. Index 4 opens the open-source licenses screen, 5
 * opens the privacy policy and any other value opens the terms of service, the last two through
 * the app state's URL intent helper.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.AboutActivity;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewBottomSheet;

public final class AboutClickListener implements View.OnClickListener {
    public final int index;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        switch (this.index) {
            case 0:
                int i = AboutActivity.DEFAULT_MODE;
                aboutActivity.openSocialLink(1);
                return;
            case 1:
                int i2 = AboutActivity.DEFAULT_MODE;
                aboutActivity.openSocialLink(2);
                return;
            case 2:
                int i3 = AboutActivity.DEFAULT_MODE;
                aboutActivity.openSocialLink(3);
                return;
            case 3:
                // The bottom sheet is created on first use and kept on the activity, so later
                // clicks reuse the same sheet, and its notification history is refreshed before
                // every launch.
                if (aboutActivity.whatsNewDialog == null) {
                    aboutActivity.whatsNewDialog = new WhatsNewBottomSheet(aboutActivity.activity);
                }
                aboutActivity.whatsNewDialog.updateNotificationHistory();
                aboutActivity.whatsNewDialog.launch();
                return;
            case 4:
                int i4 = AboutActivity.DEFAULT_MODE;
                aboutActivity.startActivity(new Intent(aboutActivity.activity, (Class<?>) OssLicensesMenuActivity.class));
                // The title is set through the library's static setter after the start request.
                OssLicensesMenuActivity.setActivityTitle(aboutActivity.getString(R.string.general_licenses));
                return;
            case 5:
                aboutActivity.appState.startURLIntent(aboutActivity.activity, aboutActivity.getString(R.string.auth_privacy_policy_url));
                return;
            default:
                aboutActivity.appState.startURLIntent(aboutActivity.activity, aboutActivity.getString(R.string.auth_terms_of_service_url));
                return;
        }
    }
}
