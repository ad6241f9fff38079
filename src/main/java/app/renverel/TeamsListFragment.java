/*
 * Shows the list of saved teams in the team builder activity. onCreateView inflates the layout and
 * keeps its empty-state, progress, list and add-button views in fields. onStart marks this screen
 * as fragment 1 in TeamBuilderActivity and, when needsLoad is set, starts a serial background task
 * whose background and UI callbacks both get this fragment. onStop cancels that task, sets
 * needsLoad again and saves all TeamManager data, so each start after a stop loads the list once
 * more.
 */
package app.renverel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTask;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import app.dex.list.TeamBuilderAdapter;
import app.dex.ui.DeferredAction;
import app.dex.ui.StartupTask;

/**
 * This Fragment shows the list of saved Teams.
 */
public class TeamsListFragment extends Fragment {

    // Views
    public TeamBuilderActivity activity;
    public LinearLayout emptyTeamsView;
    public ProgressBar progressBar;
    public RecyclerView teamsRecyclerView;
    public FloatingActionButton addTeamButton;
    // RecyclerViewer content
    public TeamBuilderAdapter teamsStore;
    // Instance Fields
    public Context context;
    public PokemonViewHelper appResources;
    /**
     * True until onStart launches a load; onStop sets it back so a return to this screen reloads.
     */
    public boolean needsLoad = true;
    /**
     * Set only while a load started by onStart may still be running; null otherwise.
     */
    public BackgroundTask loadTask;

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views //
        activity = (TeamBuilderActivity) getActivity();
        // Set here, after onCreateView has run; onStop passes it to saveTeamsData.
        context = getContext();
        appResources = PokemonViewHelper.get();
        // Set activity title
        if (getActivity() != null) {
            getActivity().setTitle(context.getString(R.string.team_builder));
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Widget Inflating
        View rootView = inflater.inflate(R.layout.fragment_teams_list, container, false);

        // Assign Views
        emptyTeamsView = rootView.findViewById(R.id.fragment_teams_list_no_teams);
        progressBar = rootView.findViewById(R.id.fragment_teams_list_progressBar);
        teamsRecyclerView = rootView.findViewById(R.id.fragment_teams_list_list);

        addTeamButton = rootView.findViewById(R.id.fragment_teams_list_fab);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set current Fragment ID.
        TeamBuilderActivity.currentFragment = 1;

        // Load the teams list in the background
        if (needsLoad) {
            // Keeping the returned handle lets onStop cancel this load.
            loadTask = new BackgroundTaskBuilder()
                    .setBackgroundCallback(new DeferredAction(this, 3))
                    .setUICallback(new StartupTask(this, 2))
                    .executeSerial();
            // Cleared at once, so another onStart with no onStop between them does not start a
            // second load.
            needsLoad = false;
        }
    }

    @Override
    public final void onStop() {
        if (loadTask != null) {
            loadTask.cancel();
            // With the reference dropped, a later onStop skips the cancel.
            loadTask = null;
        }
        // Set whether or not the load finished, so the next onStart always starts a fresh load.
        needsLoad = true;
        // Save all TeamManager data.
        TeamManager.getInstance().saveTeamsData(context);

        super.onStop();
    }
}
