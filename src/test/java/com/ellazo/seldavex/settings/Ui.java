package com.ellazo.seldavex.settings;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Small shared waits and checks for the settings-area tests. */
final class Ui {
    private Ui() {
    }

    /** Idles the main looper until the condition holds (at most 20 s); returns the last answer. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /**
     * Each test is a new app start, but the JVM keeps the app's static caches from earlier tests
     * (on a device a new process would clear them): drop those the tested screens read.
     */
    static void freshProcess() throws Exception {
        clear(consent.ConsentReader.class, "sDefaultSP", null);
        clear(consent.ConsentManager.class, "instance", null);
        clear(com.google.android.ump.UserMessagingPlatform.class, "consentInformation", null);
        Class<?> settings = com.ellazo.seldavex.misc.classes.utilities.AppSettings.class;
        clear(settings, "IS_ADULT", null);
        clear(settings, "VERIFIED_AGE", 0);
        clear(settings, "IS_DARK_MODE", null);
        clear(settings, "IS_FIRST_OPEN", null);
        com.ellazo.seldavex.misc.classes.top_level.AppProcess.APP_FRAGMENT_MANAGER = null;
        clear(flags.AppFlags.class, "productFlags", null);
        app.consentsettings.ConsentOptions.debugGeographyForTests = 0;
        com.android.billingclient.api.BillingClient.setOwnedPurchasesForTest(java.util.Collections.emptyList());
    }

    private static void clear(Class<?> owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The texts of all shown TextViews under the view, joined by '|'. */
    static String texts(android.view.View view) {
        if (view.getVisibility() != android.view.View.VISIBLE) return "";
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(texts(group.getChildAt(i)));
        }
        return all.toString();
    }

    /** True once the analytics stand-in logged the event. */
    static boolean logged(String event) {
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.startsWith("Logging event: " + event + ","));
    }
}
