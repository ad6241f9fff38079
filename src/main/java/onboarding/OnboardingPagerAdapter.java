package onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ellazo.seldavex.R;

/**
 * The three onboarding pages. The created fragments are kept so the page callback can find the
 * current one.
 */
public final class OnboardingPagerAdapter extends FragmentStateAdapter {
    public static final int[] LAYOUTS = {R.layout.onboarding_screen_1, R.layout.onboarding_screen_2, R.layout.onboarding_screen_3};
    public final OnboardingFragment[] pages = new OnboardingFragment[LAYOUTS.length];

    public OnboardingPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override public final Fragment createFragment(int position) {
        pages[position] = OnboardingFragment.newInstance(LAYOUTS[position]);
        return pages[position];
    }

    @Override public final int getItemCount() {
        return LAYOUTS.length;
    }

    /** Null until the pager has created that page. */
    public final OnboardingFragment getFragment(int position) {
        return pages[position];
    }
}
