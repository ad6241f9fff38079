/*
 * Handles the buttons of NoConsentActivity, one listener per mode: mode 0 opens the pro upgrade
 * screen with 1114, mode 1 shows the consent form again with a DeferredAction of mode 4 to run
 * after it, and any other mode restarts the app.
 */
package app.main;

import android.view.View;

import app.dex.ui.DeferredAction;

import com.ellazo.seldavex.activities.main.NoConsentActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import consent.ConsentManager;

public final class NoConsentClickListener implements View.OnClickListener
{
    public final int mode;
    public final NoConsentActivity activity;

    public NoConsentClickListener(NoConsentActivity activity,
        int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        int mode;
        NoConsentActivity activity;

        int flag = NoConsentActivity.defaultFlag;

        activity = this.activity;
        switch (mode = this.mode)
        {
            case 0:
            {
                PokemonViewHelper.get().startProUpgradeActivity(activity.activityRef, 1114);
                return;
            }
            case 1:
            {
                // Uses the ConsentManager singleton, not an instance held by the activity.
                ConsentManager.get().showForm(activity,
                    new DeferredAction(activity, 4));
                return;
            }
            default:
            {
                PokemonViewHelper.get().restartApp(activity.activityRef);
            }
        }
    }
}
