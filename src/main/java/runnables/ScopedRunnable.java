package runnables;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dex.ui.DexFragment;
import app.dex.ui.ScrollHandler;
import app.dex.ui.StartupTask;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

/**
 * Kind 1 (posted by StartupTask kind 0 once the Pokédex list is loaded): attaches the list to the
 * DexFragment, waiting a third of a second at a time until the fragment is added.
 */
public final class ScopedRunnable implements Runnable {
    public final int kind;
    public final Object task;
    public final Handler handler;
    public final boolean flag;

    public ScopedRunnable(int kind, Object task, Handler handler, boolean flag) {
        this.kind = kind;
        this.task = task;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public void run() {
        DexFragment fragment = (DexFragment) ((StartupTask) ((StartupTask) task).target).target;
        if (!fragment.isAdded()) {
            handler.postDelayed(this, PokemonViewHelper.get().getInteger(R.integer.third_of_second));
            return;
        }
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        fragment.recyclerView.setAdapter(fragment.layoutManager);
        fragment.recyclerView.addOnScrollListener(new ScrollHandler(this, 0));
        fragment.progressBar.setVisibility(View.GONE);
        fragment.onPrepareState();
        // A mode restored after recreation is entered again over the loaded list.
        if (fragment.hasRestoredMode) {
            if (DexFragment.currentMode == 2) fragment.enterSearchMode();
            else if (DexFragment.currentMode == 3) fragment.turnFilterModeOn();
            else fragment.enterMode(DexFragment.currentMode);
            if (fragment.searchView != null && fragment.savedQuery != null) fragment.searchView.setQuery(fragment.savedQuery, false);
            DexFragment.refreshSearchQuery(fragment);
        }
        // Posted, so it runs after the pickers' posted scroll to the top.
        fragment.recyclerView.post(() -> fragment.recyclerView.scrollToPosition(fragment.layoutManagerPosition));
        fragment.onResetState();
    }
}
