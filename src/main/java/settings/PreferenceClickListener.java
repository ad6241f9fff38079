/*
 * Click handler for two settings entries, chosen by an action code fixed at construction. Code 0
 * logs an analytics event and opens the notification settings for the owning fragment's activity.
 * Any other code resets consent and then shows the consent form. Both branches return true, which
 * reports the click as handled.
 */
package settings;

import androidx.preference.Preference;

import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;

public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final SettingsFragment owner;

    public PreferenceClickListener(SettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    /**
     * The owner's activity field is set in its onCreatePreferences, so clicks rely on that method
     * having run first.
     */
    @Override public final boolean onPreferenceClick(Preference preference) {
        switch (action) {
            case 0:
                SettingsFragment owner = this.owner;
                AnalyticsLogger.logEvent(owner.getContext(), "user_opened_notifications_settings");
                NotificationUtils.openNotificationSettings(owner.activity);
                return true;
            default:
                owner = this.owner;
                // The consent reset comes before the form is shown, so the form is displayed
                // against a cleared consent state.
                owner.consentManager.resetConsent(owner.activity);
                owner.consentManager.showForm(owner.getActivity());
                return true;
        }
    }
}
