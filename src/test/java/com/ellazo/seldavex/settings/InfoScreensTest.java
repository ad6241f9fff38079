/*
 * Tests the About screen (its What's new sheet, link buttons and a hidden card shown only for the
 * Hebrew interface), the Help & feedback FAQ and feedback mail, and the Translate list. Each test
 * starts from Ui.freshProcess(), and the default Locale captured when the test instance is created
 * is restored afterwards because one test switches the interface language. list() measures and
 * lays out a RecyclerView by hand so its rows exist as child views the tests can read. Start
 * intents are taken from the shadow of whichever context launched them, the activity or the
 * application.
 */
package com.ellazo.seldavex.settings;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.AboutActivity;
import com.ellazo.seldavex.activities.HelpFeedbackActivity;
import com.ellazo.seldavex.activities.TranslateActivity;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.FaqViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewBottomSheet;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewItem;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J82-J85: What's new, About (with its hidden card), Help & feedback, Translate. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when JUnit creates the test instance, before any test body can change the default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        Ui.freshProcess();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * A RecyclerView binds no rows until it is laid out; an exact width of 1080 and at most 4000
     * in height is room for the rows these tests read through getChildAt.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void whatsNewOpensOnChangelogThenHistoryNewestFirstAndItsPanels() throws Exception {
        // The controller is kept so the test can later pause and resume the activity.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        about.findViewById(R.id.activity_about_version_details_changelog_button).performClick();
        // The sheet is read from the activity's whatsNewDialog field after the changelog button
        // opens it.
        WhatsNewBottomSheet sheet = about.whatsNewDialog;
        assertTrue(sheet.isShowing());
        View root = sheet.findViewById(R.id.bottom_sheet_whatsnew_root);
        RecyclerView rows = list(root, R.id.bottom_sheet_whatsnew_list);
        assertEquals(3, rows.getAdapter().getItemCount()); // "3.55" header + Added + Fixed rows of changelog.json

        // history tab: empty → its own panel
        root.findViewById(R.id.bottom_sheet_whatsnew_notifications_button).performClick();
        // With an empty history the tab shows its own no-notifications panel.
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_sheet_whatsnew_no_notifications).getVisibility());

        // two messages pushed meanwhile: back in About, the history is refreshed, newest first
        Map<String, String> older = Map.of("title", "Old", "body", "b", "date", "01/01/26");
        Map<String, String> newer = Map.of("title", "New", "body", "b", "date", "02/01/26");
        // Two items are written as a JSON array under the history key, older first. After pause
        // and resume the list must hold both, with the newer one in row 0.
        UserDataManager.get().getPref(about).edit().putString(about.getString(R.string.whatsnew_key_notification_history),
                new Gson().toJson(Arrays.asList(new WhatsNewItem(older), new WhatsNewItem(newer)))).commit();
        controller.pause().resume();
        // The list is laid out again, since the refresh replaces its rows.
        rows = list(root, R.id.bottom_sheet_whatsnew_list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(Ui.texts(rows.getChildAt(0)).contains("New"));

        // notifications off → the disabled panel, whose button opens the system settings
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        root.findViewById(R.id.bottom_sheet_whatsnew_notifications_button).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.bottom_sheet_whatsnew_notifications_disabled).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
        root.findViewById(R.id.bottom_sheet_whatsnew_notifications_settings_button).performClick();
        // The intent is read from the application's shadow, so the settings screen is started
        // through the application context.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutButtonsOpenTheirTargets() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so each later read sees only the
        // button just clicked.
        about.findViewById(R.id.activity_about_social_media_twitter_button).performClick();
        Intent social = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals("https://twitter.com/example_handle", social.getDataString());
        about.findViewById(R.id.activity_about_version_details_licenses_button).performClick();
        assertEquals(OssLicensesMenuActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.activity_about_legal_privacy_policy_button).performClick();
        assertEquals(about.getString(R.string.auth_privacy_policy_url), shadowOf(about).getNextStartedActivity().getDataString());
        // the hidden card is for the Hebrew interface only
        assertEquals(View.GONE, about.findViewById(R.id.activity_about_kamhi_hint).getVisibility());
    }

    @Test
    public void hiddenCardInHebrewShowsOnFifthTapAndNoCodeMatches() {
        // Set before the activity is built, so the hidden card's hint is visible from the start.
        AppSettings.getPref().edit().putString(app.getString(R.string.settings_key_general_interface_language), "iw").commit();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View hint = about.findViewById(R.id.activity_about_kamhi_hint);
        View card = about.findViewById(R.id.activity_about_kamhi_card);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Four taps leave the card hidden, and the fifth shows it.
        for (int tap = 1; tap <= 4; tap++) hint.performClick();
        assertNotEquals(View.VISIBLE, card.getVisibility());
        hint.performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        int[] ids = {R.id.passcode_digit_1, R.id.passcode_digit_2, R.id.passcode_digit_3, R.id.passcode_digit_4};
        // Each attempt clears all four digits, then fills them with the attempt number. After five
        // codes that do not match, the maximum-attempts toast must show and no fragment may be
        // added.
        for (int attempt = 1; attempt <= 5; attempt++) {
            for (int id : ids) ((EditText) about.findViewById(id)).setText("");
            for (int id : ids) ((EditText) about.findViewById(id)).setText(String.valueOf(attempt));
        }
        assertEquals(about.getString(R.string.special_mode_maximum_attempts_reached), ShadowToast.getTextOfLatestToast());
        assertTrue(about.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void helpShowsFaqFromRemoteConfigAndMailsFeedback() throws Exception {
        // Fetching remote config and waiting for the FAQ data gives the help screen one FAQ item
        // to build.
        RemoteConfigUtils.fetchRemote();
        Ui.idleUntil(() -> FaqViewHelper.FAQ_DATA != null);
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        ViewGroup faq = help.findViewById(R.id.activity_help_feedback_faq_container);
        assertEquals(1, faq.getChildCount());
        TextView answer = faq.getChildAt(0).findViewById(R.id.item_faq_answer);
        // The state is recorded first, so the toggle is checked whichever way the answer starts.
        boolean shownBefore = answer.isShown();
        faq.getChildAt(0).findViewById(R.id.item_faq_icon).performClick();
        assertNotEquals(shownBefore, answer.getVisibility() == View.VISIBLE);

        // no mail app → nothing happens
        help.findViewById(R.id.activity_help_feedback_button_bug_report).performClick();
        assertNull(shadowOf(help).getNextStartedActivity());
        // A fake mail activity that accepts ACTION_SENDTO with the mailto scheme and the default
        // category gives the second click a handler.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        help.findViewById(R.id.activity_help_feedback_button_bug_report).performClick();
        Intent sent = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        Uri data = sent.getData();
        // Only the part before "&body=" is compared, because the body carries device details; the
        // decoded data must contain the Android version line.
        assertEquals("mailto:bug@app.example?subject=" + Uri.encode("Bug Report"), sent.getDataString().substring(0, sent.getDataString().indexOf("&body=")));
        assertTrue(Uri.decode(data.toString()).contains("Android version: "));
    }

    @Test
    public void translateListsTranslatorsAndLinks() {
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        // The list is found from the decor view and laid out so both of its rows exist.
        RecyclerView rows = list(translate.getWindow().getDecorView(), R.id.activity_translate_translators_list);
        assertEquals(2, rows.getAdapter().getItemCount()); // "Deutsch" header + one translator
        assertTrue(Ui.texts(rows.getChildAt(0)).contains("Deutsch"));
        assertTrue(Ui.texts(rows.getChildAt(1)).contains("Sample Translator"));
        // The translator row's twitter button opens that profile, and the activity's button opens
        // the URL held in a string resource.
        View twitter = ((ViewGroup) rows.getChildAt(1)).findViewById(R.id.list_item_translators_translator_twitter_button);
        twitter.performClick();
        assertEquals("https://twitter.com/example", shadowOf(translate).getNextStartedActivity().getDataString());
        translate.findViewById(R.id.activity_translate_button).performClick();
        assertEquals(translate.getString(R.string.seldavex_onesky_url), shadowOf(translate).getNextStartedActivity().getDataString());
    }
}
