package settings;

import androidx.preference.Preference;

import compat.PreferenceClickHandler;

import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;

/**
 * One class serves two preferences. Action 0 opens the notification settings, and any other value
 * resets consent and shows the consent form.
 */
public final class PreferenceClickListener implements PreferenceClickHandler {
    public final int action;
    public final SettingsFragment owner;

    public PreferenceClickListener(SettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override public final void onPreferenceClick(Preference preference) {
        switch (action) {
            case 0:
                SettingsFragment owner = this.owner;
                AnalyticsLogger.logEvent(owner.getContext(), "user_opened_notifications_settings");
                NotificationUtils.openNotificationSettings(owner.activity);
                return;
            default:
                owner = this.owner;
                owner.consentManager.resetConsent(owner.activity);
                owner.consentManager.showForm(owner.getActivity());
        }
    }
}
