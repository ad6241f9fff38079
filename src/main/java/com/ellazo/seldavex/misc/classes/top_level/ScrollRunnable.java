/*
 * Posted by SearchQueryListener to scroll its list later: action 0 scrolls to the top, and any
 * other value scrolls to the saved filter position.
 */
package com.ellazo.seldavex.misc.classes.top_level;

public final class ScrollRunnable implements Runnable {
    public final int action;
    public final SearchQueryListener owner;

    public ScrollRunnable(SearchQueryListener searchQueryListener, int action) {
        this.action = action;
        this.owner = searchQueryListener;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SearchQueryListener.scrollListToTop(this.owner);
                return;
            default:
                SearchQueryListener.scrollToFilterPosition(this.owner);
                return;
        }
    }
}
