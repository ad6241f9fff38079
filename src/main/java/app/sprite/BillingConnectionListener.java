/*
 * Billing client state listener: when setup finishes, it logs the response code together with the
 * stored mode and runs the queued task only on success. A disconnect is only logged.
 */
package app.sprite;

import app.billing.BillingManager;

import callbacks.Callback;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

/**
 * Runs the queued billing task once the client has connected (BillingManager.runWhenConnected).
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final BillingManager manager;
    public final Callback task;
    public final int mode;

    public BillingConnectionListener(BillingManager manager, Callback task, int mode) {
        this.manager = manager;
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        DebugLog.display("Billing setup finished [" + billingResult.getResponseCode() + "] for task " + mode);
        // 0 is the billing library's OK response code; on any other code the task is not run and
        // nothing here retries it.
        if (billingResult.getResponseCode() == 0) {
            task.runCallback();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        DebugLog.display("Billing service disconnected");
    }
}
