/*
 * Static wrappers for newer platform calls: application-info flags with GET_META_DATA,
 * package-info flags of zero, registering a back callback, and casting an object to
 * OnBackInvokedCallback.
 */
package androidx.activity;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class p_2 {
    public static PackageManager.ApplicationInfoFlags e() {
        long flags = (long) PackageManager.GET_META_DATA;
        return PackageManager.ApplicationInfoFlags.of(flags);
    }

    public static PackageManager.PackageInfoFlags f() {
        long flags = 0L;
        return PackageManager.PackageInfoFlags.of(flags);
    }

    public static void s(OnBackInvokedDispatcher dispatcher, z_2 callback) {
        // 1000000 equals OnBackInvokedDispatcher.PRIORITY_OVERLAY, which is above the default
        // priority of 0.
        int priority = 1000000;
        dispatcher.registerOnBackInvokedCallback(priority, callback);
    }

    public static OnBackInvokedCallback i(Object callback) {
        return (OnBackInvokedCallback) callback;
    }
}
