/*
 * Chains the startup of the dex list and the entry screens through kinded callbacks. Kind 1 stores
 * a parallel background task on the DexFragment. That task's background step is DeferredAction
 * kind 0 and its UI step is StartupTask kind 0 wrapping this task, which in turn posts a
 * ScopedRunnable. Kinds 3, 4 and the default each give the target fragment a new Handler and post
 * a TabFiller after the third_of_second delay. The nesting matters: DeferredAction and
 * ScrollHandler reach the DexFragment through task.target.target.
 */
package app.dex.ui;

import android.os.Handler;

import app.dex.ui2.DexEntryInfoFragment;
import app.dex.ui2.DexEntryMoreFragment;
import app.dex.ui2.DexListFragment;
import callbacks.Callback;
import runnables.ScopedRunnable;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

/**
 * Callback that runs one of several startup steps, chosen by its kind, on the given target.
 */
public final class StartupTask implements Callback {
    /**
     * Kind 1 expects a DexFragment, 3 a DexEntryInfoFragment, 4 a DexEntryMoreFragment, and any
     * other unlisted kind a DexListFragment (the Moves tab). Kinds 0 and 2 do not read the target.
     */
    public final int kind;
    public final Object target;

    public StartupTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void runCallback() {
        switch (this.kind) {
            case 0: {
                // A Handler built without a Looper binds to the calling thread's looper, so this
                // kind must run on a thread that has one.
                final var init = new Handler();
                final Runnable dispatcher = new ScopedRunnable(1, this, init, false);
                init.post(dispatcher);
                break;
            }
            case 1: {
                final var fragment = (DexFragment) target;
                fragment.pendingTask = new BackgroundTaskBuilder()
                        .setBackgroundCallback(new DeferredAction(this, 0))
                        .setUICallback(new StartupTask(this, 0))
                        .executeParallel();
                // autoValidate is cleared right after the task starts, not when it completes.
                fragment.autoValidate = false;
                break;
            }
            case 2: {
                final var helper = PokemonViewHelper.get();
                // The delay is handed to the posted runnable along with kind 3. The post itself is
                // immediate, not delayed.
                final var delay = helper.getInteger(R.integer.third_of_second);
                final var handler = new Handler();
                handler.post(new androidx.activity.g_2(this, handler, delay, 3, false));
                break;
            }
            case 3: {
                DexEntryInfoFragment ui = (DexEntryInfoFragment) target;
                int delay = ui.themeHelper.getInteger(R.integer.third_of_second);

                ui.handler = new Handler();
                // The same delay both postpones the TabFiller and is passed into it. TabFiller
                // kinds 8, 9 and 10 correspond to kinds 3, 4 and the default here.
                ui.handler.postDelayed(new TabFiller(this, delay, 8), delay);
                break;
            }
            case 4: {
                final var moreFragment = (DexEntryMoreFragment) target;
                int delay = moreFragment.appState.getInteger(R.integer.third_of_second);
                moreFragment.handler = new Handler();
                moreFragment.handler.postDelayed(new TabFiller(this, delay, 9), delay);
                break;
            }
            default: {
                final var pageFragment = (DexListFragment) target;
                int duration = pageFragment.colorProvider.getInteger(R.integer.third_of_second);
                // The new Handler replaces any the fragment held before, and the posted TabFiller
                // carries this task so it can reach the fragment.
                pageFragment.handler = new Handler();
                pageFragment.handler.postDelayed(new TabFiller(this, duration, 10), duration);
                break;
            }
        }
    }
}
