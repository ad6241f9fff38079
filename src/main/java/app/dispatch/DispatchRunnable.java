package app.dispatch;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;

import androidx.activity.o_2;
import androidx.activity.q;
import androidx.appcompat.widget.t_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.v_2;
import androidx.media3.exoplayer.ExoPlaybackException;

import analytics.MessageSender;

import anim.FrameAnimationScheduler;
import anim.FrameCallbackAdapter;
import anim.MotionState;
import anim.ScaleChangeListener;
import anim.SpringModel;
import anim.SpringMotion;

import app.billing.BillingManager;
import app.compat.HybridDelegate;
import app.seldavex.MultiTypeHolder;
import app.dex.ui.DexFragment;
import app.dex.ui.DexFragment2;
import app.dex.ui.BrireRixHead;
import app.main.MainInitCallback;
import app.prompt.PromptOptionsLoader;
import app.prompt.TapPrompt;

import audio.AudioServices;

import bandwidth.BandwidthEstimator;
import bandwidth.NetworkTypeCallback;
import bandwidth.PercentileWindow;

import callbacks.SuccessCallback;

import collections.SmallArrayMap;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.messaging.e0_2;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.utilities.DefaultStyles;

import events.EventStorage;

import loading.LoadingIndicator;

import garrator.LocationAdapter;
import location.dex.LocationEntryPager;

import media.LogTags;
import media.LooperHolder;
import media.MediaLog;
import media.MediaTask;
import media.NetworkListenerRef;

import navigation.NavigationPresenter;
import navigation.PresenterTask;

import player.ActivityHolder;
import player.GameSessionHost;
import player.MediaPlayerCore;
import player.QueuedMessage;
import player.WrappedCallback;

import queue.DataTransport;

import recreate.RecreateHelper;
import recreate.RecreationCallbacks;

import renderer.PlaybackWatchdog;
import renderer.RendererState;

import runnables.PairRunnable;

import shapes.PromptShape;

import signin.EmailSignInHolder;
import signin.SignInController;

import tasks.TaskSink;

import tutorial.TutorialSequence;

import widgets.ViewUpdater;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * Runs one of several actions chosen by kind, using target as that action's object. Each case
 * casts target to its own type, so a target of the wrong type for its kind throws
 * ClassCastException when run. Kinds 0 to 28 have their own cases and every other kind runs the
 * frame-animation pass.
 */
public final class DispatchRunnable implements Runnable
{

    public final int kind;

    public final Object target;

    public DispatchRunnable(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always uses kind 23, so run() delivers the queued message on whatever thread runs this.
     */
    public DispatchRunnable(GameSessionHost host, QueuedMessage message)
    {
        this.kind = 23;
        this.target = message;
    }

    private final void deliverMessage()
    {
        QueuedMessage message = (QueuedMessage) target;
        try {
            // Acquires the message's monitor before it is delivered
            synchronized (message) {}
            try {
                message.target.handle(message.type, message.payload);
            } finally {
                // Marked processed in finally so the message counts as handled even when handle
                // throws.
                message.markProcessed(true);
            }
        } catch (ExoPlaybackException e) {
            MediaLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
            // run() cannot throw a checked exception, so the playback error is logged and rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0: {
                MultiTypeHolder holder = (MultiTypeHolder) target;
                TaskSink storage = (TaskSink) holder.fourth;
                ((EventStorage) storage).enqueue(new DispatchTask(holder, 3));
                break;
            }

            case 1: {
                DexFragment d = (DexFragment) target;
                d.dexAdapter.loaded = true;
                break;
            }

            case 2: {
                BrireRixHead v = (BrireRixHead) target;
                v.fragment.recyclerView.h0(0);
                break;
            }

            case 3: {
                DexFragment2 dex2 = (DexFragment2) target;
                try {
                    MainActivity activity = (MainActivity) dex2.getActivity();
                    // A fragment with no activity shows no tutorial.
                    if (activity == null) {
                        break;
                    }
                    // Create the tutorial sequence
                    dex2.selection = new TutorialSequence(3);
                    // onDismiss is set before steps are added, so it also runs when the sequence
                    // finishes at once with no steps.
                    dex2.selection.onDismiss = new DispatchTask(dex2, 4);

                    // If pickers are available, show pickers tutorial step
                    if (dex2.pickersView != null) {
                        PromptOptionsLoader pickersOptions = new PromptOptionsLoader(activity);
                        PromptOptionsLoader pickersStyled = DefaultStyles.applyDefaults(dex2.appStyles, pickersOptions);
                        // hasTarget is true only when the pickers container exists.
                        pickersStyled.hasTarget = (pickersStyled.targetView = dex2.pickersView.getPickersContainer()) != null;
                        pickersStyled.title = dex2.getString(R.string.general_filters);
                        pickersStyled.description = dex2.getString(R.string.tutorial_dex_fragment_filters_text);
                        pickersStyled.extras = new PromptShape();
                        dex2.selection.add(pickersStyled);
                    }

                    // Favorites step
                    TutorialSequence selectionRow = dex2.selection;
                    PromptOptionsLoader opts = new PromptOptionsLoader(activity);
                    PromptOptionsLoader styled = DefaultStyles.applyDefaults(dex2.appStyles, opts);
                    styled.setTargetViewId(R.id.action_favorites);
                    styled.title = dex2.getString(R.string.general_favorites);
                    styled.description = dex2.getString(R.string.tutorial_dex_fragment_favorites_text);
                    selectionRow.add(styled);

                    // Checklist / caught step
                    opts = new PromptOptionsLoader(activity);
                    styled = DefaultStyles.applyDefaults(dex2.appStyles, opts);
                    styled.setTargetViewId(R.id.action_caught);
                    styled.title = dex2.getString(R.string.general_caught_checklist);
                    styled.description = dex2.getString(R.string.tutorial_dex_fragment_checklist_text);
                    selectionRow.add(styled);

                    // Search filter FAB step
                    opts = new PromptOptionsLoader(activity);
                    styled = DefaultStyles.applyDefaults(dex2.appStyles, opts);
                    styled.setTargetViewId(R.id.fragment_dex_fab);
                    styled.title = dex2.getString(R.string.general_search_filter);
                    styled.description = dex2.getString(R.string.tutorial_dex_fragment_search_filter_text);
                    selectionRow.add(styled);

                    // Start the sequence, or finish it at once when it has no steps
                    selectionRow.index = 0;
                    if (!((ArrayList) selectionRow.steps).isEmpty()) {
                        selectionRow.showItem(0);
                    } else {
                        DispatchTask onDismiss = (DispatchTask) selectionRow.onDismiss;
                        if (onDismiss != null) {
                            onDismiss.complete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            }

            case 4: {
                o_2 menuHost = (o_2) target;
                menuHost.invalidateMenu();
                break;
            }

            case 5: {
                androidx.activity.n_2 drawRunnable = (androidx.activity.n_2) target;
                Runnable runnable = drawRunnable.b;
                if (runnable != null) {
                  runnable.run();
                  // The runnable is cleared after running, so a later run does nothing.
                  drawRunnable.b = null;
                }
                break;
            }

            case 6:
                q.a((q) target);
                break;

            case 7: {
                i0_2 lifespanRegistry = (i0_2) target;
                v_2 registry = lifespanRegistry.f;
                // ON_PAUSE is dispatched only when b is 0, and c records that it was.
                if (lifespanRegistry.b == 0) {
                  lifespanRegistry.c = true;
                  registry.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                // ON_STOP follows only when a is 0 and pause was already dispatched, so stop never
                // comes before pause.
                if (lifespanRegistry.a == 0) {
                  if (lifespanRegistry.c) {
                    registry.e(androidx.lifecycle.m_2.ON_STOP);
                    lifespanRegistry.d = true;
                    break;
                  }
                }
                break;
            }

            case 8: {
                LoadingIndicator indicator = (LoadingIndicator) target;
                indicator.startTime = 0L;
                // 8 is View.GONE, so both views stop taking layout space.
                indicator.progressView.setVisibility(8);
                indicator.contentView.setVisibility(8);
                break;
            }

            case 9: {
                BillingManager billingManager = (BillingManager) target;
                // The purchase callback runs at most once. If no listener is set, querying stays
                // false and a later run can still call it.
                if (!billingManager.querying) {
                    MainInitCallback mainInitCallback = billingManager.purchaseListener;
                    if (mainInitCallback != null) {
                        mainInitCallback.runCallback();
                        billingManager.querying = true;
                    }
                }
                break;
            }

            case 10:
                UserMetadata.a((UserMetadata) target);
                break;

            case 11: {
                com.google.firebase.crashlytics.internal.metadata.m_2 keysRef = (com.google.firebase.crashlytics.internal.metadata.m_2) target;
                // b is cleared before the keys are checked.
                keysRef.b.set(null);
                Map map = null;
                synchronized (keysRef) {
                    // The mark means the keys changed since the last write. The map is copied
                    // under the reference's own lock, then the mark is cleared, so each change is
                    // written once.
                    if (keysRef.a.isMarked()) {
                        com.google.firebase.crashlytics.internal.metadata.d_2 reference = (com.google.firebase.crashlytics.internal.metadata.d_2) keysRef.a.getReference();
                        synchronized (reference) {
                            map = Collections.unmodifiableMap(new HashMap(reference.a));
                        }
                        AtomicMarkableReference markable = keysRef.a;
                        markable.set((com.google.firebase.crashlytics.internal.metadata.d_2) markable.getReference(), false);
                    }
                }
                // The write happens after the lock is released, from an unmodifiable copy, so
                // later key changes do not alter what is written.
                if (map != null) {
                    keysRef.d.metaDataStore.h(keysRef.d.sessionIdentifier, map, keysRef.c);
                }
                break;
            }

            case 12: {
                DataTransport dataTransport = (DataTransport) target;
                // Holding the queue's lock keeps items from changing while they are joined. Every
                // item is followed by the separator, including the last: "a" and "b" with ","
                // store "a,b,". An empty queue stores an empty string. commit() writes
                // synchronously on this thread.
                synchronized ((ArrayDeque) dataTransport.items) {
                    SharedPreferences.Editor editor = ((SharedPreferences) dataTransport.prefs).edit();
                    String key = (String) dataTransport.key;
                    StringBuilder builder = new StringBuilder();
                    for (String item : (ArrayDeque<String>) dataTransport.items) {
                        builder.append(item);
                        builder.append((String) dataTransport.separator);
                    }
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            }

            case 13: {
                e0_2 taskForIntentService = (e0_2) target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + taskForIntentService.a.getAction() + " finishing.");
                // trySetResult does not throw if the task has already completed.
                taskForIntentService.b.trySetResult(null);
                break;
            }

            case 14: {
                SignInController controller = (SignInController) target;
                EmailSignInHolder emailSignInHolder = (EmailSignInHolder) controller.holder;
                // 0 is View.VISIBLE.
                emailSignInHolder.statusView.setVisibility(0);
                break;
            }

            case 15: {
                NetworkListenerRef ref = (NetworkListenerRef) target;
                NetworkTypeCallback callback = (NetworkTypeCallback) ref.listener.get();
                if (callback != null) {
                  int networkType = ref.observer.currentNetworkType();
                  BandwidthEstimator meter = callback.meter;
                  synchronized (meter) {
                    int previousType = meter.networkType;
                    // The estimate is reset only when no type was recorded yet or resets on change
                    // are enabled. Even then, it needs a different type or a country code that is
                    // still unset.
                    if (previousType == 0 || meter.resetOnNetworkChange) {
                      if (previousType != networkType || meter.countryCode == null) {
                        meter.networkType = networkType;
                        // Types 0, 1 and 8 only record the new type and keep the current estimate
                        // and samples.
                        if (networkType != 1 && networkType != 0 && networkType != 8) {
                          if (meter.countryCode == null) {
                            Context context = meter.context;
                            String str = LogTags.TAG;
                            TelephonyManager telephonyManager;
                            String networkCountryIso;
                            // The country comes from the telephony network ISO code and falls back
                            // to the default locale's country when that is empty or unavailable.
                            if (context != null
                                    && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                    && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                              meter.countryCode = android.support.v4.media.session.a_2.q(networkCountryIso);
                            } else {
                              meter.countryCode = android.support.v4.media.session.a_2.q(Locale.getDefault().getCountry());
                            }
                          }
                          meter.bitrateEstimate = meter.initialEstimate(networkType);
                          // The clock must be set
                          meter.clock.getClass();
                          long l = SystemClock.elapsedRealtime();
                          // Elapsed time is reported only while transfers are in progress,
                          // otherwise 0. The bytes gathered so far are reported before the
                          // counters are cleared.
                          int i1 = meter.transferCount > 0 ? ((int) (l - meter.sampleStartMs)) : 0;
                          meter.report(i1, meter.sampleBytes, meter.bitrateEstimate);
                          meter.sampleStartMs = l;
                          meter.sampleBytes = 0L;
                          meter.totalBytes = 0L;
                          meter.totalElapsedMs = 0L;
                          PercentileWindow percentile = meter.percentile;
                          percentile.samples.clear();
                          // With the window emptied, the sort order goes back to -1 and the next
                          // sample index to 0.
                          percentile.sortOrder = -1;
                          percentile.nextIndex = 0;
                          percentile.totalWeight = 0;
                        }
                      }
                    }
                  }
                }
                break;
            }

            case 16: {
                SuccessCallback successCallback = (SuccessCallback) target;
                successCallback.onSuccess(new com.google.firebase.database.collection.f_2(9));
                break;
            }

            case 17: {
                Activity recreateActivity = (Activity) target;
                // A finishing activity is not recreated.
                if (recreateActivity.isFinishing()) {
                } else {
                    Handler handler = RecreateHelper.mainHandler;
                    Method method = RecreateHelper.relaunchMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // API 28 and later recreate directly. Below that, the workaround needs the
                    // relaunch method on 26 and 27 and at least one stop method on other versions.
                    if (sdkInt >= 28) {
                        recreateActivity.recreate();
                    } else {
                        boolean recreated = false;
                        if (((sdkInt != 26 && sdkInt != 27) || method != null)
                                && (RecreateHelper.stopTwoParams != null || RecreateHelper.stopThreeParams != null)) {
                            try {
                                final Object originConfig = RecreateHelper.tokenField.get(recreateActivity);
                                if (originConfig != null) {
                                    final Object activityThread = RecreateHelper.mainThreadField.get(recreateActivity);
                                    if (activityThread != null) {
                                        Application application = recreateActivity.getApplication();
                                        RecreationCallbacks callbacks = new RecreationCallbacks(recreateActivity);
                                        // The lifecycle callbacks are registered before the
                                        // relaunch so they observe it.
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        handler.post(new PairRunnable(7, callbacks, originConfig));
                                        int i;
                                        if (sdkInt != 26 && sdkInt != 27) {
                                          i = 0;
                                        } else {
                                          i = 1;
                                        }
                                        try {
                                          if (i != 0) {
                                            Boolean bool = Boolean.FALSE;
                                            method.invoke(activityThread, originConfig, null, null, Integer.valueOf(0), bool, null, null, bool, bool);
                                          } else {
                                            recreateActivity.recreate();
                                          }
                                        } finally {
                                          // Unregistering is posted from finally, so the callbacks
                                          // are removed even when the relaunch throws.
                                          PairRunnable unregister = new PairRunnable(8, application, callbacks);
                                          handler.post(unregister);
                                        }
                                        recreated = true;
                                    }
                                }
                            } catch (Throwable t) {
                                // Falls back to a plain recreate below
                            }
                        }
                        // Any failure in the reflective path, or a missing token or thread, ends
                        // in a plain recreate.
                        if (!recreated) {
                            recreateActivity.recreate();
                        }
                    }
                }
                break;
            }

            case 18: {
                ViewUpdater updater = (ViewUpdater) target;
                updater.update();
                break;
            }

            case 19: {
                PresenterTask task = (PresenterTask) target;
                NavigationPresenter navigationPresenter = task.callback;
                if (navigationPresenter != null) {
                    navigationPresenter.deliver(task.itemId, task.extra, true);
                }
                break;
            }

            case 20: {
                com.bumptech.glide.l_2 receiverHolder = (com.bumptech.glide.l_2) target;
                Context context2 = (Context) receiverHolder.b;
                com.google.firebase.auth.internal.d_2 receiver = (com.google.firebase.auth.internal.d_2) receiverHolder.c;
                context2.unregisterReceiver(receiver);
                break;
            }

            case 21: {
                com.google.firebase.auth.internal.d_2 receiver = (com.google.firebase.auth.internal.d_2) target;
                if (((com.bumptech.glide.l_2) receiver.d).a) {
                  ActivityHolder activityHolder = (ActivityHolder) receiver.b;
                  activityHolder.player.applyPlayWhenReady(3, false);
                }
                break;
            }

            case 22: {
                MediaPlayerCore player = (MediaPlayerCore) target;
                t_2 listeners = player.listeners;
                Context applicationContext = player.context;
                String str2 = LogTags.TAG;
                Integer sessionId = (Integer) (listeners.f = AudioServices.getAudioManager(applicationContext).generateAudioSessionId());
                MediaTask mediaTask = new MediaTask(listeners, sessionId, 0);
                LooperHolder looperHolder = (LooperHolder) listeners.c;
                // The session-id task is posted only while the looper's thread is alive. Otherwise
                // the id is stored but nothing is posted.
                if (looperHolder.handler.getLooper().getThread().isAlive()) {
                  looperHolder.post(mediaTask);
                }
                break;
            }

            case 23:
                deliverMessage();
                break;

            case 24: {
                MessageSender sender = (MessageSender) target;
                sender.send(sender.session(), 1028, new WrappedCallback(22));
                // The sink is released only after send returns.
                sender.sink.release();
                break;
            }

            case 25: {
                TapPrompt prompt = (TapPrompt) target;
                prompt.dispatchState(9);
                // The state is dispatched before clean-up runs.
                prompt.cleanUp();
                break;
            }

            case 26: {
                PlaybackWatchdog watchdog = (PlaybackWatchdog) target;
                // 300000 ms is five minutes. After that much idle time, the renderer is flagged
                // for reset and the idle count restarts.
                if (watchdog.idleDurationMs >= 300000L) {
                  RendererState rendererState = (RendererState) watchdog.listener.target;
                  rendererState.needsReset = true;
                  watchdog.idleDurationMs = 0L;
                }
                break;
            }

            case 27: {
                LocationEntryPager l = (LocationEntryPager) target;
                Integer key = (Integer) l.adapter.pageKeys.get(l.currentIndex);
                l.recycler.k0(key);
                break;
            }

            case 28: {
                LocationAdapter adapter = (LocationAdapter) target;
                adapter.notifyDataSetChanged();
                break;
            }

            default: {
                FrameAnimationScheduler scheduler = (FrameAnimationScheduler) ((FrameAnimationScheduler) target).dispatcher.owner;
                long l = SystemClock.uptimeMillis();
                ArrayList arrayList = scheduler.callbacks;
                long currentTime = SystemClock.uptimeMillis();
                for (int i1 = 0; i1 < arrayList.size(); i1++) {
                    SpringMotion motion = (SpringMotion) arrayList.get(i1);
                    if (motion != null) {
                        SmallArrayMap delays = scheduler.delayedStartTimes;
                        Long startTime = (Long) delays.get(motion);
                        if (startTime != null) {
                            // Still waiting for its start delay
                            if (startTime >= currentTime) {
                                continue;
                            }
                            delays.remove(motion);
                        }
                        long lastFrame = motion.lastFrameTime;
                        // The first frame has no elapsed time to step by, so it only records the
                        // time and applies the current value.
                        if (lastFrame == 0L) {
                            motion.lastFrameTime = l;
                            motion.applyValue(motion.value);
                        } else {
                            motion.lastFrameTime = l;
                            float f1 = SpringMotion.scheduler().durationScale;
                            // A duration scale of 0 turns the elapsed time into Integer.MAX_VALUE
                            // milliseconds, so the spring steps straight to rest. Otherwise
                            // elapsed time is divided by the scale: 16 ms at scale 0.5 steps the
                            // spring 32 ms.
                            long l2 = f1 == 0.0F ? 2147483647L : (long) ((l - lastFrame) / f1);
                            boolean bool;
                            // An ending motion jumps to its final position, applying a pending
                            // target first.
                            if (motion.endRequested) {
                                float pending = motion.pendingPosition;
                                if (pending != Float.MAX_VALUE) {
                                    motion.spring.finalPosition = pending;
                                    motion.pendingPosition = Float.MAX_VALUE;
                                }
                                motion.value = (float) motion.spring.finalPosition;
                                motion.velocity = 0.0F;
                                motion.endRequested = false;
                                bool = true;
                            } else {
                                if (motion.pendingPosition != Float.MAX_VALUE) {
                                    // Half a step towards the old target, half towards the new one
                                    SpringModel spring = motion.spring;
                                    double d = motion.value;
                                    float f = motion.velocity;
                                    // Each half gets elapsed / 2 using integer division, so an odd
                                    // elapsed time loses a millisecond: 33 ms gives two 16 ms
                                    // steps.
                                    long halfStep = l2 / 2L;
                                    MotionState firstHalf = spring.step(d, f, halfStep);
                                    SpringModel retargeted = motion.spring;
                                    retargeted.finalPosition = motion.pendingPosition;
                                    // Float.MAX_VALUE means no new target is pending, so the
                                    // retarget is used once.
                                    motion.pendingPosition = Float.MAX_VALUE;
                                    MotionState secondHalf = retargeted.step(firstHalf.value, firstHalf.velocity, halfStep);
                                    motion.value = secondHalf.value;
                                    motion.velocity = secondHalf.velocity;
                                } else {
                                    MotionState state = motion.spring.step(motion.value, motion.velocity, l2);
                                    motion.value = state.value;
                                    motion.velocity = state.velocity;
                                }
                                // Keeps the value inside the finite float range so a diverging
                                // spring cannot produce an infinity.
                                motion.value = Math.max(motion.value, -3.4028235E38F);
                                motion.value = Math.min(motion.value, Float.MAX_VALUE);
                                float clampedValue = motion.value;
                                float velocity = motion.velocity;
                                SpringModel model = motion.spring;
                                // The motion ends only when both speed and distance to the target
                                // fall below the spring's thresholds. It then snaps exactly onto
                                // the target.
                                if (Math.abs(velocity) < model.velocityThreshold && Math.abs(clampedValue - (float) model.finalPosition) < model.valueThreshold) {
                                    motion.value = (float) motion.spring.finalPosition;
                                    motion.velocity = 0.0F;
                                    bool = true;
                                } else {
                                    bool = false;
                                }
                            }
                            motion.value = Math.min(motion.value, Float.MAX_VALUE);
                            motion.value = Math.max(motion.value, -3.4028235E38F);
                            motion.applyValue(motion.value);
                            if (bool) {
                                ArrayList endListeners = motion.endListeners;
                                motion.running = false;
                                FrameAnimationScheduler owner = SpringMotion.scheduler();
                                owner.delayedStartTimes.remove(motion);
                                ArrayList ownerCallbacks = owner.callbacks;
                                // The slot is set to null, not removed, because the outer loop
                                // walks this same list by index. Removing it would shift the later
                                // entries and skip one this frame. listDirty marks the list for
                                // compaction after the loop.
                                int index = ownerCallbacks.indexOf(motion);
                                if (index >= 0) {
                                    ownerCallbacks.set(index, null);
                                    owner.listDirty = true;
                                }
                                // A zero frame time makes the next start take the first-frame
                                // path, which applies the value without stepping.
                                motion.lastFrameTime = 0L;
                                motion.startValueSet = false;
                                for (int j = 0; j < endListeners.size(); j++) {
                                    if (endListeners.get(j) != null) {
                                        endListeners.get(j).getClass();
                                        throw new ClassCastException();
                                    }
                                }
                                // Walks backwards so removing an entry does not shift the entries
                                // still to be checked.
                                for (int j = endListeners.size() - 1; j >= 0; j--) {
                                    if (endListeners.get(j) == null) {
                                        endListeners.remove(j);
                                    }
                                }
                            }
                        }
                    }
                }
                if (scheduler.listDirty) {
                    // Compacts the slots nulled by motions that ended, back to front for the same
                    // reason.
                    for (int index = arrayList.size() - 1; index >= 0; index--) {
                        if (arrayList.get(index) == null) {
                            arrayList.remove(index);
                        }
                    }
                    // On API 33 and later, the duration-scale listener is unregistered once no
                    // motions remain, and it is dropped so it is not unregistered twice.
                    if (arrayList.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        HybridDelegate scaleHolder = scheduler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener) scaleHolder.primary);
                        scaleHolder.primary = null;
                    }
                    scheduler.listDirty = false;
                }
                // A new frame is posted only while motions remain, so an empty list ends the frame
                // loop.
                if (arrayList.size() > 0) {
                    HybridDelegate frameHolder = scheduler.frameScheduler;
                    DispatchRunnable dispatchRunnable = scheduler.frameRunnable;
                    ((Choreographer) frameHolder.primary).postFrameCallback(new FrameCallbackAdapter(dispatchRunnable));
                }
                break;
            }
        }
    }

}
