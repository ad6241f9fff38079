package app.tasks;

import com.leinardi.android.speeddial.SpeedDialView;

import callbacks.Callback;

/**
 * Speed-dial main-button listener of single-action mode (kind 12): a tap runs the callback.
 */
public final class CallbackListener implements SpeedDialView.OnChangeListener {
    public final Callback callback;
    public final int kind;

    public CallbackListener(Callback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public boolean onMainActionSelected() {
        callback.runCallback();
        return true;
    }

    @Override
    public void onToggleChanged(boolean isOpen) {
    }
}
