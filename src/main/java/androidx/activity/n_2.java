/*
 * Runs a handed-in command on the next draw of the owner's decor view. j() registers this object
 * as a draw listener, once only. execute() stores the command and then either invalidates the
 * view, when the listener is on, or posts a DispatchRunnable on the next animation frame. onDraw()
 * runs the stored command and clears it. run(), posted from onDraw, removes the listener.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import app.dispatch.DispatchRunnable;

public final class n_2 implements m_2, ViewTreeObserver.OnDrawListener, Runnable {
    public Runnable b;
    public final o_2 d;
    public final long a;
    public boolean c;

    public n_2(o_2 owner) {
        this.d = owner;
        long now = SystemClock.uptimeMillis();
        // The deadline is 10 seconds after construction. For example, if the object is created at
        // uptime 5,000 ms, a draw with no pending command after 15,000 ms stops listening.
        this.a = now + 10000L;
        this.c = false;
    }

    @Override
    public final void execute(Runnable command) {
        b = command;
        Window window = d.getWindow();
        View view = window.getDecorView();
        if (c) {
            Looper looper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            // invalidate() is used on the main thread and postInvalidate() on any other thread.
            if (looper == mainLooper) {
                view.invalidate();
            } else {
                view.postInvalidate();
            }
        } else {
            DispatchRunnable task = new DispatchRunnable(this, 5);
            view.postOnAnimation(task);
        }
    }

    @Override
    public final void j(View view) {
        if (c) return;
        c = true;
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnDrawListener(this);
    }

    @Override
    public final void onDraw() {
        Runnable r = b;
        if (r == null) {
            long now = SystemClock.uptimeMillis();
            long dl = a;
            if (now > dl) {
                // c goes false at once, so the next execute() takes the postOnAnimation path
                // instead of relying on a listener that is about to be removed.
                c = false;
                Window window = d.getWindow();
                View decor = window.getDecorView();
                decor.post(this);
            }
            return;
        }

        r.run();
        b = null;
        w_2 ref = d.mFullyDrawnReporter;
        boolean reported;
        // The reporter's flag is read under its lock. Once it is set, removal of the listener is
        // posted to the decor view instead of being done inside this draw callback.
        synchronized (ref.a) {
            reported = ref.b;
        }
        if (reported) {
            c = false;
            Window window = d.getWindow();
            View decor = window.getDecorView();
            decor.post(this);
        }
    }

    @Override
    public final void run() {
        Window window = d.getWindow();
        View decorView = window.getDecorView();
        ViewTreeObserver vto = decorView.getViewTreeObserver();
        vto.removeOnDrawListener(this);
    }
}
