/*
 * Drives a list screen that switches between numbered modes: 1 for the picker view, 2 for search,
 * 3 for filtering, 4 for favorites and 5 for caught entries. The static currentMode and the
 * favoritesMode, caughtMode, searchModeActive and filterModeActive flags hold that mode.
 * onSaveInstanceState writes the mode out as one of those numbers, and onActivityCreated reads it
 * back. After that, onCreateOptionsMenu reopens search and onResume rebuilds the favorites or
 * caught list. Menu taps and callback objects call enterMode, exitMode, enterSearchMode and
 * turnFilterModeOn, which update the flags, icon tints, list header, pickers and empty view
 * together.
 */
package app.dex.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.leinardi.android.speeddial.SpeedDialView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTask;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.BannerController;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

import callbacks.Invalidatable;
import app.seldavex.MultiTypeHolder;
import dialogs.ConfirmDialog;
import app.dispatch.DispatchRunnable;
import app.dex.list.DexHeaderAdapter;
import app.dex.list.DexListAdapter;
import app.dralevo.PickerData;
import app.listeners.QueryTextListener;
import app.pokedex.PokemonDatabase;
import app.pokedex.ui.DexPicker;
import app.pokedex.ui.PickersManager;
import app.ui.SpeedDialMenu;

import java.util.ArrayList;

/**
 * Implements Invalidatable so that outside callers can have the list adapter refresh through
 * invalidate.
 */
public class DexFragment extends DexModeFragment implements Invalidatable {

    /**
     * currentMode is static, so every instance shares it and it outlives a recreated fragment; it
     * starts at 1, the picker mode. beforeSearchMode holds 4 or 5 when search or filtering began
     * from favorites or caught, and null otherwise.
     */
    public static Integer currentMode = 1, beforeSearchMode;
    /**
     * onSaveInstanceState checks these in the order search, filter, favorites, caught, so the
     * first true flag decides which mode number is saved.
     */
    public boolean favoritesMode, caughtMode, searchModeActive, filterModeActive;

    //Views and Adapters
    public LinearLayout listHeader, noResultsView;
    public AppCompatTextView listHeaderText;
    public ImageView noResultsImage;
    public TextView caughtPercentageView, noResultsText;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ConcatAdapter layoutManager;
    public SpeedDialView speedDial;
    public SnackbarHelper coordinatorHelper;
    public DexListAdapter dexAdapter;
    public DexHeaderAdapter pickerAdapter;
    public SpeedDialMenu multiFab;
    public BannerController banner;
    /**
     * Set to this fragment in onCreateView and handed to the DexPicker built there.
     */
    public DexFragment self;

    /**
     * layoutManagerPosition is read back from saved state. accentColor is the plain menu-icon tint
     * chosen in onCreateOptionsMenu; exitMode reuses it to clear the favorites or caught tint.
     */
    public int layoutManagerPosition, accentColor;
    /**
     * autoValidate starts true, so onStart runs the user-data check on every start unless
     * something clears it. hasRestoredMode is set only when a non-zero mode came back from saved
     * state.
     */
    public boolean pendingModeRestore = false, hasRestoredMode, autoValidate = true;
    public boolean shouldProcessEvents, hasPendingUpdate;
    public MenuItem favoritesMenuItem, caughtMenuItem, searchMenuItem;
    public PokemonViewHelper appContext;
    public SearchView searchView;
    public PickersManager pickers;
    /**
     * Points at the adapter's items list as it stood when filtering started; refreshSearchQuery
     * points it at the latest list again.
     */
    public ArrayList filteredIds;
    public FragmentActivity activity;
    public PokemonDatabase listLoader;
    public DexPicker multiDexHeader;
    /**
     * savedQuery is the text read back from saved state and put into the SearchView when the menu
     * is rebuilt. queryText is the value saved while searching or filtering.
     */
    public String savedQuery, queryText;
    /**
     * Cancelled in onStop if one is present.
     */
    public BackgroundTask pendingTask;

    //============================================================================================
    // onCreateView declares the needed variables and views and sets the initial state.

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed before anything else, since it supplies the colors and list positions used by the
        // menu and mode methods.
        appContext = PokemonViewHelper.get();

        self = this;
        RemoteConfigUtils.addFragment(this);

        // onResume calls modeSetup again with the same argument.
        modeSetup(101);
        //Set the layout in a separate view
        View view = inflater.inflate(R.layout.fragment_dex, container, false);
        //All remaining views are under the former separate view.
        listHeader = view.findViewById(R.id.fragment_dex_list_header);
        listHeaderText = view.findViewById(R.id.fragment_dex_list_header_text);
        // Looked up inside the header because the percentage lives there: enterMode shows it for
        // caught and hides it for favorites.
        caughtPercentageView = listHeader.findViewById(R.id.fragment_dex_list_header_caught_percentage);
        noResultsView = view.findViewById(R.id.fragment_dex_no_results);
        noResultsImage = view.findViewById(R.id.fragment_dex_no_results_image);
        noResultsText = view.findViewById(R.id.fragment_dex_no_results_text);
        progressBar = view.findViewById(R.id.fragment_dex_progressBar);
        recyclerView = view.findViewById(R.id.fragment_dex_list);
        speedDial = view.findViewById(R.id.fragment_dex_fab);
        //banner
        banner = new BannerController(view.findViewById(R.id.banner_root));
        //coordinator helper
        coordinatorHelper = new SnackbarHelper((CoordinatorLayout) view);
        //Get the multi dex header
        final LinearLayout multiDex = view.findViewById(R.id.fragment_dex_list_header_multi_dex);
        //Setup the multi dex header
        multiDexHeader = new DexPicker(self, multiDex);
        //Tell the fragment manager that we have an options menu.
        setHasOptionsMenu(true);
        //Return the view
        return view;
    }

    //============================================================================================
    //ON ACTIVITY CREATED

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The notification banner is shown only when the activity exists, the banner was built in
        // onCreateView, and NotificationUtils says the permission should be requested. Its accept
        // button runs ClickActionListener action 0.
        if (activity != null && banner != null && NotificationUtils.shouldRequestNotificationPermission(activity)) {
            banner.setButtonText(getString(R.string.fui_email_link_dismiss_button), getString(R.string.onboarding_im_in));
            banner.setAcceptButtonListener(new ClickActionListener(this, 0));
            banner.showBanner(getString(R.string.onboarding_notifications_description));
        }
        // init filters
        if (getActivity() != null) {
            // The container comes from the activity, not from this fragment's view, so the pickers
            // sit outside the fragment layout.
            LinearLayout pickerContainer = getActivity().findViewById(R.id.activity_pickers_container);
            pickers = new PickersManager(pickerContainer, 101);

            // Each picker head receives this fragment twice, plus the activity and the container
            // that PickersManager provides. All three are set before showPickers displays them.
            pickers.setBrireRix(new BrireRixHead(this, activity, this, pickers.getBrireRixContainer()));
            pickers.setGenerationPicker(new GenerationPickerHead(this, activity, this, pickers.getGenerationPickerContainer()));
            pickers.setTypePicker(new TypePickerHead(this, activity, this, pickers.getTypePickerContainer()));

            pickers.showPickers();
        }
        // Runs before the saved bundle is read below; onResume calls it again.
        restoreState();

        //If a previous state is found, restore it
        if (savedInstanceState != null) {
            layoutManagerPosition = savedInstanceState.getInt(getString(R.string.dex_fragment_state_layout_manager_position));
            //Get the current list view mode. Default is pickers
            currentMode = savedInstanceState.getInt(getString(R.string.dex_fragment_state_current_mode));
            // A missing key reads back as 0, so 0 falls back to 1, the picker view; any other
            // value counts as a restored mode. For example, a bundle saved in caught mode holds 5,
            // which leaves currentMode at 5 and sets hasRestoredMode.
            if (currentMode == 0) {
                currentMode = 1;
            } else {
                hasRestoredMode = true;
            }
            // The query is written only while searching or filtering, so otherwise this is null
            // and onCreateOptionsMenu skips setting it.
            savedQuery = savedInstanceState.getString(getString(R.string.dex_fragment_state_query_text));
            // The same missing-means-0 rule applies here: 0 becomes null, meaning search was not
            // entered from favorites or caught.
            beforeSearchMode = savedInstanceState.getInt(getString(R.string.dex_fragment_state_before_search_mode));
            if (beforeSearchMode == 0) {
                beforeSearchMode = null;
            }
        }

        //Set up the local pokemon database and wait for it if it's still loading.
        listLoader = PokemonDatabase.getInstance(activity);
        // The instance kept in listLoader is the one enterMode later asks for entries through
        // getEntriesForIds.
        listLoader.ensureLoaded();
    }

    //============================================================================================
    // onCreateOptionMenu sets up our Dex options menu.

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Inflate the appbar menu
        inflater.inflate(R.menu.fragment_dex_menu, menu);
        // When RemoteConfigUtils reports not valid, the reveal-all and hide-all items are hidden,
        // so their branches in onOptionsItemSelected cannot be reached from this menu.
        if (!RemoteConfigUtils.isValid()) {
            menu.findItem(R.id.action_reveal_all).setVisible(false);
            menu.findItem(R.id.action_hide_all).setVisible(false);
        }
        //Set up search view
        searchMenuItem = menu.findItem(R.id.action_search);
        // The expand listener is attached before expandActionView may be called below, so a
        // restored search also goes through it.
        searchMenuItem.setOnActionExpandListener(new SearchExpandListener(this));
        //Configure the SearchView
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_query_hint_dex));
        //Handle query text changes
        searchView.setOnQueryTextListener(new QueryTextListener(this, 2));

        // Reopens search if the fragment was searching or filtering, or if currentMode came back
        // as 3. The saved query is set with false, so it is not submitted. Example: saved mode 3
        // with query "pi" gives currentMode 3, an expanded search item and "pi" in the field.
        if (filterModeActive || searchModeActive || currentMode == 3) {
            searchMenuItem.setVisible(true);
            searchMenuItem.expandActionView();
            if (savedQuery != null) {
                searchView.setQuery(savedQuery, false);
            }
        } else {
            filterModeActive = searchModeActive = false;
        }

        //Load the favorites and caught menu items after the search.
        caughtMenuItem = menu.findItem(R.id.action_caught);
        favoritesMenuItem = menu.findItem(R.id.action_favorites);

        //Set the icon accent color dependent on our theme
        if (AppSettings.isDarkMode()) {
            // Picked once per menu build and stored, because exitMode later resets icons to this
            // same color.
            accentColor = appContext.getColor(R.color.dark_accent_light);
        } else {
            accentColor = appContext.getColor(R.color.accent_light);
        }

        //Set the caught and favorites icon colors based on our current mode.
        final int caughtColor = caughtMode ? appContext.getColor(R.color.caught) : accentColor;
        // mutate() gives this icon its own drawable state, so the tint does not leak to other
        // users of the same drawable. The caught color is used only while caughtMode is on, and
        // the accent color otherwise.
        caughtMenuItem.getIcon().mutate().setColorFilter(caughtColor,
                PorterDuff.Mode.MULTIPLY);
        final int favoritesColor = favoritesMode ? appContext.getColor(R.color.favorites) : accentColor;
        favoritesMenuItem.getIcon().mutate().setColorFilter(favoritesColor,
                PorterDuff.Mode.MULTIPLY);

        //Default onCreateOptionsMenu handler
        super.onCreateOptionsMenu(menu, inflater);
    }

    //============================================================================================
    //ON RESUME

    @Override
    public final void onResume() {
        super.onResume();

        // Everything here needs the pickers built in onActivityCreated. While search is active the
        // pickers stay hidden.
        if (pickers != null) {
            if (!searchModeActive) {
                pickers.showPickers();
            }
            restoreState();
            // A non-zero group id is turned into a dex id through MultiTypeHolder and stored in
            // the static PickerData.nextId; group id 0 falls back to dex id 1.
            if (pickers.getBrireRix().groupId != 0) {
                PickerData.nextId = MultiTypeHolder.getContextInstance(activity).getVersionGroupInfo(pickers.getBrireRix().groupId).dexId;
            } else {
                PickerData.nextId = 1;
            }
        }

        modeSetup(101);

        // Favorites and caught rebuild their list through enterMode and return early, so the
        // refresh below runs only in the other modes. Example: resuming with caughtMode true calls
        // enterMode(5), which reloads the caught ids and the header percentage.
        if (dexAdapter != null) {
            if (favoritesMode) {
                enterMode(4);
                return;
            }
            if (caughtMode) {
                enterMode(5);
                return;
            }
            // Order matters here: the flag is cleared and the shared static idHolder is updated
            // from the current items before notifyDataSetChanged rebinds every row.
            dexAdapter.animateOnBind = false;
            DexListAdapter.idHolder.updateIdsArray(dexAdapter.items);
            dexAdapter.notifyDataSetChanged();
            // post queues DispatchRunnable action 1 on the view's message queue, so it runs after
            // this method and the refresh request above have finished.
            recyclerView.post(new DispatchRunnable(this, 1));
        }
    }

    //============================================================================================
    //Save State

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        //Save the layout manager position for orientation changes
        outState.putInt(getString(R.string.dex_fragment_state_layout_manager_position),
                appContext.getListPosition(recyclerView));
        //Save the FAB state
        outState.putInt(getString(R.string.dex_fragment_state_multi_fab_mode_id), multiFab.menuType);
        //Save the current mode
        if (searchModeActive) {
            // With no flag set, no mode is written; a later restore then reads 0 and turns it into
            // 1.
            outState.putInt(getString(R.string.dex_fragment_state_current_mode), 2);
        } else if (filterModeActive) {
            outState.putInt(getString(R.string.dex_fragment_state_current_mode), 3);
        } else if (favoritesMode) {
            outState.putInt(getString(R.string.dex_fragment_state_current_mode), 4);
        } else if (caughtMode) {
            outState.putInt(getString(R.string.dex_fragment_state_current_mode), 5);
        }
        if (searchModeActive || filterModeActive) {
            // Saved only for search or filter. If queryText is null, savedQuery comes back null
            // and no query is restored.
            outState.putString(getString(R.string.dex_fragment_state_query_text), queryText);
        }
        //Save the view mode before our most recent time in search mode
        if (beforeSearchMode != null) {
            // Written only when non-null, because a missing key reads back as 0 and is turned into
            // null on restore.
            outState.putInt(getString(R.string.dex_fragment_state_before_search_mode), beforeSearchMode);
        }
        //Default state handler
        super.onSaveInstanceState(outState);
    }

    //============================================================================================
    //ON START

    @Override
    public final void onStart() {
        super.onStart();
        // The StartupTask with action 1 is handed to validateMapThenRun, and that call decides
        // when the task runs.
        if (autoValidate) {
            //Verify the map is valid
            UserDataManager.get().validateMapThenRun(activity, new StartupTask(this, 1));
        }
    }

    //============================================================================================
    //OPTION ITEM SELECTED

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        //Get the item ID
        int id = item.getItemId();
        //Make sure we aren't currently populating the list
        PokemonDatabase.getInstance(activity).ensureLoaded();

        //React to the selected menu item
        if (id == R.id.action_favorites) {

            // Favorites and caught exclude each other. Tapping favorites while caught is on first
            // exits caught and restores the picker state with false. Then favorites is toggled:
            // turning it on resets picker state with the current list position and calls
            // enterMode(4); turning it off calls exitMode(4) and restores with
            // DexListAdapter.rememberedPosition and true.
            if (caughtMode) {
                exitMode(5);
                if (pickers != null)
                    pickers.restorePickersState(activity, recyclerView, DexListAdapter.rememberedPosition, false);
            }

            if (!favoritesMode) {
                if (pickers != null)
                    pickers.resetPickersState(true, dexAdapter, appContext.getListPosition(recyclerView));
                enterMode(4);
                return true;
            } else {
                exitMode(4);
                if (pickers != null)
                    pickers.restorePickersState(activity, recyclerView, DexListAdapter.rememberedPosition, true);
            }

        } else if (id == R.id.action_caught) {

            // Mirrors the favorites branch with the two modes swapped.
            if (favoritesMode) {
                exitMode(4);
                if (pickers != null)
                    pickers.restorePickersState(activity, recyclerView, DexListAdapter.rememberedPosition, false);
            }

            if (!caughtMode) {
                if (pickers != null)
                    pickers.resetPickersState(true, dexAdapter, appContext.getListPosition(recyclerView));
                enterMode(5);
                return true;
            } else {
                exitMode(5);
                if (pickers != null)
                    pickers.restorePickersState(activity, recyclerView, DexListAdapter.rememberedPosition, true);
            }

        } else if (id == R.id.action_mark_all_caught) {

            // Without a FragmentManager the dialog has nowhere to show, so everything is marked
            // caught at once. Otherwise a ConfirmDialog asks first, and PickerCallback action 0
            // runs on the positive button.
            final FragmentManager manager = getFragmentManager();
            if (manager == null) {
                UserDataManager.get().markAllCaught(activity, dexAdapter);
            } else {
                final String title = activity.getString(R.string.dialog_are_you_sure);
                final String text = activity.getString(R.string.dialog_mark_all_caught_message);
                PickerCallback callback = new PickerCallback(this, 0);
                final String confirm = activity.getString(R.string.general_mark);
                final String cancel = activity.getString(R.string.general_cancel);
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.viewHelper = PokemonViewHelper.get();
                confirmDialog.title = title;
                confirmDialog.message = text;
                confirmDialog.positiveText = confirm;
                confirmDialog.negativeText = cancel;
                confirmDialog.neutralText = null;
                // The negative button only dismisses the dialog. No neutral button appears, since
                // its text and callback are null.
                confirmDialog.negativeCallback = confirmDialog::dismiss;
                confirmDialog.neutralCallback = null;
                confirmDialog.positiveCallback = callback;
                confirmDialog.hasCheckbox = false;
                confirmDialog.selectedIndex = 0;
                confirmDialog.style = 1;
                // The dialog stays open on click; closing it is left to the callbacks.
                confirmDialog.dismissOnClick = false;
                confirmDialog.show(manager, getString(R.string.tag_fragment_dialog_mark_all_caught_button));
            }
            return true;
        } else if (id == R.id.action_reveal_all) {
            UserDataManager manager = UserDataManager.get();
            // true reveals here and false below hides; both use the same UserDataManager call with
            // the adapter.
            manager.revealOrHideAll(activity, dexAdapter, true);
            return true;
        } else if (id == R.id.action_hide_all) {
            UserDataManager manager = UserDataManager.get();
            manager.revealOrHideAll(activity, dexAdapter, false);
            return true;
        } else {
            // Unknown items go to the default handler, and its result is returned.
            return super.onOptionsItemSelected(item);
        }
        // Reached when a favorites or caught tap turned a mode off; the tap is reported as
        // handled.
        return true;
    }

    @Override
    public void onDestroy() {
        if (pickers != null) {
            pickers.dismissAllDialogs();
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        // A pending background task is cancelled before saveState runs, and the default stop
        // handling comes last.
        if (pendingTask != null)
            pendingTask.cancel();
        saveState();
        super.onStop();
    }

    public void onPrepareState() {
    }

    public void onResetState() {
    }

    /**
     * Saves the fragment state before stopping.
     */
    public void saveState() {
    }

    /**
     * Restores the fragment state so that the last list we had viewed can be restored.
     */
    public void restoreState() {
    }

    /**
     * Shows or hides the empty view for the given mode.
     */
    public final void showEmptyState(int mode, boolean show) {
        // The mode number chooses the message. Mode 1 is the picker text, 2 and 3 share the search
        // text, and only 4 and 5 also pick an icon. Any other mode leaves the text null and shows
        // no image.
        if (show) {
            recyclerView.setVisibility(View.GONE);
            String text;
            int imageRes;
            if (mode == 1) {
                // version picker id 24 shows a coming-soon note instead
                text = pickers != null && pickers.getBrireRix().groupId == 24
                        ? getString(R.string.legends_z_a_coming_soon)
                        : getString(R.string.pickers_no_results_dex);
                imageRes = 0;
            } else if (mode == 2 || mode == 3) {
                text = getString(R.string.search_no_results_dex);
                imageRes = 0;
            } else if (mode == 4) {
                text = getString(R.string.favorites_no_results_dex);
                imageRes = R.drawable.ic_feature_favorite;
            } else if (mode == 5) {
                text = getString(R.string.caught_no_results_dex);
                imageRes = R.drawable.ic_feature_caught;
            } else {
                text = null;
                imageRes = 0;
            }
            // The icon appears only when one was chosen and RemoteConfigUtils reports valid.
            // Otherwise it is hidden, so an icon set by an earlier mode does not linger.
            if (imageRes != 0 && RemoteConfigUtils.isValid()) {
                noResultsImage.setImageResource(imageRes);
                noResultsImage.setVisibility(View.VISIBLE);
            } else {
                noResultsImage.setVisibility(View.GONE);
            }
            noResultsText.setText(text);
            noResultsView.setVisibility(View.VISIBLE);
            // Returning here keeps the list hidden; the lines below run only when show is false.
            return;
        }
        noResultsView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only modes 4 and 5 clear a flag and reset an icon to accentColor. Every call still sets
     * currentMode to 1, hides the empty view, shows the pickers and hides the header. Example:
     * exitMode(5) clears caughtMode, retints the caught icon and leaves currentMode at 1.
     */
    public final void exitMode(int mode) {
        switch (mode) {
            case 4:
                favoritesMode = false;
                favoritesMenuItem.getIcon().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
                break;
            case 5:
                caughtMode = false;
                caughtMenuItem.getIcon().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
                break;
        }
        currentMode = 1;
        showEmptyState(mode, false);
        if (pickers != null)
            pickers.showPickers();
        listHeader.setVisibility(View.GONE);
    }

    /**
     * Unlike enterSearchMode, this leaves favorites or caught on and does not touch currentMode or
     * the pickers. It records which of the two was on, favorites winning if both are set, points
     * filteredIds at the current items and opens the search field.
     */
    public final void turnFilterModeOn() {
        if (favoritesMode || caughtMode) {
            beforeSearchMode = favoritesMode ? 4 : 5;
        } else {
            beforeSearchMode = null;
        }
        filteredIds = dexAdapter.items;
        filterModeActive = true;
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(true);
            searchMenuItem.expandActionView();
        }
    }

    public final void enterSearchMode() {
        currentMode = 2;
        if (pickers != null) {
            pickers.hidePickers();
        }

        // Search replaces favorites or caught: whichever is on is exited and remembered in
        // beforeSearchMode.
        if (favoritesMode || caughtMode) {
            if (favoritesMode) {
                exitMode(4);
                beforeSearchMode = 4;
            } else {
                exitMode(5);
                beforeSearchMode = 5;
            }
            // exitMode shows the pickers again, so here they are hidden a second time and reset
            // without an adapter or position.
            if (pickers != null) {
                pickers.hidePickers();
                pickers.resetPickersState(false, null, 0);
            }
        } else {
            // When coming from the picker view, the picker state is reset with the adapter and the
            // current list position.
            beforeSearchMode = null;
            if (pickers != null)
                pickers.resetPickersState(true, dexAdapter, appContext.getListPosition(recyclerView));
        }
        searchModeActive = true;
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(true);
            searchMenuItem.expandActionView();
        }
    }

    /**
     * Loads favorite or caught ids from UserDataManager, turns them into entries through
     * listLoader, and shows them under the header. For modes other than 4 and 5, selected and the
     * header text stay null. Example: with no favorites loaded, the adapter holds zero items after
     * updateList, so showEmptyState(4, true) runs.
     */
    public final void enterMode(int mode) {
        ArrayList selected = null;
        // This local shadows the listHeaderText view field, which is reached through this at the
        // end.
        String listHeaderText = null;
        switch (mode) {
            case 4:
                currentMode = 4;
                favoritesMode = true;
                if (favoritesMenuItem != null) {
                    favoritesMenuItem.getIcon().setColorFilter(
                            appContext.getColor(R.color.favorites),
                            PorterDuff.Mode.MULTIPLY);
                }
                selected = listLoader.getEntriesForIds(UserDataManager.get().getFavoritePokemonIds());
                listHeaderText = getString(R.string.general_favorites);
                caughtPercentageView.setVisibility(View.GONE);
                break;
            case 5:
                UserDataManager manager = UserDataManager.get();
                currentMode = 5;
                caughtMode = true;
                if (caughtMenuItem != null) {
                    caughtMenuItem.getIcon().setColorFilter(
                            appContext.getColor(R.color.caught),
                            PorterDuff.Mode.MULTIPLY);
                }
                selected = listLoader.getEntriesForIds(manager.getCaughtPokemonIds(activity));
                listHeaderText = getString(R.string.general_caught_checklist);
                caughtPercentageView.setVisibility(View.VISIBLE);
                caughtPercentageView.setText(manager.getCaughtPercentageString());
                break;
        }

        // The back and clear buttons get ClearButtonClickListener actions 0 and 1, each carrying
        // this mode.
        listHeader.findViewById(R.id.fragment_dex_list_header_button_back).setOnClickListener(new ClearButtonClickListener(this, mode, 0));

        listHeader.findViewById(R.id.fragment_dex_list_header_button_clear).setOnClickListener(new ClearButtonClickListener(this, mode, 1));

        // If dexAdapter is not set yet, only the header and pickers are updated and no empty view
        // is shown.
        if (dexAdapter != null) {
            dexAdapter.updateList(selected, true);
            dexAdapter.notifyDataSetChanged();
            if (dexAdapter.items.size() == 0) {
                if (mode == 4) {
                    showEmptyState(4, true);
                } else {
                    showEmptyState(5, true);
                }
            }
        }
        if (pickers != null)
            pickers.hidePickers();
        this.listHeaderText.setText(listHeaderText);
        listHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Re-applies the current search query after the list changed, when filtering.
     */
    public static void refreshSearchQuery(DexFragment fragment) {
        // Acts only while filtering. Clearing the query and setting it back makes the attached
        // query listener see the text change again, now with filteredIds pointing at the adapter's
        // latest items. Passing false keeps the query from being submitted.
        if (fragment.filterModeActive) {
            fragment.filteredIds = fragment.dexAdapter.items;
            if (fragment.searchView != null) {
                CharSequence query = fragment.searchView.getQuery();
                fragment.searchView.setQuery("", false);
                fragment.searchView.setQuery(query, false);
            }
        }
    }

    /**
     * Invalidate relevant adapters.
     */
    @Override
    public final void invalidate() {
        // The field is read once into a local, so the null check and the call use the same
        // adapter.
        final DexListAdapter adapter = dexAdapter;
        if (adapter != null) {
            adapter.invalidate();
        }
    }
}
