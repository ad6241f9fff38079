package app.dispatch;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DataSnapshot;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.ResultCallback;

import app.dex.list.DexListAdapter;
import app.dex.ui.DexFragment;

/**
 * Runs one small action chosen by kind. The types of target and argument are fixed per kind; a
 * mismatch fails with ClassCastException when run. Kinds other than 13, 17 and 18 do nothing.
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
    switch (kind) {
      case 13:
        ((TaskCompletionSource) this.target).trySetResult((DataSnapshot) this.argument);
        break;
      case 17:
        PokemonViewHelper.handleMarkDataSetChange(
            ((DexListAdapter) this.target),
            (DexFragment) this.argument);
        break;
      case 18:
        // The same hand-over as BackgroundJob's main-thread post.
        ((ResultCallback) this.target).accept(this.argument);
        break;
    }
  }
}
