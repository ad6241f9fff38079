/*
 * Reacts to callbacks only when the reported view is the wrapped NavigationView. a(float) does
 * nothing. b posts a task built from the presenter and 19. c calls the presenter's callback, if
 * any, with the presenter's c, and when L is set and K is non-zero, clears K and calls g with the
 * current size.
 */
package navigation;

import android.view.View;

import com.google.android.material.navigation.NavigationView;

public final class NavigationListener implements m1.c_2
{
    public final NavigationView navigationView;

    public NavigationListener(final  NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public final void a(float v) {
    }

    @Override
    public final void b(View view) {
        NavigationView navigationView = this.navigationView;
        if (view == navigationView) {
            final  fb.f_2 presenter = navigationView.P;
            view.post(new a8.n_2(presenter, 19));
        }
    }

    @Override
    public final void c(View view) {
        NavigationView navigationView = this.navigationView;
        if (view == navigationView) {
            final  fb.f_2 presenter = navigationView.P;
            final  fb.c_2 callback = presenter.a;
            if (callback != null) {
                callback.c(presenter.c);
            }
            // K is zeroed before g runs, so later calls skip this block until K is set again.
            if (navigationView.L && navigationView.K != 0) {
                navigationView.K = 0;
                navigationView.g(navigationView.getWidth(), navigationView.getHeight());
            }
        }
    }
}
