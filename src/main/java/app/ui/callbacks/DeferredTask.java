/*
 * Runnable that holds a subject, an int value and a type so an action can run later, for example
 * from a view's post queue.
 */
package app.ui.callbacks;

import com.ellazo.seldavex.activities.LocationEntryActivity;


public final class DeferredTask implements Runnable {

    public final int type;
    public final Object subject;
    public final int value;

    public DeferredTask(Object subject, int value, int type) {
        this.type = type;
        this.subject = subject;
        this.value = value;
    }

    @Override
    public final void run() {
        // The type selects which deferred action runs on the subject
        switch (type) {
            // Only type 0 acts: it scrolls the activity's area list to the position in value;
            // other types return without effect.
            case 0:
                ((LocationEntryActivity) subject).areasList.scrollToPosition(value);
                return;
        }
    }
}
