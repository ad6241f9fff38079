/*
 * Checks under Robolectric that starting the main screen registers three notification channels,
 * and that push data messages either post a notification and add to the stored history or are
 * dropped. notifications() reads the shadowed NotificationManager, which records posted
 * notifications and channels. push() builds a RemoteMessage and hands it straight to
 * onMessageReceived on a freshly created service, so no messaging backend is involved. History
 * size is read before pushing, so the assertions hold whatever the history already contains.
 */
package com.ellazo.seldavex.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;
import com.ellazo.seldavex.misc.services.AppMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import static com.ellazo.seldavex.main.AccountTest.waitFor;
import static com.ellazo.seldavex.main.MainStartTest.app;
import static com.ellazo.seldavex.main.MainStartTest.startMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J80-J81: channels at start, push data messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    static ShadowNotificationManager notifications() {
        // Robolectric's shadow keeps every notification and channel the app posts, so tests can
        // count and inspect them after the fact.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static void push(String title, String date, String channel, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("body", "Body text");
        data.put("date", date);
        data.put("channel_id", channel);
        // The url key is left out entirely for a null url, so callers can test the message path
        // with no link.
        if (url != null) data.put("url", url);
        // Each call builds and creates a new service instance through Robolectric's lifecycle
        // before the message is delivered.
        AppMessagingService service = Robolectric.buildService(AppMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
    }

    @Test
    public void startCreatesTheThreeChannels() throws Exception {
        startMain(true);
        // Channels may be created after startMain returns, so the test polls until exactly three
        // exist before looking each one up by id.
        waitFor(() -> notifications().getNotificationChannels().size() == 3);
        for (String id : new String[]{"channel_id_sales", "channel_id_news", "channel_id_announcements"}) {
            assertNotNull(((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(id));
        }
    }

    @Test
    public void dataMessageShowsNotificationAndIsKeptInHistory() throws Exception {
        NotificationUtils.initialize(app());
        // Taken before the push so the last assertion counts only the one entry this message adds.
        int before = NotificationUtils.getNotificationHistory(app()).size();
        push("Sale", "01/02/26", "channel_id_sales", "https://news.example/sale");
        assertEquals(1, notifications().size());
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("channel_id_sales", shown.getChannelId());
        assertEquals("Sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Body text", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The pending intent's saved intent shows what a tap opens: MainActivity with the url
        // extra and the open-pro-upgrade flag set to true.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://news.example/sale", tap.getStringExtra(app().getString(R.string.notification_key_url)));
        assertTrue(tap.getBooleanExtra(app().getString(R.string.notification_key_open_pro_upgrade), false));
        assertEquals(before + 1, NotificationUtils.getNotificationHistory(app()).size());
    }

    @Test
    public void invalidMessagesOrNotificationsOffShowNothing() {
        NotificationUtils.initialize(app());
        int before = NotificationUtils.getNotificationHistory(app()).size();
        // Each of these four must be rejected: a day the month does not have (February has no
        // 31st), a channel id outside the three created, an ftp url, and an empty title.
        push("Bad date", "31/02/26", "channel_id_news", null);
        push("Bad channel", "01/02/26", "channel_id_other", null);
        push("Bad url", "01/02/26", "channel_id_news", "ftp://files.example/x");
        push("", "01/02/26", "channel_id_news", null);
        // Turned off last, so the final push is otherwise valid and only the disabled state stops
        // it.
        notifications().setNotificationsEnabled(false);
        push("Off", "01/02/26", "channel_id_news", null);
        assertEquals(0, notifications().size());
        // An unchanged history size shows that rejected messages are not saved either.
        assertEquals(before, NotificationUtils.getNotificationHistory(app()).size());
    }
}
