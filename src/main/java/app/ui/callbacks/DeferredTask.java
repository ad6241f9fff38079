package app.ui.callbacks;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.t_2;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.ellazo.seldavex.activities.LocationEntryActivity;

import app.dispatch.TaskDispatcher;

import f2.b0_2;
import f2.w_2;

import j2.h0_2;
import j2.q;
import j2.u_2;
import j2.y_2;

/**
 * Runnable that applies one deferred action to subject, picked by type. The subject's class must
 * match the type, or the cast throws ClassCastException. value is the argument handed on.
 */
public final class DeferredTask implements Runnable {

    public final int type;
    public final Object subject;
    public final int value;

    public DeferredTask(Object subject, int value, int type) {
        this.type = type;
        this.subject = subject;
        this.value = value;
    }

    /**
     * Always sets type 2; fromPause is not stored.
     */
    public DeferredTask(h0_2 subject, int value, boolean fromPause) {
        this.type = 2;
        this.subject = subject;
        this.value = value;
    }

    @Override
    public final void run() {
        // The type selects which deferred action runs on the subject
        switch (type) {
            // Type 0 expects a LocationEntryActivity; value is the area position posted by
            // LocationEntryCallback.
            case 0:
                ((LocationEntryActivity) subject).areasList.h0(value);
                return;
            case 1:
                ((j0.b_2) subject).h(value);
                return;
            case 2:
                h0_2 gameLogic = (h0_2) subject;
                k2.d_2 outMessages = gameLogic.O;
                int entrySet = ((j2.d_2) gameLogic.a[value].e).b;
                outMessages.k(outMessages.j(),
                        1033, new q(13));
                return;
            case 3:
                y_2 activityObj = ((l2.h_2) subject).b;
                String debugInfo = b0_2.a;
                t_2 worker = activityObj.a.U;
                u_2 runnable = new u_2(value, 1);
                worker.getClass();
                // The comparison is true only on the thread whose Looper backs worker.c.
                f2.a_2.h(Looper.myLooper() == ((w_2) worker.c).a.getLooper());
                worker.a++;
                worker.I(new TaskDispatcher(20, worker, runnable));
                Integer result = (Integer) worker.e;
                worker.O(value);
                return;
            default:
                // Does nothing when behavior.H.get() yields null.
                SideSheetBehavior behavior = (SideSheetBehavior) subject;
                View view = (View) behavior.H.get();
                if (view != null) {
                    behavior.z(view, false, value);
                }
        }
    }
}
