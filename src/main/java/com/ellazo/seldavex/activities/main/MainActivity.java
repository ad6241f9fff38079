/*
 * Builds and runs the app's main screen, a drawer-driven shell that swaps one of seven dex
 * fragments, keyed by the integer ids 101 to 107, into a single frame. onCreate starts consent,
 * onboarding, billing, remote config, the local lookup data and two background init callbacks,
 * then builds the toolbar, drawer and account header before showing the fragment named by the
 * static currentFragmentId. Drawer clicks map to those ids and go through navigateToFragment,
 * while other items go to NavigationTask. The static id and the shared BillingHolder.manager
 * outlive the activity, so onSaveInstanceState, onCreate and onDestroy must keep them consistent.
 */
package com.ellazo.seldavex.activities.main;

import app.account.AccountManager;
import app.account.AppUpdateManager;
import app.dex.ui.MainDexFragment;
import app.dispatch.DispatchTask;
import app.dispatch.NavigationTask;
import app.dralevo.PickerData;
import app.billing.BillingHolder;
import app.billing.BillingManager;
import app.billing.BillingQueryTask;
import app.seldavex.MultiTypeHolder;
import app.main.BackStackTitleListener;
import app.main.ConsentCallback;
import app.main.MainInitCallback;
import app.main.MainNavTask;
import app.pokedex.ui.PickersManager;
import consent.ConsentManager;
import viewmodel.MainViewModel;
import flags.AppFlags;
import dialogs.ConfirmDialog;
import app.seldavex.ui.TypeDexFragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.activities.settings.SettingsActivity;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;
import com.ellazo.seldavex.misc.classes.utilities.SvIdMigration;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewBottomSheet;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.splashscreen.SplashScreen;

import com.android.billingclient.api.BillingClient;

public class MainActivity extends AppActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Views
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    // Fragment
    public FragmentManager fragmentManager;

    // Views
    public PickersManager pickersView;

    // Dialogs
    public WhatsNewBottomSheet whatsNewDialog;

    // Database
    public MainViewModel viewModel;

    // Utilities
    public PokemonViewHelper appManager;

    // Updates
    public AppUpdateManager updateChecker;

    // Static State
    public static int currentFragmentId = 101;
    /**
     * Static, so it survives activity recreation within the process and keeps onboarding from
     * being launched a second time while it has not yet been completed.
     */
    public static boolean onboardingLaunched;

    // Accounts
    public AccountManager accountManager;
    public LinearLayout accountWrapper;
    /**
     * Both are set to this in onCreate and are used interchangeably as the context and host passed
     * to helpers.
     */
    public MainActivity mainActivityRef, activityRef;




    /** Lifecycle **/
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Android 12+ (the library picks its own implementation by SDK level)
        SplashScreen.installSplashScreen(this);

        // The splash screen is installed before super.onCreate, which is the call order the
        // AndroidX splash screen library requires.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Activity References
        mainActivityRef = this;
        activityRef = this;

        // Utilities
        appManager = PokemonViewHelper.get();

        // Database
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // SV ID Migration
        SvIdMigration.migrateSVIds(activityRef);

        // Consent
        ConsentManager consentManager = ConsentManager.get();
        // Consent manager gets its activity reference before any consent request below can call
        // back into it.
        consentManager.setMainActivityRef(activityRef, this);

        // Onboarding
        if (!AppSettings.didOnboarding()) {
            // Until onboarding is done, consent is not requested here; the onboarding screen is
            // started at most once per process, and pro users never get a consent request from
            // this path.
            if (!onboardingLaunched) {
                onboardingLaunched = true;
                startActivity(new Intent(activityRef, OnboardingActivity.class));
            }
        } else {
            if (!AppFlags.isPro()) {
                consentManager.requestConsentInfo(activityRef, this,
                        new ConsentCallback(this, consentManager, 0));
            }
        }

        // Handle notification click
        Intent intent = getIntent();
        // A notification can carry a URL extra; it is opened in the browser flow and then removed,
        // so the same Intent object, if read again, does not reopen it.
        if (intent != null) {
            String clickActionKey = getString(R.string.notification_key_url);
            String clickActionValue = intent.getStringExtra(clickActionKey);
            if (clickActionValue != null && !clickActionValue.isEmpty()) {
                PokemonViewHelper.get().startURLIntent(this, clickActionValue);
                intent.removeExtra(clickActionKey);
            }
        }

        // Billing Manager
        BillingManager billingManager = BillingHolder.manager;

        // Setup purchase callback
        billingManager.purchaseListener = new MainInitCallback(this, 1);

        // Reset load query flags
        billingManager.querying = false;

        // Mark acknowledgement pending
        billingManager.acknowledging = true;

        // Load purchases
        billingManager.runWhenConnected(0, new BillingQueryTask(0));

        // Load user pokemon status map
        UserDataManager.get().loadUserPokemonStatusMap(activityRef, null);

        // Load remote config values
        RemoteConfigUtils.fetchRemote();

        // App settings
        AppSettings.initializeAppSettings();

        // Toolbar
        toolbar = findViewById(R.id.activity_main_toolbar);
        // The toolbar must be the action bar before the drawer toggle below attaches its hamburger
        // icon to it.
        setSupportActionBar(toolbar);

        // Restore State
        if (savedInstanceState != null) {

            // Set Language Configuration
            appManager.setLanguage(activityRef);

            // Restore Current fragment info
            viewModel.loadInitialFragment = savedInstanceState.getBoolean(getString(R.string.activity_state_load_initial_fragment));
            // getInt returns 0 when the key is absent, which the fail-safe below turns back into
            // the main dex id 101.
            currentFragmentId = savedInstanceState.getInt(getString(R.string.activity_state_current_fragment));

            // Fail-safe
            if (currentFragmentId == 0) currentFragmentId = 101;

            // Set initial title if not loaded
            if (currentFragmentId == 101 && toolbar != null) {
                // The navigation title is posted with a 250 ms delay, so the main dex title is set
                // at once here to avoid an empty toolbar after recreation.
                toolbar.setTitle(getString(R.string.general_pokedex));
            }

        }

        // Pickers Views
        pickersView = new PickersManager(findViewById(R.id.activity_pickers_container), 0);

        // Customize color of toolbar
        if (toolbar != null) {
            // Title text is light on dark mode and dark otherwise.
            int color = AppSettings.isDarkMode() ? appManager.getColor(R.color.white_alpha80) :
                    appManager.getColor(R.color.dark_primary_dark_lighter);
            toolbar.setTitleTextColor(color);
        }

        // Custom Drawer Layout
        drawerLayout = findViewById(R.id.activity_main_drawer_layout);
        navigationView = findViewById(R.id.activity_main_navigation_view);
        // Links the drawer to the toolbar icon; syncState further down aligns the icon with the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Set drawer toggle
        if (drawerLayout != null) drawerLayout.addDrawerListener(toggle);

        // Set selected listener
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
            // Also looks up accountWrapper in the drawer header, which setupAccountWrapper below
            // depends on, so this must run first.
            setupNavigationHeader();
        }

        // Set drawer toggle sync
        toggle.syncState();

        // Account wrapper
        setupAccountWrapper();

        // Load type database
        TypeManager.getInstance(activityRef).ensureLoaded();

        // Load Generation Picker database
        PickerData.getGeneration().ensureLoaded();

        // Load MultiType Helper
        MultiTypeHolder.getContextInstance(activityRef).ensureLoaded();

        // Load region helper
        PickerData.getRegion().ensureLoaded();

        // Start loading database
        new BackgroundTaskBuilder()
                .setBackgroundCallback(new MainInitCallback(this, 2))
                .logStartAndEnd("Database build: Move, Ability, Item, Location, Nature, Team Builder")
                .executeParallel();

        // Init fragment manager for backstack
        fragmentManager = getSupportFragmentManager();
        BackStackTitleListener backStackListener = new BackStackTitleListener(this);
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        // Published as a process-wide static so code without an activity reference can reach this
        // fragment manager.
        AppProcess.APP_FRAGMENT_MANAGER = fragmentManager;

        // Set Initial Fragment
        navigateToFragment(currentFragmentId, viewModel.loadInitialFragment);

        // If data was restored, inform user
        if (UserDataManager.USER_DATA_RESTORED) {
            // Both flags are cleared before the dialog is shown so the notice appears only once,
            // even if the activity is recreated.
            UserDataManager.USER_DATA_RESTORED = false;
            if (UserDataManager.PROFILE_IMPORTED) {
                UserDataManager.PROFILE_IMPORTED = false;
                String title = activityRef.getString(R.string.profile_import_dialog_title);
                String text = activityRef.getString(R.string.profile_import_dialog_text);
                String okay = activityRef.getString(R.string.general_okay);
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.viewHelper = PokemonViewHelper.get();
                dialog.title = title;
                dialog.message = text;
                dialog.positiveText = okay;
                dialog.negativeText = null;
                dialog.neutralText = null;
                dialog.positiveCallback = null;
                dialog.negativeCallback = null;
                dialog.dismissListener = null;
                dialog.cancelable = false;
                dialog.iconRes = 0;
                dialog.buttonCount = 1;
                dialog.cancelableOnTouchOutside = false;
                // Profile import notice: one OK button, not dismissable by back or outside touch,
                // and the dialog tag is the title string.
                dialog.show(fragmentManager, getString(R.string.profile_import_dialog_title));
            } else {
                String title = activityRef.getString(R.string.data_backup_restore);
                String text = activityRef.getString(R.string.data_backup_restore_dialog_text);
                String okay = activityRef.getString(R.string.general_okay);
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.viewHelper = PokemonViewHelper.get();
                dialog.title = title;
                dialog.message = text;
                dialog.positiveText = okay;
                dialog.negativeText = null;
                dialog.neutralText = null;
                dialog.positiveCallback = null;
                dialog.negativeCallback = null;
                dialog.dismissListener = null;
                dialog.cancelable = false;
                dialog.iconRes = 0;
                dialog.buttonCount = 1;
                dialog.cancelableOnTouchOutside = false;
                // Same single-button, non-cancelable notice, worded for a restored data backup.
                dialog.show(fragmentManager, getString(R.string.data_backup_restore));
            }
        }

        // App initialization (background)
        new BackgroundTaskBuilder()
                .setBackgroundCallback(new MainInitCallback(this, 0))
                .logStartAndEnd("Main activity init - Notifications, Analytics")
                .executeParallel();


        // App update
        if (updateChecker == null) updateChecker = AppUpdateManager.get(mainActivityRef,
                new SnackbarHelper(findViewById(R.id.activity_main_coordinator_layout)));
        // The checker is created once per activity instance and reports through a snackbar on the
        // coordinator layout; its result returns as request code 1112 in onActivityResult.
        updateChecker.checkForUpdate();

    }

    @Override
    public final void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one rather than the one
        // that first launched the activity.
        setIntent(intent);

        // Handle notification clicks
        if (intent != null) {
            String clickActionKey = getString(R.string.notification_key_url);
            String clickActionValue = intent.getStringExtra(clickActionKey);
            if (clickActionValue != null && !clickActionValue.isEmpty()) {
                PokemonViewHelper.get().startURLIntent(this, clickActionValue);
                intent.removeExtra(clickActionKey);
            }
        }

        // Open pro upgrade screen if requested
        if (intent != null) {
            String key = getString(R.string.notification_key_open_pro_upgrade);
            if (intent.getBooleanExtra(key, false)) {
                // Request code 9999 is the one passed for an upgrade opened from a notification;
                // the flag is removed so it does not fire again.
                PokemonViewHelper.get().startProUpgradeActivity(this, 9999);
                intent.removeExtra(key);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults, int deviceId) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                              int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the notifications permission handler, with DispatchTask mode 9 as
        // its follow-up.
        NotificationUtils.handleNotificationsPermissionResult(activityRef, requestCode, permissions,
                grantResults, new DispatchTask(this, 9));
    }

    @Override
    public final void onResume() {

        super.onResume();

        // Refresh after returning from onboarding
        if (OnboardingActivity.sStarted) {
            OnboardingActivity.sStarted = false;
            setupAccountWrapper();
            navigateToFragment(currentFragmentId, viewModel.loadInitialFragment);
        }

        // Update notification history of the what's new dialog
        if (whatsNewDialog != null && whatsNewDialog.isShowing()) {
            // Keeps an open what's new sheet current with notifications that may have arrived
            // while paused.
            whatsNewDialog.updateNotificationHistory();
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Always false, so a recreated activity never adds a second copy of a fragment the
        // fragment manager already restores.
        outState.putBoolean(getString(R.string.activity_state_load_initial_fragment), false);
        outState.putInt(getString(R.string.activity_state_current_fragment), currentFragmentId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Save user pokemon status map
        UserDataManager.get().saveUserPokemonStatusMap(activityRef);
    }

    @Override
    public final void onBackPressed() {
        if (drawerLayout != null) {
            // An open drawer takes the back press and is closed instead of leaving the screen.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 1111 sign-in, 1112 in-app update, 1115 profile export, 1116 profile
        // import; any other code is ignored here.
        switch (requestCode) {

            case 1111:
                accountManager.handleSignInResult(activityRef, resultCode, data, accountWrapper);
                return;

            case 1112:
                updateChecker.handleActivityResult(resultCode);
                return;

            case 1115:
                accountManager.handleExportProfileResult(resultCode, data);
                return;

            case 1116:
                accountManager.handleImportProfileResult(resultCode, data);
                break;

        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);

        // Settings icon color
        int color = AppSettings.isDarkMode() ? appManager.getColor(R.color.dark_accent_light) :
                appManager.getColor(R.color.accent_light);
        // mutate gives this icon its own state, so the multiply color filter does not tint other
        // users of the same drawable.
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        Drawable icon = settingsItem.getIcon();
        icon = icon.mutate();
        icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent settingsIntent = new Intent(activityRef, SettingsActivity.class);
            activityRef.startActivity(settingsIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onDestroy() {

        // The billing manager is shared across activities, so its connection, listener and flags
        // are reset before super.onDestroy, leaving it ready for the next onCreate.
        BillingManager billingManager = BillingHolder.manager;

        // Destroy connection
        BillingClient client = billingManager.billingClient;
        if (client != null) {
            client.endConnection();
            billingManager.billingClient = null;
        }

        // Release callback
        billingManager.purchaseListener = null;

        // Reset flags
        billingManager.querying = false;
        billingManager.acknowledging = false;

        super.onDestroy();

    }

    /** Navigation Setup **/

    public final void navigateToFragment(int itemId, boolean setFragment) {

        // Data bundle
        int navItem = 0; Fragment fragment = null; String title = null; String tag = null;

        // Deduce navigation item and fragment
        switch(itemId) {

            // Each id chooses the checked drawer item, the fragment and the toolbar title; an
            // unknown id leaves everything null so no item, title or fragment changes. For
            // example, 103 gives the ability drawer item, a DexListFragment for 103, the ability
            // title and the tag shared by all five list dexes, while 101 and 106 fall back to
            // their title as the tag.
            case 101:
                navItem = R.id.nav_dex;
                fragment = new MainDexFragment();
                title = getString(R.string.general_pokedex);
                break;

            case 106:
                navItem = R.id.nav_type_dex;
                fragment = new TypeDexFragment();
                title = getString(R.string.type_dex);
                break;

            case 103:
                navItem = R.id.nav_ability_dex;
                fragment = DexListFragment.newInstance(activityRef, 103);
                title = getString(R.string.ability_dex);
                tag = getString(R.string.list_dex);
                break;

            case 102:
                navItem = R.id.nav_move_dex;
                fragment = DexListFragment.newInstance(activityRef, 102);
                title = getString(R.string.move_dex);
                tag = getString(R.string.list_dex);
                break;

            case 104:
                navItem = R.id.nav_item_dex;
                fragment = DexListFragment.newInstance(activityRef, 104);
                title = getString(R.string.item_dex);
                tag = getString(R.string.list_dex);
                break;

            case 105:
                navItem = R.id.nav_location_dex;
                fragment = DexListFragment.newInstance(activityRef, 105);
                title = getString(R.string.location_dex);
                tag = getString(R.string.list_dex);
                break;

            case 107:
                navItem = R.id.nav_nature_dex;
                fragment = DexListFragment.newInstance(activityRef, 107);
                title = getString(R.string.nature_dex);
                tag = getString(R.string.list_dex);
                break;

        }

        // If we have no tag, use the title as tag
        if (tag == null) tag = title;

        // The type, item and nature dexes have no pickers: the previous dex's bar is hidden.
        if (itemId == 104 || itemId == 106 || itemId == 107) pickersView.hidePickers();

        // Set drawer item
        if (navItem != 0) navigationView.setCheckedItem(navItem);

        // Set title
        if (title != null) toolbar.postDelayed(new MainNavTask(this, title, 0), 250);

        // If we want to set fragment
        if (setFragment && fragment != null) {
            // replace removes whatever fragment is in the frame; commit is asynchronous, so the
            // swap happens on a later main-thread pass. The caller is responsible for updating
            // currentFragmentId.
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.activity_main_fragment_frame, fragment, tag).commit();
        }

    }

    public final void setupNavigationHeader() {

        // Failsafe in case the view is not set yet
        if (navigationView == null) navigationView = findViewById(R.id.activity_main_navigation_view);

        // Get header view
        View headerView = navigationView.getHeaderView(0);
        // Looked up only once; later calls keep the first wrapper found in header 0.
        if (accountWrapper == null) accountWrapper = headerView.findViewById(R.id.activity_main_nav_header_account_wrapper);

        // If we have a header and we are pro
        if (headerView != null && AppFlags.isPro()) {

            // Remove pro section and set pro icon
            ImageView headerImage = headerView.findViewById(R.id.activity_main_nav_header_image);
            // Pro users get the pro logo matching the theme, and the drawer's pro upsell group is
            // hidden.
            if (AppSettings.isDarkMode()) headerImage.setImageResource(R.drawable.logo_dark_pro);
            else headerImage.setImageResource(R.drawable.logo_pro);
            navigationView.getMenu().setGroupVisible(R.id.activity_main_drawer_pro, false);

        }

        // Called from onCreate, and the log line marks each rebuild of the header.
        DebugLog.display("Navigation drawer invalidated");

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Get selected item id
        int id = item.getItemId();

        // Map drawer item to fragment id
        int fragmentId = 0;
        // This mapping is the inverse of the switch in navigateToFragment; an id not listed stays
        // 0 and is treated as a non-dex action.
        if (id == R.id.nav_dex) fragmentId = 101;
        else if (id == R.id.nav_move_dex) fragmentId = 102;
        else if (id == R.id.nav_ability_dex) fragmentId = 103;
        else if (id == R.id.nav_item_dex) fragmentId = 104;
        else if (id == R.id.nav_location_dex) fragmentId = 105;
        else if (id == R.id.nav_type_dex) fragmentId = 106;
        else if (id == R.id.nav_nature_dex) fragmentId = 107;

        // Handle the specific action
        if (fragmentId != 0) {
            // Stored before navigating so onSaveInstanceState and the return from onboarding
            // reopen this dex.
            currentFragmentId = fragmentId;
            navigateToFragment(fragmentId, true);
        }

        // Non-dex items (team builder, pro, settings, translate, help, what's new, about)
        else new NavigationTask(this, id, new Handler(Looper.getMainLooper()), null).run();

        // Close drawer
        drawerLayout.closeDrawers();
        // Returning true marks the tapped item as selected in the drawer, for dex and non-dex
        // actions alike.
        return true;

    }

    // Account wrapper setup
    public final void setupAccountWrapper() {
        // When a manager is available it is initialized with the header wrapper and a snackbar,
        // then its views and button listeners are bound in that order; with none, only the log
        // line runs.
        accountManager = AccountManager.get();
        if (accountManager != null) {
            accountManager.init(activityRef, accountWrapper,
                    new SnackbarHelper(findViewById(R.id.activity_main_coordinator_layout)));
            accountManager.accountWrapperSetup(activityRef, accountWrapper);
            accountManager.setButtonListeners(activityRef, mainActivityRef, accountWrapper);

        }
        DebugLog.display("Account wrapper invalidated");
    }

}
