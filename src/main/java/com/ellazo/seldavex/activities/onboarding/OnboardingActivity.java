package com.ellazo.seldavex.activities.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.v0_2;
import androidx.viewpager2.widget.ViewPager2;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

import app.account.AccountManager;
import app.dispatch.DispatchTask;

import consent.ConsentManager;

import callbacks.EvolutionTrigger;

import onboarding.OnboardingFragment;
import onboarding.OnboardingPagerAdapter;

/**
 * OnboardingActivity shows the onboarding screens in a ViewPager2
 * and forwards activity and permission results to them.
 */
public class OnboardingActivity extends AppActivity {

    /**
     * Not read or written anywhere in this class.
     */
    public static boolean sStarted;

    public final PokemonViewHelper resources = PokemonViewHelper.get();
    public OnboardingActivity activity;
    public ViewPager2 viewPager;
    public SnackbarHelper rootLayout;
    public OnboardingPagerAdapter pagerAdapter;

    public ConsentManager typePicker;

    /** Current screen; may be null. */
    public OnboardingFragment currentScreen;

    public boolean stateFlag;

    /**
     * Initializes the activity and its screens. When recreated from a
     * saved instance state, the app is restarted.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_onboarding);
        // Self-reference passed to the helpers in the permission and activity-result handlers
        // below.
        this.activity = this;
        this.typePicker = ConsentManager.get();
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, new v0_2(this));

        // One red drives the navigation bar, the status bar and the snackbar accent.
        final int primaryColor = this.resources.getColor(R.color.app_red);
        this.resources.setNavBarColor(this, primaryColor);
        this.resources.setStatusBarColor(this, primaryColor, true);
        this.resources.setDarkStatusBar(this);
        // The root view must be a CoordinatorLayout; any other view type fails this cast.
        this.rootLayout = new SnackbarHelper((CoordinatorLayout)findViewById(R.id.activity_onboarding_root),
                this.resources.getColor(R.color.white), primaryColor);

        this.pagerAdapter = new OnboardingPagerAdapter(this);
        this.viewPager = findViewById(R.id.activity_onboarding_view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.registerOnPageChangeCallback(new EvolutionTrigger(this, 1));

        // All setup above has already run, and there is no early return, so the analytics event
        // below is still logged on recreation.
        if(savedInstanceState != null) {
            // Restart the app when recreated from a saved state
            this.resources.restartApp(this.activity);
        }

        AnalyticsLogger.logEvent(this, "user_started_onboarding");
    }

    /**
     * Forwards a notifications permission result.
     *
     * @param requestCode  the permission code
     * @param permissions  the requested permissions
     * @param grantResults the result of the request
     * @param deviceId     the device id
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults, int deviceId) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
        // The request code is forwarded unchanged; the helper decides whether it is the
        // notifications request.
        NotificationUtils.handleNotificationsPermissionResult(this.activity,
                requestCode, permissions, grantResults,
                new DispatchTask(this, 23));
    }

    /**
     * Forwards activity results to the current screen when it is the
     * third onboarding screen.
     *
     * @param requestCode the request represented by the result
     * @param resultCode  the result's code
     * @param data        the result's data
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no current screen every result is dropped, including sign-in, so AccountManager
        // never receives it.
        if(this.currentScreen == null) {
            return;
        }

        // Results are handled only while the third screen is current; other screens and unlisted
        // request codes are ignored.
        if(this.currentScreen.layoutResId == R.layout.onboarding_screen_3) {
            switch(requestCode) {
                // The sign-in result reaches AccountManager whatever the result code; the screen
                // only changes on RESULT_OK.
                case 1111: {
                    // Sign-in result
                    AccountManager.get().handleSignInResult(this.activity, resultCode,
                            data, null);

                    if(resultCode == Activity.RESULT_OK) {
                        this.currentScreen.showSignedInState();
                    }
                    break;
                }
                case 1113: {
                    // A cancelled or failed result leaves the screen as it is.
                    if(resultCode == Activity.RESULT_OK) {
                        this.currentScreen.showUpgradeState();
                    }
                    break;
                }
                case 1114: {
                    if(resultCode == Activity.RESULT_OK) {
                        this.currentScreen.requestConsent();
                    }
                    break;
                }
            }
        }
    }

}
