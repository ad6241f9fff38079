/*
 * Static wrappers that each make one platform call: window contrast enforcement, audio capture
 * policy and offloaded playback, the notification delegate, and saving a CoordinatorLayout's
 * styled attributes for inspection.
 */
package androidx.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ellazo.seldavex.R;

public abstract class t_2 {
    public static void r(Window window) {
        // Turns off contrast enforcement behind the status bar.
        window.setStatusBarContrastEnforced(false);
    }

    public static void j(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }

    public static void i(NotificationManager manager) {
        // i makes the Google Play services package the notification delegate; z clears the
        // delegate by passing null.
        String packageName = "com.google.android.gms";
        manager.setNotificationDelegate(packageName);
    }

    public static void z(NotificationManager manager) {
        manager.setNotificationDelegate(null);
    }

    public static void k(AudioTrack.Builder builder, boolean enabled) {
        builder.setOffloadedPlayback(enabled);
    }

    public static void A(Window window) {
        // Unlike r, this method turns enforcement on, and for the navigation bar.
        window.setNavigationBarContrastEnforced(true);
    }

    public static void s(CoordinatorLayout layout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray a) {
        // Records the attributes against the coordinatorLayoutStyle default style attribute, with
        // 0 as the default style resource.
        layout.saveAttributeDataForStyleable(context, attrs, attributeSet, a, R.attr.coordinatorLayoutStyle, 0);
    }
}
