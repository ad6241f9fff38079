/*
 * Sends Crashlytics reports through a DataTransport and keeps a backoff counter that moves with
 * how full a bounded queue is. The constructor reads the upload-rate and backoff settings, sizes
 * pendingQueue from the per-minute rate and puts a single-thread executor on it. sendReport wraps
 * each report in a highest-priority event and hands it to a ConsentInfoCallback that also receives
 * this sender, so the public state here is reachable from that callback.
 */
package crashlytics.report;

import transport.DataTransport;

import android.os.SystemClock;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.OnDemandCounter;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.settings.Settings;

import consent.ConsentInfoCallback;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import event.EventPriority;
import event.ReportEvent;

public final class RateLimitedReportSender {
    public final DataTransport transport;
    public final OnDemandCounter onDemandCounter;

    /**
     * One worker thread; tasks that arrive while it is busy wait in pendingQueue, and once that
     * queue is full the executor's default policy rejects further tasks with
     * RejectedExecutionException.
     */
    public final ThreadPoolExecutor sendExecutor;
    public final ArrayBlockingQueue<Runnable> pendingQueue;
    public final int queueCapacity;

    public final double uploadRatePerMinute;
    public final double backoffBase;
    public final long backoffStepMillis; // aka backoffStepDuration
    public final long startRealtimeMillis;

    /**
     * Backoff counter that refillTokens keeps between 0 and 100.
     */
    public int tokens;
    /**
     * Wall-clock time of the last counter change; 0 means refillTokens has not run yet.
     */
    public long lastRefillMillis;

    public RateLimitedReportSender(
            DataTransport transport,
            Settings settings,
            OnDemandCounter onDemandCounter
    ) {
        this.uploadRatePerMinute = settings.onDemandUploadRatePerMinute;
        this.backoffBase = settings.onDemandBackoffBase;
        // Seconds become milliseconds, so 60 s gives 60000 ms; the long literal makes the product
        // a long. This must be positive, since refillTokens divides by it.
        this.backoffStepMillis = settings.onDemandBackoffStepDurationSeconds * 1000L;

        this.transport = transport;
        this.onDemandCounter = onDemandCounter;

        this.startRealtimeMillis = SystemClock.elapsedRealtime();

        // Drops the fraction, so a rate of 10.5 gives 10; a rate below 1 gives 0, which the
        // ArrayBlockingQueue constructor rejects with IllegalArgumentException.
        this.queueCapacity = (int) uploadRatePerMinute;
        this.pendingQueue = new ArrayBlockingQueue<>(queueCapacity);
        this.sendExecutor = new ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                pendingQueue
        );

        this.tokens = 0;
        this.lastRefillMillis = 0L;
    }

    // Steps the count up (max 100) while the queue is full and down (min 0) otherwise,
    // once per elapsed backoff step.
    public final int refillTokens() {
        if (lastRefillMillis == 0L) {
            lastRefillMillis = System.currentTimeMillis();
        }

        // Counts whole steps since the last change, so 150000 ms elapsed with 60000 ms steps gives
        // n = 2; the first call starts the clock and sees n = 0.
        int n = (int) ((System.currentTimeMillis() - lastRefillMillis) / backoffStepMillis);
        int result;

        if (pendingQueue.size() == queueCapacity) {
            result = Math.min(100, tokens + n);
        } else {
            result = Math.max(0, tokens - n);
        }

        // The timestamp moves only on a real change, so while the counter is pinned at 0 or 100
        // time keeps adding up, and a later change of queue state can apply many steps at once.
        if (tokens != result) {
            tokens = result;
            lastRefillMillis = System.currentTimeMillis();
        }

        return result;
    }

    public final void sendReport(
            final CrashlyticsReportWithSessionId reportWithSessionId,
            final TaskCompletionSource<CrashlyticsReportWithSessionId> tcs
    ) {
        Logger.getLogger().d("Sending report through Google DataTransport: " +
                reportWithSessionId.getSessionId());

        // True only within 2000 ms of construction on the realtime clock; passed to the callback
        // as its first argument.
        boolean durationPassed = SystemClock.elapsedRealtime() - startRealtimeMillis < 2000L;
        CrashlyticsReport report = reportWithSessionId.getReport();

        ReportEvent reportEvent = new ReportEvent(report, EventPriority.HIGHEST, null);

        // This method never completes tcs itself; the outcome of the send is left to the callback.
        ConsentInfoCallback callback = new ConsentInfoCallback(durationPassed, this, tcs, reportWithSessionId);

        transport.send(reportEvent, callback);
    }

}
