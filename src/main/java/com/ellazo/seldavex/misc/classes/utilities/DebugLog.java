package com.ellazo.seldavex.misc.classes.utilities;

import android.util.Log;

/**
 * Logcat helper. All output is skipped while DEBUG is false.
 */
public class DebugLog {

    /* Flag to enable the debug logger */
    private static final boolean DEBUG = false;
    /* Tag to easily display all logs related to the module */
    private static final String LOG_TAG ="Seldavex.log";

    /**
     * Method to display messages in the logcat if DEBUG is enabled.
     * @param tag Specific tag to add
     * @param message Message to display
     */
    public static void display(String tag, String message) {
        // Null messages are ignored, and surrounding whitespace is trimmed before logging.
        if (DEBUG && message != null) {
            Log.d(tag, message.trim());
        }
    }

    /**
     * Method to display messages in the logcat if DEBUG is enabled.
     * @param message Message to display
     */
    public static void display(String message) {
        display(LOG_TAG, message);
    }

    /**
     * Display the stack trace if an exception occurs and "DEBUG = true"
     * @param exception Exception to try and generate a log
     */
    public static void display(String where, Exception exception) {
        // Logs `where` and then one line per stack frame under LOG_TAG. The exception's own
        // message is not logged.
        if (!DEBUG) return;
        StackTraceElement[] stackTraceElements = exception.getStackTrace();
        if (stackTraceElements != null) {
            display(LOG_TAG, where);
            for (StackTraceElement element : stackTraceElements ) {
                display(LOG_TAG, element.toString());
            }
        }
    }
}
