/*
 * Drives the ad-consent step of the main screen in two stages chosen by mode. Mode 0 calls
 * initAdsUtil at once for users outside the EEA or for those who already allow some ads, and
 * otherwise shows the consent form with a mode 1 instance of this class as its continuation. Mode
 * 1 runs after that form: initAdsUtil is called if consent now allows any ads, and otherwise
 * NoConsentActivity is opened.
 */
package app.main;

import android.content.Intent;

import callbacks.Callback;

import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.activities.main.NoConsentActivity;

import consent.ConsentManager;
import consent.ConsentReader;

public final class ConsentCallback implements Callback
{
    public final int mode;
    public final MainActivity activity;
    public final ConsentManager consentManager;

    public ConsentCallback(MainActivity activity, ConsentManager consentManager, int mode)
    {
        this.mode = mode;
        this.activity = activity;
        this.consentManager = consentManager;
    }

    @Override
    public final void runCallback()
    {
        Intent intent;
        boolean onboardingLaunched;

        ConsentManager consentManager = this.consentManager;
        MainActivity activity = this.activity;
        switch (mode)
        {
            case 0:
            {
                onboardingLaunched = MainActivity.onboardingLaunched;
                if (ConsentReader.isEEAUser())
                {
                    if (ConsentReader.canShowAnyAds())
                    {
                        consentManager.initAdsUtil();
                    }
                    else
                    {
                        // A new callback is built for the form so that the check after it takes
                        // the mode 1 path instead of showing the form again.
                        consentManager.showForm(activity, new ConsentCallback(activity, consentManager, 1));
                    }
                }
                else
                {
                    consentManager.initAdsUtil();
                }
                return;
            }
            default:
            {
                onboardingLaunched = MainActivity.onboardingLaunched;
                if (ConsentReader.canShowAnyAds())
                {
                    consentManager.initAdsUtil();
                }
                else
                {
                    intent = new Intent(activity.activityRef, NoConsentActivity.class);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
