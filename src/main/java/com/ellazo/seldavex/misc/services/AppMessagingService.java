package com.ellazo.seldavex.misc.services;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives Cloud Messaging data messages and shows them as notifications (NotificationUtils), and
 * keeps the latest registration token for the debug log (NotificationUtils.printDeviceToken).
 */
public class AppMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        NotificationUtils.sendNotification(getApplicationContext(), message);
    }

    @Override
    public void onNewToken(String token) {
        AppSettings.getPref().edit().putString(getString(R.string.debug_key_fcm_new_device_token), token).apply();
        DebugLog.display("FCM new device token: " + token);
    }
}
