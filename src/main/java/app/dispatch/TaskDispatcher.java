package app.dispatch;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.metrics.NetworkEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.telephony.TelephonyManager;

import androidx.appcompat.widget.t_2;

import audio.AudioHolder;

import callbacks.ResultPayload;
import callbacks.SuccessCallback;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.ImageDownload;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigKt$configUpdates$1$registration$1;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundJob;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.ResultCallback;

import app.dex.list.DexListAdapter;

import app.dex.ui.DexFragment;

import executors.QueuedExecutor;

import fonts.FontLoadCallback;

import futures.SettableResult;

import app.tasks.Holder;

import media.PeriodModel;
import media.TimelineModel;

import mediautil.Checks;
import mediautil.ConnectivityReceiver;
import mediautil.DisplayInfoCallback;
import mediautil.LooperHolder;
import mediautil.NetworkMonitor;
import mediautil.ReadySignal;
import mediautil.UpdateTask;

import metrics.MetricsCollector;

import perfevents.PendingMetric;

import playback.InfoUpdate;

import player.CombinedTimeline;
import player.IndexedRunnable;
import player.PlayerCore;
import player.PlayerState;
import player.SourceSnapshot;

import source.PeriodKey;

import updates.UpdateProducer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

/**
 * Runs one small action chosen by kind. The types of target and argument are fixed per kind; a
 * mismatch fails with ClassCastException when run. Any kind above 28 takes the default branch.
 */
public final class TaskDispatcher implements Runnable {
  public final int kind;
  public final Object target;
  public final Object argument;

  public TaskDispatcher(int kind, Object target, Object argument) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    // Shared scratch value: case 22 stores a network type code in it, and case 27 uses non-zero to
    // mean a discontinuity is reported.
    int code = 1;
    switch (kind) {
      case 0:
        JobService jobService = (JobInfoSchedulerService) target;
        JobParameters jobParameters = (JobParameters) argument;
        int unusedValue = JobInfoSchedulerService.a;
        // Passing false tells the platform this job does not need rescheduling.
        jobService.jobFinished(jobParameters, false);
        break;
      case 1:
        DeviceCacheManager.a((DeviceCacheManager) this.target, (Context) this.argument);
        break;
      case 2:
        ComponentRuntime.b((com.google.firebase.components.l_2) this.target,
            (Provider) this.argument);
        break;
      case 3:
        ComponentRuntime.d((com.google.firebase.components.k_2) this.target,
            (Provider) this.argument);
        break;
      case 4:
        Map.Entry entry = (Map.Entry) this.target;
        Event event = (Event) this.argument;
        ((EventHandler) entry.getKey()).handle(event);
        break;
      case 5:
        com.google.firebase.concurrent.a_2 factory = (com.google.firebase.concurrent.a_2) this.target;
        Runnable runnable = (Runnable) this.argument;
        // Priority and thread policy are applied to the current thread before the task runs, so
        // they remain in force afterwards.
        android.os.Process.setThreadPriority(factory.c);
        StrictMode.ThreadPolicy threadPolicy = factory.d;
        if (threadPolicy != null) {
          StrictMode.setThreadPolicy(threadPolicy);
        }
        runnable.run();
        break;
      case 6:
        Callable callable = (Callable) this.target;
        SettableResult future = (com.google.firebase.concurrent.h_2) ((Holder) this.argument).target;
        try {
          // A throwing callable fails the future instead of propagating out of run().
          future.set(callable.call());
        } catch (Exception e) {
          future.setException(e);
        }
        break;
      case 7:
        com.google.firebase.concurrent.j limitedExecutor = (com.google.firebase.concurrent.j) this.target;
        Runnable queuedTask = (Runnable) this.argument;
        Semaphore semaphore = limitedExecutor.b;
        try {
          // The permit is released in finally, so a task that throws does not keep it held.
          queuedTask.run();
        } finally {
          semaphore.release();
          limitedExecutor.a();
        }
        break;
      case 8:
        ((com.google.firebase.crashlytics.internal.common.k_2) this.target).c(
            (String) this.argument, Boolean.FALSE);
        break;
      case 9:
        CrashlyticsCore.h((CrashlyticsCore) this.target, (Map) this.argument);
        break;
      case 10:
        CrashlyticsCore.c((CrashlyticsCore) this.target, (Throwable) this.argument);
        break;
      case 11:
        CrashlyticsCore.d((CrashlyticsCore) this.target, (String) this.argument);
        break;
      case 12:
        UserMetadata.b(
            (UserMetadata) this.target,
            (List) this.argument);
        break;
      case 13:
        ((TaskCompletionSource) this.target).trySetResult((DataSnapshot) this.argument);
        break;
      case 14:
        ImageDownload.a((ImageDownload) this.target,
            (TaskCompletionSource) this.argument);
        break;
      case 15:
        AppStartTrace.b((AppStartTrace) this.target, (TraceMetric.Builder) this.argument);
        break;
      case 16:
        RemoteConfigKt$configUpdates$1$registration$1.a(
            (UpdateProducer) this.target, (ConfigUpdate) this.argument);
        break;
      case 17:
        PokemonViewHelper.handleMarkDataSetChange(
            ((DexListAdapter) this.target),
            (DexFragment) this.argument);
        break;
      case 18:
        BackgroundJob.deliverResult(
            (ResultCallback) this.target, this.argument);
        break;
      case 19:
        Context context = (Context) this.target;
        ReadySignal signal = (ReadySignal) this.argument;
        AudioHolder.audioManager = (AudioManager) context.getSystemService("audio");
        // Opened only after the manager is stored, so a waiter released by the signal sees the
        // field already set.
        signal.open();
        break;
      case 20:
        t_2 stateHolder = (t_2) this.target;
        Object apply = ((IndexedRunnable) this.argument).apply(stateHolder.f);
        // The new state is stored before the update is posted. Nothing is posted once the
        // handler's looper thread has ended.
        stateHolder.f = apply;
        UpdateTask updateTask = new UpdateTask(stateHolder, apply, 1);
        LooperHolder looperHolder = (LooperHolder) stateHolder.c;
        if (looperHolder.handler.getLooper().getThread().isAlive()) {
          looperHolder.post(updateTask);
        }
        break;
      case 21:
        NetworkMonitor networkMonitor = (NetworkMonitor) this.target;
        Context appContext = (Context) this.argument;
        IntentFilter intentFilter = new IntentFilter();
        // Receiver for the platform connectivity-change broadcast, bound to this monitor.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        appContext.registerReceiver(new ConnectivityReceiver(networkMonitor, 0), intentFilter);
        break;
      case 22:
        ConnectivityReceiver receiver = (ConnectivityReceiver) this.target;
        Context receiverContext = (Context) this.argument;
        NetworkMonitor observer = (NetworkMonitor) receiver.owner;
        ConnectivityManager connectivityManager = (ConnectivityManager) receiverContext.getSystemService(
            "connectivity");
        // Map the active connection to a network type code; no connection leaves 1.
        if (connectivityManager == null) {
          code = 0;
        } else {
          try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
              int type = activeNetworkInfo.getType();
              // Platform types: 1 is Wi-Fi, 6 WiMAX, 9 Ethernet. Types 0, 4 and 5 are mobile
              // variants and are refined by subtype below.
              if (type == 1) {
                code = 2;
              } else if (type == 6) {
                code = 5;
              } else if (type == 9) {
                code = 7;
              } else if (type != 0 && type != 4 && type != 5) {
                code = 8;
              } else {
                switch (activeNetworkInfo.getSubtype()) {
                  case 1:
                  case 2:
                    code = 3;
                    break;
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  case 10:
                  case 11:
                  case 12:
                  case 15:
                    code = 4;
                    break;
                  // Subtype 13 is LTE and 18 is IWLAN. Subtype 20 (NR) gives 9 only from API 29;
                  // on earlier APIs it gives 0.
                  case 13:
                    code = 5;
                    break;
                  case 18:
                    code = 2;
                    break;
                  case 17:
                  case 3:
                  case 14:
                    code = 4;
                    break;
                  case 20:
                    if (Build.VERSION.SDK_INT >= 29) {
                      code = 9;
                    } else {
                      code = 0;
                    }
                    break;
                  default:
                    code = 6;
                    break;
                }
              }
            }
          } catch (SecurityException ignored) {
            // Without permission to read network state, the code falls back to 0.
            code = 0;
          }
        }
        // From API 31 an LTE result (5) is not reported directly. The callback is registered and
        // at once unregistered. Only a failure reports 5 here, including a null manager, which
        // getClass() turns into a caught NPE.
        if (Build.VERSION.SDK_INT < 31 || code != 5) {
          observer.updateNetworkType(code);
        } else {
          try {
            TelephonyManager telephonyManager = (TelephonyManager) receiverContext.getSystemService(
                "phone");
            telephonyManager.getClass();
            DisplayInfoCallback callback = new DisplayInfoCallback(observer);
            telephonyManager.registerTelephonyCallback(observer.executor, callback);
            telephonyManager.unregisterTelephonyCallback(callback);
          } catch (RuntimeException ignored) {
            observer.updateNetworkType(5);
          }
        }
        break;
      case 23:
        ((SuccessCallback) this.target).onSuccess((ResultPayload) this.argument);
        break;
      case 24:
        QueuedExecutor queuedExecutor = (QueuedExecutor) this.target;
        Runnable queuedRunnable = (Runnable) this.argument;
        // Null check on the executor before the task runs.
        queuedExecutor.getClass();
        try {
          queuedRunnable.run();
        } finally {
          // The next task is scheduled even if this one throws, so the queue keeps draining.
          queuedExecutor.scheduleNext();
        }
        break;
      case 25:
        TransportManager.b((TransportManager) this.target, (PendingMetric) this.argument);
        break;
      case 26:
        ((FontLoadCallback) this.target).onFontLoaded((Typeface) this.argument);
        break;
      case 27:
        PlayerCore core = (PlayerCore) this.target;
        InfoUpdate update = (InfoUpdate) this.argument;
        // Updates are applied only when every pending acknowledgement is accounted for. A
        // discontinuity flag from an earlier update is kept until then.
        int remainingAcks = core.pendingAcks -= update.acks;
        if (update.positionDiscontinuity) {
          core.pendingDiscontinuityReason = update.discontinuityReason;
          core.pendingDiscontinuity = true;
        }
        if (remainingAcks == 0) {
          TimelineModel timeline = ((PlayerState) update.state).timeline;
          // A timeline that goes from non-empty to empty resets the masked window and position.
          if (!core.playerState.timeline.isEmpty() && timeline.isEmpty()) {
            core.maskingWindowIndex = -1;
            core.maskingPositionMs = 0L;
          }
          if (!timeline.isEmpty()) {
            List timelines = Arrays.asList(((CombinedTimeline) timeline).timelines);
            // Each source snapshot takes the child timeline at the same index, so the two counts
            // must match.
            Checks.checkState(timelines.size() == core.sourceSnapshots.size());
            for (int i = 0; i < timelines.size(); i++) {
              ((SourceSnapshot) core.sourceSnapshots.get(i)).timeline = (TimelineModel) timelines.get(i);
            }
          }
          boolean discontinuity = core.pendingDiscontinuity;
          // Long.MIN_VALUE + 1. It is passed on as the position whenever no discontinuity is
          // reported.
          long positionUs = -9223372036854775807L;
          if (discontinuity) {
            // A seek that lands on the current period and position counts as no discontinuity.
            if (((PlayerState) update.state).periodKey.equals(core.playerState.periodKey)
                && ((PlayerState) update.state).requestedPositionUs == core.playerState.positionUs) {
              code = 0;
            }
            if (code != 0) {
              if (!timeline.isEmpty() && !((PlayerState) update.state).periodKey.isAd()) {
                PlayerState state = (PlayerState) update.state;
                PeriodKey periodKey = state.periodKey;
                long requestedPositionUs = state.requestedPositionUs;
                Object periodUid = periodKey.periodUid;
                PeriodModel period = core.period;
                timeline.getPeriodByUid(periodUid, period);
                // A requested position in a non-ad period is converted to window time by adding
                // the period's offset in the window.
                positionUs = requestedPositionUs + period.positionInWindowUs;
              } else {
                positionUs = ((PlayerState) update.state).requestedPositionUs;
              }
            }
          } else {
            positionUs = -9223372036854775807L;
            code = 0;
          }
          // Cleared before updateState, so a later batch starts without a stale flag.
          core.pendingDiscontinuity = false;
          core.updateState((PlayerState) update.state, 1, code != 0,
              core.pendingDiscontinuityReason, positionUs, -1);
        }
        break;
      case 28:
        MetricsCollector trackCollector = (MetricsCollector) this.target;
        TrackChangeEvent trackChangeEvent = (TrackChangeEvent) this.argument;
        trackCollector.playbackSession.reportTrackChangeEvent(trackChangeEvent);
        break;
      default:
        MetricsCollector networkCollector = (MetricsCollector) this.target;
        NetworkEvent networkEvent = (NetworkEvent) this.argument;
        networkCollector.playbackSession.reportNetworkEvent(networkEvent);
    }
  }
}
