/*
 * Holds a deferred job whose three object fields change meaning with mode and are cast back in
 * runCallback. Mode 0 acknowledges a purchase: the fields are the BillingManager, the
 * AcknowledgePurchaseParams and the Purchase, and the result goes to a DispatchTask with mode 10.
 * Any other mode lays out onboarding screen 3 from an OnboardingFragment, its OnboardingActivity
 * and the root View, choosing which sections 999901 to 999906 are visible from pro status,
 * consent, Android version, age and sign-in state, and wiring click listeners. Fields of the wrong
 * types for the mode throw ClassCastException.
 */
package app.billing;

import app.account.AccountManager;
import app.dispatch.DispatchTask;
import app.dex.ui.ClickActionListener;
import app.ui.callbacks.MultiClickListener;

import callbacks.Callback;

import flags.AppFlags;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.Purchase;
import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import consent.ConsentReader;

import onboarding.OnboardingClickListener;
import onboarding.OnboardingFragment;

public final class OnboardingTask implements Callback
{
    /**
     * Selects the branch in runCallback: 0 for the acknowledgement, any other value for the screen
     * layout.
     */
    public final int mode;
    public final Object presenter;
    public final Object activity;
    public final Object rootView;

    public OnboardingTask(Object presenter,
        Object activity,
        Object rootView, int mode)
    {
        this.mode = mode;
        this.presenter = presenter;
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public final void runCallback()
    {
        switch (mode)
        {
            case 0:
            {
                BillingManager manager = (BillingManager)presenter;

                AcknowledgePurchaseParams ackPurchaseParams = (AcknowledgePurchaseParams)activity;
                Purchase purchase = (Purchase)rootView;

                // Uses the manager's client with no null or readiness check; BillingManager queues
                // this task through runWhenConnected, which builds the client before handing the
                // task on.
                manager.billingClient.acknowledgePurchase(ackPurchaseParams,
                    new DispatchTask(purchase, 10));
                return;
            }
            default:
            {
                OnboardingFragment onboardingFragment = (OnboardingFragment)presenter;
                OnboardingActivity onboardingActivity = (OnboardingActivity)activity;
                View rootView = (View)this.rootView;

                // Filled from the activity only when unset, so an existing value is kept.
                if (onboardingFragment.consentManager == null)
                    onboardingFragment.consentManager = onboardingActivity.typePicker;
                MaterialButton startButton = rootView.findViewById(R.id.onboarding_screen_3_start_button),
                    notificationsButton = rootView.findViewById(R.id.onboarding_screen_3_notifications_button),
                    signInButton = rootView.findViewById(R.id.onboarding_screen_3_sign_in_button),
                    upgradeButton = rootView.findViewById(R.id.onboarding_screen_3_upgrade_button);

                // Example: a non-pro user in the EEA who allowed no ads ends with only sections
                // 999906 and 999901 shown and 999902 to 999905 hidden; a pro user always takes the
                // other branch, whatever the consent state.
                if (!AppFlags.isPro() && ConsentReader.isEEAUser() && !ConsentReader.canShowAnyAds())
                {
                    onboardingFragment.setSectionVisible(999902,
                        false);
                    onboardingFragment.setSectionVisible(999903,
                        false);
                    onboardingFragment.setSectionVisible(999904,
                        false);
                    onboardingFragment.setSectionVisible(999905,
                        false);
                    // The no-consent section offers two actions: upgrade, through
                    // OnboardingClickListener mode 1, and retaking the consent form, through
                    // MultiClickListener mode 3.
                    onboardingFragment.setSectionVisible(999906, true);
                    ((MaterialButton)rootView.findViewById(R.id.onboarding_screen_3_no_consent_upgrade_button))
                        .setOnClickListener(new OnboardingClickListener(onboardingFragment, 1));
                    ((MaterialButton)rootView.findViewById(R.id.onboarding_screen_3_no_consent_retake_form_button))
                        .setOnClickListener(new MultiClickListener(3,
                            onboardingFragment,
                            onboardingActivity));
                }
                else
                {
                    // Usual path: the no-consent section is hidden and the start section shown,
                    // its button wired to OnboardingClickListener mode 2.
                    onboardingFragment.setSectionVisible(999906, false);
                    onboardingFragment.setSectionVisible(999902, true);

                    startButton.setOnClickListener(new OnboardingClickListener(onboardingFragment, 2));

                    // Below API 33 the notifications section is hidden and its button gets no
                    // listener.
                    if (Build.VERSION.SDK_INT < 33)
                    {
                        onboardingFragment.setSectionVisible(999903, false);
                    }
                    else
                    {
                        Context context = onboardingFragment.context;
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

                        onboardingFragment.setSectionVisible(999903, true);
                        // When notifications are enabled, the enabled state is shown and the button gets
                        // no listener.
                        if (notificationManager.areNotificationsEnabled())
                        {
                            onboardingFragment.setNotificationsState(true);
                        }
                        else
                        {
                            notificationsButton.setOnClickListener(new ClickActionListener(onboardingActivity, 11));
                        }
                    }
                    // The sign-in section appears only for adults; a signed-in adult sees the
                    // signed-in state with no listener set, otherwise the button uses
                    // OnboardingClickListener mode 3.
                    if (!AppSettings.isAdult())
                    {
                        onboardingFragment.setSectionVisible(999904, false);
                    }
                    else
                    {
                        onboardingFragment.setSectionVisible(999904, true);

                        if (!AccountManager.get().isUserSignedIn())
                        {
                            signInButton.setOnClickListener(new OnboardingClickListener(onboardingFragment, 3));
                        }
                        else
                        {
                            onboardingFragment.showSignedInState();
                        }
                    }

                    // On this path the upgrade section is shown and wired for every user; pro
                    // users also get the upgrade state, with the listener still set.
                    onboardingFragment.setSectionVisible(999905, true);
                    upgradeButton.setOnClickListener(new OnboardingClickListener(onboardingFragment, 4));

                    if (AppFlags.isPro())
                    {
                        onboardingFragment.showUpgradeState();
                    }
                }

                // Both branches end here: the progress indicator is hidden and section 999901
                // shown, so the screen appears only after its sections are decided.
                onboardingFragment.setProgressVisible(false);
                onboardingFragment.setSectionVisible(999901, true);
            }
        }
    }
}
