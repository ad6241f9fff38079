/*
 * Base screen for the searchable list dexes. newInstance picks a subclass by dex id (102 moves,
 * 103 abilities, 104 items, 105 GarraTorFragment, 107 natures) and passes the id, search hint and
 * no-results text as arguments, which onCreate copies into a DexViewModel along with any saved
 * instance state. On the first onStart a background task runs, and then foregroundSetup waits
 * until the fragment is attached before it applies picker state, attaches the adapter and layout
 * manager, and shows the list. Searching happens in filter mode: turnFilterModeOn snapshots the
 * adapter's data into mCurrentFiltered and expands the search item, SearchQueryListener filters
 * that snapshot for each query, and collapsing the item turns filter mode off. Picker state is
 * kept two ways: as a Bundle in saved instance state, and as JSON in a per-dex entry of the state
 * file, written on every onStop.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.team_builder.TeamFocusListener;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

import app.dex.ui.ClickActionListener;
import app.dex.ui.DeferredAction;
import app.seldavex.ui.AbilityDexFragment;
import app.seldavex.ui.ItemDexFragment;
import app.seldavex.ui.GarraTorFragment;
import app.seldavex.ui.MoveDexFragment;
import app.seldavex.ui.NatureDexFragment;
import app.pokedex.ui.PickersManager;

import java.util.ArrayList;

import cache.Cacheable;
import callbacks.Callback;

import app.viewmodel.DexViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DexListFragment extends DexModeFragment {

    protected Context mContext;

    protected DexViewModel mViewModel;
    private PokemonViewHelper mAppHelper;

    // track if initial layout has been laid out already
    private boolean mInitialLoad = true;

    /**
     * Loaded and its queries cleared in backgroundSetup, and cleared again when the search item
     * collapses; SearchQueryListener runs every filter through it.
     */
    protected Cacheable mDatabase;

    /**
     * Started on the first onStart and cancelled in onStop; if it is cancelled before
     * foregroundSetup has run, mInitialLoad is still true, so the next onStart starts a new task.
     */
    private BackgroundTask mMainTask;

    /**
     * The search action item is made visible only while its action view is expanded, and is hidden
     * again on collapse.
     */
    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;
    private ProgressBar mProgressBar;
    private LinearLayout mContainer;
    private TextView mNoResults;

    private FloatingActionButton mFAB;

    RecyclerView mList;
    public DexListAdapter listDexAdapter;
    /**
     * Snapshot of the adapter's data taken when filter mode turns on, or refreshed by
     * filterModeUpdate; each search query filters this base set rather than the previous result.
     */
    ArrayList<? extends DexListItem> mCurrentFiltered;

    /**
     * Stays null if there was no activity in onActivityCreated; every use in this class checks for
     * that.
     */
    protected PickersManager mPickersManager;
    /**
     * Created in backgroundSetup; foregroundSetup, turnFilterModeOn and the scroll helpers
     * dereference it, so they depend on backgroundSetup having run.
     */
    LinearLayoutManager mLayoutManager;

    public DexListFragment() {
    }

    /**
     * Maps a dex id to its subclass and to the matching search hint and no-results strings; for
     * example, 104 gives an ItemDexFragment with the item strings. Any other id returns null, and
     * no arguments are set.
     */
    public static DexListFragment newInstance(Context c, int dexId) {

        DexListFragment fragment = null;
        String searchHint = null;
        String noResultsText = null;

        switch (dexId) {
            case 102:
                fragment = new MoveDexFragment();
                searchHint = c.getString(R.string.move_dex_search_query_hint);
                noResultsText = c.getString(R.string.move_dex_search_no_results);
                break;

            case 104:
                fragment = new ItemDexFragment();
                searchHint = c.getString(R.string.item_dex_search_query_hint);
                noResultsText = c.getString(R.string.item_dex_search_no_results);
                break;

            case 103:
                fragment = new AbilityDexFragment();
                searchHint = c.getString(R.string.ability_dex_search_query_hint);
                noResultsText = c.getString(R.string.ability_dex_search_no_results);
                break;

            case 107:
                fragment = new NatureDexFragment();
                searchHint = c.getString(R.string.nature_dex_search_query_hint);
                noResultsText = c.getString(R.string.nature_dex_search_no_results);
                break;

            case 105:
                fragment = new GarraTorFragment();
                searchHint = c.getString(R.string.location_dex_search_query_hint);
                noResultsText = c.getString(R.string.location_dex_search_no_results);
                break;
        }

        Bundle args = new Bundle();
        args.putInt(c.getString(R.string.list_dex_id), dexId);
        args.putString(c.getString(R.string.list_dex_search_hint), searchHint);
        args.putString(c.getString(R.string.list_dex_no_results_text), noResultsText);

        if (fragment != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = getContext();
        mAppHelper = PokemonViewHelper.get();

        // The view model is scoped to this fragment, so the values copied into it outlive
        // configuration changes; the arguments are copied again on each onCreate.
        mViewModel = new ViewModelProvider(this).get(DexViewModel.class);

        Bundle args = getArguments();
        if (args != null) {
            mViewModel.dexId = args.getInt("list_dex_id");
            mViewModel.searchHint = args.getString("list_dex_search_hint");
            mViewModel.noResultsText = args.getString("list_dex_no_results_text");
        }

        // Saved state is present only after the system has saved this fragment. It restores the
        // picker Bundle, the first visible position, the filter-mode flag, and the query, which
        // SearchQueryListener applies once as restoredQuery.
        if (savedInstanceState != null) {
            mViewModel.savedPickersState = savedInstanceState.getBundle(mContext.getString(R.string.list_dex_pickers_state));
            mViewModel.savedListPosition = savedInstanceState.getInt(mContext.getString(R.string.list_dex_list_position_state));
            mViewModel.filterModeActive = savedInstanceState.getBoolean(mContext.getString(R.string.list_dex_list_filter_mode_state), false);
            mViewModel.restoredQuery = savedInstanceState.getString(mContext.getString(R.string.list_dex_list_query_text_state), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs before inflation so that the shared mode flags match this dex while the view is
        // built.
        modeSetup(mViewModel.dexId);

        // inflate view
        View view = inflater.inflate(R.layout.fragment_list_dex, container, false);

        mProgressBar = view.findViewById(R.id.fragment_list_dex_progressBar);
        mContainer = view.findViewById(R.id.fragment_list_dex_list_container);
        mList = view.findViewById(R.id.fragment_list_dex_recycler_view);
        mFAB = view.findViewById(R.id.fragment_list_dex_fab);
        mNoResults = view.findViewById(R.id.fragment_list_dex_no_results);
        mNoResults.setText(mViewModel.noResultsText);

        // Only the move dex (102) gets the header, and its number column is hidden.
        if (hasHeader()) {
            int pad = mAppHelper.getDimension(R.dimen.standard_padding);
            int padHalf = mAppHelper.getDimension(R.dimen.standard_padding_half);

            LinearLayout header = view.findViewById(R.id.fragment_list_dex_header);
            header.setPadding(pad, padHalf, pad, padHalf);

            TextView num = view.findViewById(R.id.dex_moves_list_header_num);
            num.setVisibility(View.GONE);

            header.setVisibility(View.VISIBLE);
        }

        // Required for onCreateOptionsMenu to be called, and so for the search item to appear.
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The pickers container belongs to the activity layout, so the manager can only be
            // built once the activity exists.
            LinearLayout pickersContainer = getActivity().findViewById(R.id.activity_pickers_container);
            mPickersManager = new PickersManager(pickersContainer, mViewModel.dexId);
        }
    }

    @Override
    public void onResume() {
        // Applied again on every resume because the mode flags are static and shared by every
        // DexModeFragment, so another fragment may have changed them.
        modeSetup(mViewModel.dexId);
        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();

        // Runs only until foregroundSetup has completed once; later starts reuse the list that is
        // already set up.
        if (mInitialLoad) {
            mMainTask = (new BackgroundTaskBuilder()
                    .setBackgroundCallback(new DeferredAction(this, 7))
                    .setUICallback(new Callback() {
                        @Override
                        public void runCallback() {
                            final int waitTime = mAppHelper.getInteger(R.integer.third_of_second);
                            final Handler handler = new Handler();
                            // Retries every third_of_second milliseconds until the fragment is
                            // attached, then runs foregroundSetup once; foregroundSetup works on
                            // the views and context of the attached fragment.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        foregroundSetup();
                                    } else {
                                        handler.postDelayed(this, waitTime);
                                    }
                                }
                            });
                        }
                    })).executeSerial();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the active query so that SearchQueryListener substitutes it for incoming text
        // after the fragment is recreated, for up to three query changes.
        mViewModel.pendingQuery = mViewModel.searchQuery;
    }

    @Override
    public void onStop() {

        if (mMainTask != null) {
            mMainTask.cancel();
        }

        // Writes the picker choices to the state file on every stop, so restoreState on a later
        // first load sees the latest values.
        saveState();

        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_list_dex_menu, menu);

        mSearchMenuItem = menu.findItem(R.id.action_search);
        // Expanding hides the FAB, focuses the field, shows the keyboard and puts the last query
        // back. Collapsing reverses that, clears the database queries, logs the final query text
        // with the current dex id, and leaves filter mode.
        mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (mFAB != null) {
                    mFAB.hide();
                }
                if (mSearchMenuItem != null) {
                    mSearchMenuItem.setVisible(true);
                }
                mSearchView.requestFocus();
                mAppHelper.showKeyboard();
                if (mViewModel.searchQuery != null) {
                    mSearchView.setQuery(mViewModel.searchQuery, false);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (mFAB != null) {
                    mFAB.show();
                }
                if (mSearchMenuItem != null) {
                    mSearchMenuItem.setVisible(false);
                }

                mSearchView.clearFocus();
                mAppHelper.hideKeyboard(getView());
                toggleNoResults(false);

                if (mDatabase != null) {
                    mDatabase.clearQueries();
                }

                Bundle params = new Bundle();
                if (mSearchView != null) {
                    params.putString("value", mSearchView.getQuery().toString());
                }
                params.putInt("dex_id", MainActivity.currentFragmentId);
                AnalyticsLogger.logEvent(mContext, "user_performed_filter", params);

                turnFilterModeOff();
                return true;
            }
        });

        mSearchView = (SearchView) mSearchMenuItem.getActionView();
        // Keeps the field open inside the action view instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);

        String queryHint = mViewModel.searchHint;
        if (queryHint != null) {
            mSearchView.setQueryHint(queryHint);
        }

        // Text changes go to SearchQueryListener, which does the actual filtering.
        mSearchView.setOnQueryTextListener(new SearchQueryListener(this));
        mSearchView.setOnQueryTextFocusChangeListener(new TeamFocusListener(this, 1));

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /* <[CALLBACKS]> */

    private void foregroundSetup() {

        // Applies saved picker state first (the Bundle after recreation, or the stored JSON on
        // first load), before the adapter is attached.
        invalidateListViaPickers();

        if (mList != null) {
            mList.setAdapter(listDexAdapter);
            mList.setLayoutManager(mLayoutManager);
            mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Hides the FAB when the adapter's position is the last item; for example,
                    // with 50 items an adapterPosition of 49 hides it. Otherwise the FAB is shown,
                    // except in filter mode, where it stays hidden.
                    if (listDexAdapter.adapterPosition + 1 == listDexAdapter.getItemCount()) {
                        if (mFAB != null && mFAB.isShown()) {
                            mFAB.hide();
                        }
                    } else if (mFAB != null && !mViewModel.filterModeActive) {
                        mFAB.show();
                    }
                }
            });
        }

        if (mFAB != null) {
            mFAB.setOnClickListener(new ClickActionListener(this, 9));
            mFAB.show();
        }

        showList();

        // Restores filter mode saved in instance state, which snapshots the data and expands the
        // search item again.
        if (mViewModel.filterModeActive) {
            turnFilterModeOn();
        }

        // Marks setup as done, so onStart skips the task and invalidateListViaPickers stops
        // reading from the state file.
        mInitialLoad = false;
    }

    /**
     * Loads the database and creates the layout manager that foregroundSetup attaches, so it has
     * to run first.
     */
    public void backgroundSetup() {
        if (mDatabase != null) {
            mDatabase.ensureLoaded();
            mDatabase.clearQueries();
        }
        mLayoutManager = new LinearLayoutManager(getContext());
    }

    /**
     * These static forwarders give code outside this class a way to reach the private handlers
     * below.
     */
    public static void onFilterButtonClick(DexListFragment fragment, View view) {
        fragment.onFilterButtonClickNow(view);
    }

    public static void onSearchFocusChanged(DexListFragment fragment, View view, boolean hasFocus) {
        fragment.onSearchFocusChangedNow(view, hasFocus);
    }

    public static void scrollListToTop(DexListFragment fragment) {
        fragment.scrollListToTopNow();
    }

    public static void scrollToRestoredPosition(DexListFragment fragment) {
        fragment.scrollToRestoredPositionNow();
    }

    public static void scrollToSavedFilterPosition(DexListFragment fragment) {
        fragment.scrollToSavedFilterPositionNow();
    }


    private void onFilterButtonClickNow(View view) {
        turnFilterModeOn();
    }

    /**
     * Gaining focus runs the current query again so that the list matches the field.
     */
    private void onSearchFocusChangedNow(View v, boolean hasFocus) {
        if (hasFocus) {
            invalidateSearchViewQuery();
        }
    }

    private void scrollListToTopNow() {
        mList.scrollToPosition(0);
    }

    private void scrollToRestoredPositionNow() {
        mLayoutManager.scrollToPositionWithOffset(mViewModel.savedListPosition, 0);
    }

    private void scrollToSavedFilterPositionNow() {
        mLayoutManager.scrollToPositionWithOffset(mViewModel.savedFilterPosition, 0);
    }

    /* </[CALLBACKS]> */

    public void filterModeUpdate() {
        // Outside filter mode the snapshot is left unchanged; in filter mode it is refreshed from
        // the adapter and the query is applied again to the new data.
        if (mViewModel.filterModeActive) {
            mCurrentFiltered = listDexAdapter.getDataSet();
            invalidateSearchViewQuery();
        }
    }

    /**
     * The instance-state Bundle takes priority and is used once, then dropped. Without it, only
     * the first load restores the JSON from the state file, and later calls do nothing.
     */
    public void invalidateListViaPickers() {
        if (mContext != null && mViewModel.savedPickersState != null) {
            if (mPickersManager != null) {
                mPickersManager.setPickersState(mContext, mViewModel.savedPickersState);
            }
            mViewModel.savedPickersState = null;
        } else if (mInitialLoad) {
            restoreState();
        }
    }

    /**
     * Clearing and then restoring the text makes the query listener run twice, ending with the
     * current query while the field looks unchanged; each run counts toward the three pendingQuery
     * substitutions.
     */
    private void invalidateSearchViewQuery() {
        if (mSearchView != null) {
            CharSequence currentQuery = mSearchView.getQuery();
            mSearchView.setQuery("", false);
            mSearchView.setQuery(currentQuery, false);
        }
    }

    /**
     * Stores the picker state as JSON under the per-dex key; on a JSONException the stack trace is
     * printed and nothing is written.
     */
    public void saveState() {
        try {
            if (mAppHelper != null) {
                Context c = mContext;
                if (c != null && mPickersManager != null && mViewModel != null) {
                    mAppHelper.getStateEditor(c)
                            .putString(getDexStateKey(), mPickersManager.getPickersStateJson(mContext, mViewModel.dexId))
                            .apply();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void restoreState() {
        try {
            if (mAppHelper != null) {
                Context c = mContext;
                if (c != null && mPickersManager != null) {
                    // If no entry is stored, the pickers are left as they are.
                    String json = mAppHelper.getStateFile(c).getString(getDexStateKey(), null);
                    if (json != null) {
                        mPickersManager.setPickersState(mContext, new JSONObject(json));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Context c = getContext();
        if (c != null && mViewModel != null) {
            if (mPickersManager != null) {
                outState.putBundle(c.getString(R.string.list_dex_pickers_state), mPickersManager.getPickersStateBundle(c, mViewModel.dexId));
            }
            if (mLayoutManager != null) {
                // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible, and that
                // value is saved as is.
                outState.putInt(c.getString(R.string.list_dex_list_position_state), mLayoutManager.findFirstCompletelyVisibleItemPosition());
            }
            outState.putBoolean(c.getString(R.string.list_dex_list_filter_mode_state), mViewModel.filterModeActive);
            outState.putString(c.getString(R.string.list_dex_list_query_text_state), mViewModel.searchQuery);
        }
        super.onSaveInstanceState(outState);
    }

    // Helpers
    // -------

    private void showList() {
        mProgressBar.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The list container and the no-results text are never visible at the same time.
     */
    public void toggleNoResults(boolean show) {
        if (show) {
            mContainer.setVisibility(View.GONE);
            mNoResults.setVisibility(View.VISIBLE);
        } else {
            mNoResults.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs mLayoutManager and listDexAdapter to be set, so it only works after setup.
     * expandActionView fires the expand listener, which puts the last query back into the field.
     */
    private void turnFilterModeOn() {
        // Save latest visible position prior to updating data in the filtered list.
        mViewModel.savedFilterPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        mCurrentFiltered = listDexAdapter.getDataSet();
        mViewModel.filterModeActive = true;
        if (mSearchMenuItem != null) {
            mSearchMenuItem.setVisible(true);
            mSearchMenuItem.expandActionView();
        }
    }

    /**
     * Runs from the search item's collapse listener. It applies picker state again, then posts the
     * follow-up to the list so that it runs after the current UI work.
     */
    public void turnFilterModeOff() {
        mViewModel.filterModeActive = false;
        if (mPickersManager != null) {
            invalidateListViaPickers();
        }
        mList.post(new FragmentRunnable(this, 2));
    }

    /**
     * The list dexes (102 to 105 and 107) update the shared mode flags. Any other id leaves them
     * as they were.
     */
    @Override
    public void modeSetup(int parent) {
        switch (parent) {
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                super.modeSetup(parent);
                break;
        }
    }

    public void dismissAllDialogs() {
        if (mPickersManager != null) {
            mPickersManager.dismissAllDialogs();
        }
        if (listDexAdapter != null) {
            listDexAdapter.dismissAllDialogs();
        }
    }

    public void restoreListPositionBeforeKilled() {
        // Posted so the scroll runs once the list has been laid out.
        if (mViewModel.savedListPosition != 0) {
            mList.post(new FragmentRunnable(this, 0));
        } else {
            mList.post(new FragmentRunnable(this, 1));
        }
    }

    private boolean hasHeader() {
        return mViewModel.dexId == 102;
    }

    /**
     * For example, dex 104 gives the pickers-state string followed by "104", so each dex keeps its
     * own entry; mContext must be set.
     */
    private String getDexStateKey() {
        return mContext.getString(R.string.list_dex_pickers_state)
                + mViewModel.dexId;
    }
}
