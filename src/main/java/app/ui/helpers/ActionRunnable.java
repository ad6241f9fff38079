/*
 * Bundles five small deferred actions into one Runnable. Kind selects the branch, target is cast
 * to that branch's type, and flag is its boolean argument. Kind 0 detaches a view or changes its
 * visibility, and kind 1 sets the crash reporter's default data collection and then completes the
 * task. Kind 2 sends an ad signal carrying the flag, kind 3 updates a toggle and notifies its
 * listener, and any other kind calls setState on a StateSetter.
 */
package app.ui.helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.zzaqx;
import com.google.android.gms.internal.ads.zzaqy;
import com.google.android.gms.internal.ads.zzaum;

import measurement.CrashReporter;
import measurement.DataCollectionTask;
import measurement.DiagnosticLogger;

import java.util.Objects;

import adsignals.AdSignalProvider;
import toggles.BooleanListener;
import toggles.ToggleHolder;
import adsettings.AdSettings;
import threading.ThreadChecker;
import state.StateSetter;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public ActionRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /**
     * Fixes kind 0; flag chooses removal from the parent over a visibility change.
     */
    public ActionRunnable(View view, boolean removeFromParent) {
        this.kind = 0;
        this.flag = removeFromParent;
        this.target = view;
    }

    /**
     * Fixes kind 1 and rejects a null task at construction rather than when run.
     */
    public ActionRunnable(DataCollectionTask task, boolean enabled) {
        this.kind = 1;
        this.flag = enabled;
        this.target = Objects.requireNonNull(task);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                View view = (View) this.target;
                boolean removeFromParent = this.flag;
                if (removeFromParent) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    // A view with no parent is left in place.
                    if (parent != null) {
                        parent.removeView(view);
                    }
                } else {
                    view.setVisibility(8);
                }
                break;
            }
            case 1: {
                DataCollectionTask task = (DataCollectionTask) this.target;
                CrashReporter crashReporter = (CrashReporter) task.reporter;
                boolean previousState = crashReporter.isCollectionEnabled();
                // A null default counts as false, so a first request of false is logged as already
                // set.
                boolean wasDefaultEnabled = crashReporter.defaultCollection != null && crashReporter.defaultCollection;
                boolean requestedState = this.flag;
                crashReporter.defaultCollection = requestedState;
                if (wasDefaultEnabled == requestedState) {
                    DiagnosticLogger diagnosticLogger = crashReporter.logger;
                    CrashReporter.prepareLogger(diagnosticLogger);
                    diagnosticLogger.debugLogger.logValue("Default data collection state already set to", requestedState);
                }
                // Warns when the actual collection status did not move with the change, or when it
                // now disagrees with the stored default. For example, previous true, request false
                // and actual still true trips both tests.
                if (crashReporter.isCollectionEnabled() == previousState
                        || crashReporter.isCollectionEnabled() != (crashReporter.defaultCollection != null && crashReporter.defaultCollection)) {
                    DiagnosticLogger diagnosticLogger2 = crashReporter.logger;
                    CrashReporter.prepareLogger(diagnosticLogger2);
                    diagnosticLogger2.warningLogger.logValues(requestedState, "Default data collection is different than actual status", previousState);
                }
                // The task is completed on every path, after any logging.
                task.complete();
                break;
            }
            case 2: {
                AdSignalProvider adSignalProvider = (AdSignalProvider) this.target;
                boolean flag2 = this.flag;
                // The start time lets a NullPointerException while building or sending the signal
                // be reported with the elapsed milliseconds instead of escaping the runnable.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    Context context = adSignalProvider.context;
                    AdSettings adSettings = adSignalProvider.settings;
                    boolean isTestDevice = adSignalProvider.enabled;
                    zzaqx zze = zzaqy.zze();
                    zze.zzb(flag2);
                    zze.zza(adSettings.id);
                    zzaqy zzaqyVar = (zzaqy) zze.zzbm();
                    Context applicationContext = context.getApplicationContext();
                    // Uses the application context when one exists, else the provider's own
                    // context.
                    zzaum.zza(applicationContext != null ? applicationContext : context, zzaqyVar, isTestDevice).zzm();
                } catch (NullPointerException exception) {
                    adSignalProvider.reporter.zzc(2027, System.currentTimeMillis() - currentTimeMillis, exception);
                }
                break;
            }
            case 3: {
                ToggleHolder toggleState = (ToggleHolder) this.target;
                boolean requestedState2 = this.flag;
                // The thread check runs before the toggle state is touched.
                ThreadChecker.check();
                com.bumptech.glide.l_2 requestState = (com.bumptech.glide.l_2) toggleState.state;
                boolean previousState2 = requestState.a;
                requestState.a = requestedState2;
                // The listener hears only real changes, so setting the same value twice notifies
                // it once.
                if (previousState2 != requestedState2) {
                    ((BooleanListener) requestState.b).onChanged(requestedState2);
                }
                break;
            }
            default: {
                StateSetter setter = (StateSetter) this.target;
                // The second argument passed from here is always false.
                setter.setState(this.flag, false);
                break;
            }
        }
    }
}
