/*
 * Hosts the team builder's three fragments in one frame. onCreate closes the screen for non-pro
 * users, sets up the toolbar and snackbar helper, and hands the support fragment manager and a
 * back-stack listener to the TeamManager singleton. It then shows the fragment named by the static
 * currentFragment: 1 for the teams list, 2 for the editor, 3 for the viewer. The static isActive
 * is set true in onCreate, onStart and onResume, and false in onPause, onStop and onDestroy. Saved
 * state stores currentFragment and forces loadInitialFragment to false, so a recreated activity
 * does not add a new initial fragment. showFragment replaces the frame through TeamManager's
 * fragment manager, up navigation pops that back stack first, and onDestroy saves teams and
 * releases TeamManager.
 */
package com.ellazo.seldavex.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.callbacks.TeamBuilderBackStackListener;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;
import flags.AppFlags;
import app.renverel.RenveRelFragment;
import app.renverel.TeamViewerFragment;
import app.renverel.TeamsListFragment;

/**
 * <p>Activity class to control team builder fragments.</p>
 */
public class TeamBuilderActivity extends AppActivity {

    // State variables
    public static boolean isActive;
    /**
     * Static, so the value outlives a single activity instance; values other than 1, 2 and 3 make
     * onCreate show no fragment and set no title.
     */
    public static int currentFragment = 1;

    // Layout members for easy access
    public SnackbarHelper coordinator;

    /**
     * True on a fresh launch; it is only read back as false from saved state.
     */
    public boolean loadInitialFragment = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_builder);

        // Create class instance
        final PokemonViewHelper manager = PokemonViewHelper.get();

        // finish() does not end onCreate, so for non-pro users the rest of the setup below still
        // runs in this call.
        if (!AppFlags.isPro()) {
            finish();
        }

        AnalyticsLogger.logEvent(this, "user_opened_team_builder");
        TeamBuilderActivity.isActive = true;

        manager.setWrappedContext(this);
        // TeamManager keeps this activity until release is called in onDestroy.
        TeamManager.getInstance().setActivityRef(this);

        final Toolbar toolbar = findViewById(R.id.activity_team_builder_toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(AppSettings.isDarkMode() ?
                manager.getColor(R.color.white_alpha80) :
                manager.getColor(R.color.dark_primary_dark_lighter));
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The title color is applied again after setSupportActionBar, using the same dark or light
        // choice as above.
        if (toolbar != null) {
            toolbar.setTitleTextColor(AppSettings.isDarkMode() ?
                    manager.getColor(R.color.white_alpha80) :
                    manager.getColor(R.color.dark_primary_dark_lighter));
        }

        // Find items and set required values
        coordinator = new SnackbarHelper(
                (CoordinatorLayout) findViewById(R.id.activity_team_builder_coordinator_layout));

        if (savedInstanceState != null) {
            // Inject proper attachment context wrapper if language not default
            manager.setLanguage(this);

            // Restore saved state
            loadInitialFragment = savedInstanceState.getBoolean(getString(
                    R.string.activity_state_load_initial_fragment));
            // A missing key makes getInt return 0, which the check below turns into 1, the teams
            // list.
            currentFragment = savedInstanceState.getInt(getString(
                    R.string.activity_state_current_fragment));

            // Check current fragment
            if (TeamBuilderActivity.currentFragment == 0) {
                TeamBuilderActivity.currentFragment = 1;
            }
        }

        final TeamManager manager2 = TeamManager.getInstance();
        // The fragment manager must be on the singleton before showFragment runs, because
        // showFragment does nothing while it is null.
        manager2.fragmentManager = getSupportFragmentManager();
        final TeamBuilderBackStackListener listener =
                new TeamBuilderBackStackListener(this, manager2);

        // Register back stack listener
        manager2.fragmentManager.addOnBackStackChangedListener(listener);

        String itemTag = null;
        Fragment fragment = null;
        // Example: currentFragment 3 sets the viewer tag as title and creates a
        // TeamViewerFragment; any other unlisted value leaves both null.
        switch (TeamBuilderActivity.currentFragment) {
            case 1:
                itemTag = getString(R.string.team_builder);
                fragment = new TeamsListFragment();
                break;
            case 2:
                itemTag = getString(R.string.team_builder_team_editor);
                fragment = new RenveRelFragment();
                break;
            case 3:
                itemTag = getString(R.string.team_builder_team_viewer);
                fragment = new TeamViewerFragment();
                break;
        }

        // Update screen title
        if (itemTag != null) {
            setTitle(itemTag);
        }

        // Show the initial fragment unless state says otherwise
        if (loadInitialFragment) {
            if (fragment != null) {
                // The initial fragment is not added to the back stack, so up navigation from it
                // falls through to the default navigateUp.
                showFragment(fragment, null, itemTag, false);
            }
        }
    }

    @Override
    public final void onDestroy() {
        TeamBuilderActivity.isActive = false;

        // Save changes made to team
        TeamManager.getInstance().saveTeamsData(this);
        // Teams are saved first, then the manager is released, and both happen before
        // super.onDestroy.
        TeamManager.getInstance().release(this);

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        TeamBuilderActivity.isActive = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        TeamBuilderActivity.isActive = true;
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Always stored as false, so after recreation onCreate does not show a fresh copy of the
        // initial fragment.
        outState.putBoolean(getString(R.string.activity_state_load_initial_fragment),
                false);
        outState.putInt(getString(R.string.activity_state_current_fragment),
                TeamBuilderActivity.currentFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        TeamBuilderActivity.isActive = true;
        super.onStart();
    }

    @Override
    public final void onStop() {
        TeamBuilderActivity.isActive = false;
        super.onStop();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        final TeamManager manager = TeamManager.getInstance();
        // The fragment manager may be null. The default up navigation runs unless a pop happens.
        if (manager.fragmentManager != null &&
                manager.fragmentManager.popBackStackImmediate()) {
            // A pop only succeeds when a fragment was shown with backStack true, so up navigation
            // returns to the previous team builder fragment.
            return true;
        }
        return super.onSupportNavigateUp();
    }

    public final void showFragment(Fragment fragment,
                             Bundle arguments, String name, boolean backStack) {
        final TeamManager manager = TeamManager.getInstance();
        // While the fragment manager is unset, the whole call is a no-op, including the title
        // update.
        if (manager.fragmentManager != null) {
            // Apply arguments if not null
            if (arguments != null) {
                fragment.setArguments(arguments);
            }

            // Animate desired transition (4097: fragment open transition)
            final FragmentManager manager2 = manager.fragmentManager;
            final FragmentTransaction transaction = manager2.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.activity_team_builder_fragment_frame, fragment, name);

            // Add to backstack is true
            if (backStack) {
                // The entry is added without a name, so a pop just undoes the most recent replace.
                transaction.addToBackStack(null);
            }

            // Complete the pending commit and update title
            transaction.commit();
            // commit only schedules the transaction, so the title changes before the new fragment
            // is attached.
            setTitle(name);
        }
    }

}
