/*
 * Click handler that dispatches on an integer type to one of four actions on a target object, with
 * index and extra as action-specific arguments. Type 0 removes a party member from an editor
 * fragment, hides its toolbar and redraws the party. Types 1 and 2 forward to static click
 * handlers on an evolve controller or an evolve dialog. Any other type selects a location area in
 * an adapter, posts a delayed task and fills the activity's list. Callers must pair target and
 * extra with the classes each case casts to, or the cast throws ClassCastException.
 */
package app.renverel;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import garrator.LocationAdapter;
import app.dispatch.DispatchRunnable;
import com.ellazo.seldavex.activities.LocationEntryActivity;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveCubesController;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveDialog;
import evolution.view.EvolutionData;
import location.dex.LocationArea;

public final class ActionClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final int index;
    public final Object extra;

    public ActionClickListener(Object target, int index, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                RenveRelFragment editor = (RenveRelFragment) target;
                LinearLayout toolbar = (LinearLayout) extra;
                // The removal runs before the toolbar hides and before fillParty, so the redraw
                // reads the party without the removed slot.
                editor.team.teamParty.removeTeamPokemon(index);
                toolbar.setVisibility(View.GONE);
                // getView is null once the fragment's view is gone; the redraw is then skipped,
                // though the removal still stands.
                if (editor.getView() != null) {
                    editor.fillParty(editor.getView());
                }
                return;
            case 1:
                EvolveCubesController evolveCubesController = (EvolveCubesController) target;
                EvolutionData data = (EvolutionData) extra;
                EvolveCubesController.onCubeClicked(evolveCubesController, index, data, view);
                return;
            case 2:
                EvolveDialog quickBuilder = (EvolveDialog) target;
                View listItem = (View) extra;
                EvolveDialog.onEvolveClick(quickBuilder, index, listItem, view);
                return;
            default:
                LocationAdapter locationAdapter = (LocationAdapter) target;
                LocationArea area = (LocationArea) extra;
                // The index is stored before the task is posted, so the task sees the new
                // selection; new Handler() binds to the current thread's looper and the task runs
                // there after 200 ms.
                locationAdapter.selectedPosition = index;
                (new Handler()).postDelayed(new DispatchRunnable(locationAdapter, 28), 200L);
                LocationEntryActivity activity = locationAdapter.activity;
                // The adapter's activity can be null, in which case the selection changes but no
                // list is filled.
                if (activity != null) {
                    activity.populateList(area);
                }
        }
    }
}
