package consent;

import android.content.Context;

import callbacks.Callback;

import app.consent.ConsentUpdateSuccessListener;

import app.immutable.BillingQueries;
import app.immutable.ImmutableListBuilder;
import app.immutable.RegularImmutableArray;

import media.EventBatch;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.Utils;

import crashlytics.report.RateLimitedReportSender;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import runnables.TaskRunnable;

import transport.NameLookup;

import tracks.AbilityRepository;
import tracks.BatchContext;
import tracks.CubeUtils;
import tracks.EvolutionChainLink;
import tracks.Trackable;

// Shared callback object; which role it plays depends on the constructor used and the method called.
public final class ConsentInfoCallback implements ConsentUpdateSuccessListener, NameLookup, Trackable
{
    public final Object manager;
    public final Object context;
    public final Object callback;
    public final boolean waitForUpdate;
    
    public ConsentInfoCallback(final ConsentManager manager, final Context context, final Callback callback, final boolean waitForUpdate) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.waitForUpdate = waitForUpdate;
    }
    
    @Override
    public RegularImmutableArray create(final int n, final EventBatch eventBatch, final int[] array) {
        // In this role, manager, context and callback must hold a CubeUtils, a BatchContext and an
        // int[].
        final CubeUtils cubeUtils = (CubeUtils)this.manager;
        final BatchContext batchContext = (BatchContext)this.context;
        final int[] values = (int[])this.callback;
        final EvolutionChainLink evolutionChainLink = new EvolutionChainLink(cubeUtils, batchContext);
        // n indexes values, and array must have at least eventBatch.length entries, one per batch
        // item.
        final int n2 = values[n];
        final ImmutableListBuilder builder = BillingQueries.builder();
        // Builds one AbilityRepository per item, all sharing one EvolutionChainLink and the same
        // n2.
        for (int i = 0; i < eventBatch.length; ++i) {
            builder.add(new AbilityRepository(n, eventBatch, i, batchContext, array[i], this.waitForUpdate, evolutionChainLink, n2));
        }
        return builder.build();
    }
    
    @Override
    public void onComplete(final Exception result) {
        // In this role, the fields hold the report sender, the completion source and the report to
        // deliver.
        final RateLimitedReportSender rateLimitedReportSender = (RateLimitedReportSender)this.manager;
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.context;
        final CrashlyticsReportWithSessionId crashlyticsReportWithSessionId = (CrashlyticsReportWithSessionId)this.callback;
        // On failure, the task ends with the exception and no background thread is started.
        if (result != null) {
            taskCompletionSource.trySetException(result);
            return;
        }
        // Waits at most 2 seconds for the started thread before completing, so the caller is never
        // held longer than that.
        if (this.waitForUpdate) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new TaskRunnable(5, rateLimitedReportSender, countDownLatch)).start();
            Utils.awaitUninterruptibly(countDownLatch, 2L, TimeUnit.SECONDS);
        }
        taskCompletionSource.trySetResult(crashlyticsReportWithSessionId);
    }
    
    @Override
    public void onConsentInfoUpdateSuccess() {
        // Only valid for the instance built with the ConsentManager constructor.
        ConsentManager.onConsentInfoUpdated((ConsentManager)this.manager, (Context)this.context, (Callback)this.callback, this.waitForUpdate);
    }
    
    public ConsentInfoCallback(final boolean waitForUpdate, final Object manager, final Object context, final Object callback) {
        this.manager = manager;
        this.context = context;
        this.waitForUpdate = waitForUpdate;
        this.callback = callback;
    }
}
