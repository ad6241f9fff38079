/*
 * Runs one of two fixed actions chosen by kind: kind 0 only reads a static field of the
 * alarm-manager broadcast receiver, and every other kind calls CrashlyticsWorker.c().
 */
package app.dispatch;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

public final class ReceiverTask implements Runnable {
  public final int kind;

  public ReceiverTask(int kind) {
    this.kind = kind;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        // Touches the static field; the value is not used.
        int unusedValue = AlarmManagerSchedulerBroadcastReceiver.a;
        return;
      default:
        CrashlyticsWorker.c();
    }
  }
}
