package callbacks;

import androidx.viewpager2.widget.ViewPager2;

import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;

/**
 * Page callback of the onboarding pager: keeps the activity's current screen on the selected page.
 */
public final class EvolutionTrigger extends ViewPager2.OnPageChangeCallback {
    public final OnboardingActivity activity;
    public final int kind;

    public EvolutionTrigger(OnboardingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override public final void onPageSelected(int position) {
        activity.currentScreen = activity.pagerAdapter.getFragment(position);
    }
}
