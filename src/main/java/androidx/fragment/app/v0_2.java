package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;

/**
 * Back key on the onboarding screens: goes to the previous page, or leaves from the first one.
 */
public final class v0_2 extends OnBackPressedCallback {
    public final OnboardingActivity activity;

    public v0_2(OnboardingActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override public final void handleOnBackPressed() {
        int page = activity.viewPager.getCurrentItem();
        if (page > 0) activity.viewPager.setCurrentItem(page - 1);
        else activity.finish();
    }
}
