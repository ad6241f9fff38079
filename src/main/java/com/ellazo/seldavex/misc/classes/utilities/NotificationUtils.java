package com.ellazo.seldavex.misc.classes.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewItem;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import callbacks.PermissionResultCallback;
import flags.AppFlags;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static helpers for FCM data messages: channel setup, payload checks, display, the
 * POST_NOTIFICATIONS request flow and a local history of shown messages.
 */
public class NotificationUtils {


//region Variables & Constants
    // Notification channels IDs.
    private static final String CHANNEL_NEWS = "channel_id_news";
    private static final String CHANNEL_ANNOUNCEMENTS = "channel_id_announcements";
    /**
     * CHANNEL_SALES is the only channel with special handling. sendNotification drops it for pro
     * users, and otherwise flags the click intent to open the pro upgrade.
     */
    private static final String CHANNEL_SALES = "channel_id_sales";

    // A set of valid channel IDs for easy validation.
    private static final List<String> VALID_CHANNEL_IDS = Arrays.asList(
            CHANNEL_SALES,
            CHANNEL_NEWS,
            CHANNEL_ANNOUNCEMENTS
    );

    /**
     * Day, month and two-digit year separated by slashes. isValidDate parses non-leniently, so an
     * out-of-range day or month is rejected.
     */
    private static final String DATE_FORMAT = "dd/MM/yy";

    // Atomic counter for generating unique notification IDs.
    private static final AtomicInteger counter = new AtomicInteger(0);
//endregion Variables & Constants


//region Methods
    /** Called when the task to fetch the FCM token completes. */
    public static void onTokenComplete(Context context, Task<String> task) {

        // This only logs. The token is not stored, and the saved debug token below is logged
        // whatever the outcome.
        if (task.isSuccessful() && task.getResult() != null) {

            DebugLog.display("FCM Device registration token is:");
            DebugLog.display(task.getResult());
        } else {

            DebugLog.display(
                    "Failed to get FCM token",
                    task.getException()
            );
        }



        // "Empty" is only the fallback when no debug token was saved under this key.
        String newToken = AppSettings.getPref().getString(
                context.getString(R.string.debug_key_fcm_new_device_token),
                "Empty"
        );

        DebugLog.display("FCM Device registration NEW token is:");
        DebugLog.display(newToken);
    }

    /** Gets a new unique notification ID. */
    private static int createID() {

        // The first ID is 1. The counter restarts at 0 with each process, so IDs are unique only
        // within one process, and a reused ID replaces a notification still shown with that ID.
        return counter.incrementAndGet();
    }

    /**
     * Creates a notification channel.
     *
     * @param context      The application context.
     * @param channelId    The unique ID of the channel.
     * @param nameResId    The resource ID for the channel's name.
     * @param descResId    The resource ID for the channel's description.
     */
    private static void createNotificationChannel(Context context, String channelId, int nameResId, int descResId) {

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        // Check if the channel already exists to avoid replacing it.
        if (notificationManager.getNotificationChannel(channelId) == null) {

            // Name and description are read only when the channel is new, so an existing channel
            // keeps the text it was created with.
            CharSequence name = context.getString(nameResId);
            String description = context.getString(descResId);
            // The importance of the channel determines how the user is interrupted
            // by notifications. IMPORTANCE_DEFAULT will make a sound and appear in the shade.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);

            // Register the channel with the system. You can't change the importance or other
            // notification behaviors after this.
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns an empty list when the user prefs are unavailable or nothing has been saved yet.
     * saveNotification writes the same key.
     */
    public static ArrayList<WhatsNewItem> getNotificationHistory(Context context) {

        ArrayList<WhatsNewItem> notificationHistory = new ArrayList<>();

        SharedPreferences pref = UserDataManager.get().getPref(context);

        String notificationHistoryString = null;

        if (pref != null) {

            notificationHistoryString = pref.getString(
                    context.getString(R.string.whatsnew_key_notification_history),
                    null
            );
        }

        if (notificationHistoryString != null) {

            Type type = new TypeToken<ArrayList<WhatsNewItem>>() {}.getType();

            notificationHistory = new Gson().fromJson(
                    notificationHistoryString,
                    type
            );
        }

        return notificationHistory;
    }

    /**
     * Only request code 1117 is handled, the code requestNotificationsPermission asks with. Other
     * results are ignored and the callback is not called.
     */
    public static void handleNotificationsPermissionResult(
            Context context,
            int requestCode,
            String[] permissions,
            int[] grantResults,
            PermissionResultCallback callback
    ) {

        if (requestCode == 1117) {

            boolean granted = false;

            // permissions and grantResults are read pairwise, so they must have the same length.
            // Only the first POST_NOTIFICATIONS entry is used.
            for (int i = 0; i < permissions.length; i++) {

                if (permissions[i].equals(Manifest.permission.POST_NOTIFICATIONS)) {

                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;

                    // Recorded on grant and on denial alike, so after onboarding
                    // shouldRequestNotificationPermission stops asking.
                    permissionRequested(true);

                    if (callback != null) {

                        callback.onResult(granted);
                    }

                    DebugLog.display(
                            granted ?
                                    "User granted notifications permission." :
                                    "User denied notifications permission."
                    );

                    return;
                }
            }
        }
    }

    /** Creates the app's notification channels. */
    public static void initialize(Context context) {

        // Channel for sales & products/services news.
        createNotificationChannel(
                context,
                CHANNEL_SALES,
                R.string.notification_channel_sales,
                R.string.notification_channel_description_sales
        );

        // Channel for app news and updates.
        createNotificationChannel(
                context,
                CHANNEL_NEWS,
                R.string.notification_channel_news,
                R.string.notification_channel_description_news
        );

        // Channel for everything else
        createNotificationChannel(
                context,
                CHANNEL_ANNOUNCEMENTS,
                R.string.notification_channel_announcements,
                R.string.notification_channel_description_announcements
        );
    }

    /** This is an internal method that validates the integrity of the data included in the notification (FCM). */
    private static boolean isDataValid(Map<String, String> data) {

        // --- 1. Check for Null Map ---
        if (data == null) {

            DebugLog.display("Notification validation failed: Data map is null.");
            return false;
        }

        // --- 2. Check for Blank or Null Title/Body ---
        String title = data.get("title");
        String body = data.get("body");

        // Empty strings count as missing, so a payload with an empty title or body is rejected.
        if (title == null || title.isEmpty() || body == null || body.isEmpty()) {

            DebugLog.display("Notification validation failed: title or body is missing.");
            return false;
        }

        // --- 3. Validate Date and Format ---
        String dateString = data.get("date");

        if (dateString == null || !isValidDate(dateString)) {

            DebugLog.display("Notification validation failed: Invalid or missing date.");
            return false;
        }

        // --- 4. Validate Channel ID ---
        String channelId = data.get("channel_id");

        if (channelId == null || !VALID_CHANNEL_IDS.contains(channelId)) {

            DebugLog.display("Notification validation failed: Invalid or missing channel ID.");
            return false;
        }

        // --- 5. Validate URL (if present) ---
        String url = data.get("url");

        // The URL is optional. An absent one passes, but a present one must have an http or https
        // scheme.
        if (url != null && !isValidUrl(url)) {

            DebugLog.display("Notification validation failed: Invalid URL.");
            return false;
        }

        return true;
    }

    /** This is an internal method that validates the date, ensure it is valid and well formatted. */
    private static boolean isValidDate(String dateString) {

        // SimpleDateFormat is set with pattern and the US locale to ensure default formatting.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        // Prevent dates like "32/01/23" from being accepted.
        dateFormat.setLenient(false);

        try {

            dateFormat.parse(dateString);
            return true;
        } catch (ParseException e) {

            DebugLog.display("Invalid date format: " + dateString);
            return false;
        }
    }

    /** This is an internal method that validates a URL, ensure it is valid and well formatted. */
    private static boolean isValidUrl(String urlString) {

        if (urlString == null || urlString.isEmpty()) return false;

        try {

            Uri uri = Uri.parse(urlString);
            // The comparison ignores case, so "HTTPS" passes. A string without a scheme gives a
            // null scheme and fails.
            String scheme = uri.getScheme();

            // checks that the scheme is either "http" or "https"
            return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
        } catch (Exception e) {

            return false;
        }
    }

    /** Starts an activity to show notification settings. */
    public static void openNotificationSettings(Context context) {

        if (context == null) return;

        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

        // Put the app's package name so the settings page knows which app to display.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

        context.startActivity(intent);
    }

    /** Call this method to register that a permission was requested (also for old OS (API < 33) */
    public static void permissionRequested(boolean requested) {

        // This uses the wrapped app context, so callers need no Context.
        // shouldRequestNotificationPermission reads the same key.
        AppSettings.getPref().edit().putBoolean(
                PokemonViewHelper.get().getWrappedContext().getString(R.string.settings_key_notification_permission_requested),
                requested
        ).apply();
    }

    /** Manually prints the device Firebase token to the log console (for debug purpose). */
    public static void printDeviceToken(Context context) {

        // Asynchronous. onTokenComplete runs when the token task finishes, whether it succeeded or
        // failed.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> onTokenComplete(context, task));
    }

    /** Call this method to request notifications permissions */
    public static void requestNotificationsPermission(Activity activity) {

        if (activity == null) return;

        // Below API 33 there is no runtime permission to ask for. The user is sent to the app's
        // notification settings, and no permission result arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // 1117 must match the request code checked in handleNotificationsPermissionResult.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    1117
            );
        } else {

            // Fallback to App Settings if API < 33
            openNotificationSettings(activity);
        }
    }

    /** save notification data into the notification history. */
    private static void saveNotification(Context context, Map<String, String> data) {

        // The whole list is read, appended to and rewritten as one string under the history key.
        // If the user prefs are unavailable, nothing is stored.
        ArrayList<WhatsNewItem> notificationHistory = getNotificationHistory(context);

        notificationHistory.add(new WhatsNewItem(data));

        String jsonList = new Gson().toJson(notificationHistory);

        SharedPreferences pref = UserDataManager.get().getPref(context);

        if (pref != null) {

            pref.edit().putString(
                    context.getString(R.string.whatsnew_key_notification_history),
                    jsonList
            ).apply();
        }
    }

    /**
     * Builds and displays a notification.
     *
     * @param context    The application context.
     * @param data       The data payload from the FCM message.
     */
    public static void sendNotification(Context context, RemoteMessage data) {

        NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(context);

        // When this check fails, the method returns before validation, so the message is neither
        // shown nor added to the history.
        if (!notificationHelper.areNotificationsEnabled()) {

            DebugLog.display("Notification are disabled. Not showing notification.");
            return;
        }

        Map<String, String> dataMap = data.getData();

        // After this, title, body, date and a known channel_id are present. url may still be null.
        if (!isDataValid(dataMap)) {

            DebugLog.display("Notification data is not valid. Not showing notification.");
            return;
        }

        // Sales messages for pro users return below, before the history save, so they never enter
        // the history.
        String channelId = dataMap.get("channel_id");

        // If the channel ID is set to CHANNEL_SALES, then we will not show it if the user is pro.
        if (channelId == null || (channelId.equals(CHANNEL_SALES) && AppFlags.isPro())) return;

        String uriString = dataMap.get("url");

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // And we send it to the MainActivity to open the billing popup.
        if (channelId.equals(CHANNEL_SALES))
            intent.putExtra(context.getString(R.string.notification_key_open_pro_upgrade), true);

        // if notification has a URL, we send it to the intent so the MainActivity can open it on a browser.
        if (uriString != null)
            intent.putExtra(context.getString(R.string.notification_key_url), uriString);

        // This creates a "back stack" for the intent. If you hit the back button from the
        // destination activity, you will be taken to the MainActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);

        // Define the PendingIntent, which is what the user clicks on.
        // FLAG_IMMUTABLE is required for security on Android 12 (API 31) and above.
        PendingIntent clickPendingIntent = stackBuilder.getPendingIntent(
                (channelId + "|" + uriString).hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Extract Title and Body from data payload (overriding notification section for consistency)
        String title = dataMap.get("title");
        String messageBody = dataMap.get("body");

        // build the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_pokeball)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(clickPendingIntent)
                .setColor(PokemonViewHelper.get().getColor(R.color.app_red))
                .setAutoCancel(true);

        // The history entry is saved after this block even when the check inside it fails and
        // nothing is posted.
        Notification notification;

        // Show the notification with a unique ID.
        if (notificationHelper.areNotificationsEnabled()) {

            // An ID is taken only when a notification is posted.
            int id = createID();

            notification = builder.build();

            notificationHelper.notify(id, notification);
        }

        // save notification
        saveNotification(context, dataMap);
    }

    /** Determines if the app should request the POST_NOTIFICATIONS permission based on OS version and runtime state. */
    public static boolean shouldRequestNotificationPermission(Context context) {

        // Returns true only when a prompt should be shown. A null context never prompts.
        if (context == null) return false;

        // Below API 33 the result is just the negation of areNotificationsEnabled(), and the saved
        // requested flag is never read.
        boolean permissionRequested = false;

        // The POST_NOTIFICATIONS permission was introduced in Android 13 (Tiramisu, API 33).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            // All app notifications have been disabled or the device is running Android 12L (API 32) or lower.

            NotificationManagerCompat notificationsHelper = NotificationManagerCompat.from(context);

            // Simply check if the whole system's setting for your app is turned off.
            // If it's turned off, this will be false.
            return !notificationsHelper.areNotificationsEnabled();
        }

        // A granted permission never prompts, whatever the onboarding state.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED) {

            return false;
        }

        // Before onboarding the answer is always true, even if the user was asked before. The
        // saved flag only counts after onboarding.
        if (!AppSettings.didOnboarding()) {

            return true;
        } else {

            // Check if your custom onboarding flow set the flag.
            SharedPreferences pref = AppSettings.getPref();

            permissionRequested = pref.getBoolean(
                    context.getString(R.string.settings_key_notification_permission_requested),
                    false
            );
        }

        // The user will be prompted and needs to grant the permission.
        return !permissionRequested;
    }
//endregion Methods

}
