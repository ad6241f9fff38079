/*
 * Dispatches an onboarding button on kind. Kind 2 marks onboarding done and closes the activity,
 * and kind 3 starts sign-in. Kind 1 opens the upgrade screen with 1114, and every other kind opens
 * it with 1113.
 */
package onboarding;

import android.view.View;

import app.account.AccountManager;

import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

/**
 * Buttons of the third onboarding screen: 1 upgrade without consent, 2 start, 3 sign in, 4 upgrade.
 */
public final class OnboardingClickListener implements View.OnClickListener {
    public final OnboardingFragment fragment;
    public final int kind;

    public OnboardingClickListener(OnboardingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override public final void onClick(View v) {
        OnboardingActivity activity = (OnboardingActivity) fragment.getActivity();
        // A detached fragment has no activity, so the click then does nothing.
        if (activity == null) return;
        switch (kind) {
            case 1:
                PokemonViewHelper.get().startProUpgradeActivity(activity, 1114);
                return;
            case 2:
                // The main screen below refreshes once on its next resume.
                AppSettings.setOnboardingDone();
                // A static flag, so it stays set on the class for the rest of the process after
                // the activity finishes.
                OnboardingActivity.sStarted = true;
                activity.finish();
                return;
            case 3:
                AccountManager.get().signIn(activity);
                return;
            // Covers 4 and any other unlisted kind.
            default:
                PokemonViewHelper.get().startProUpgradeActivity(activity, 1113);
        }
    }
}
