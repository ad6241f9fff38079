/*
 * Receives a background result as a plain Object; BackgroundJob calls it on the main thread.
 */
package com.ellazo.seldavex.misc.classes.top_level;

public interface ResultCallback {
    void accept(Object item);
}
