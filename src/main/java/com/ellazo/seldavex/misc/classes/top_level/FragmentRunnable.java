/*
 * Runnable that runs one of three DexListFragment scroll actions on the stored fragment, picked by
 * an integer. 0 restores a position, 1 scrolls to the top, and any other value goes to the saved
 * filter position.
 */
package com.ellazo.seldavex.misc.classes.top_level;

public final class FragmentRunnable implements Runnable {
    public final int FragmentRunnable$switching_field;
    public final DexListFragment FragmentRunnable$fragment;

    /**
     * Fragment first, selector second.
     */
    public FragmentRunnable(DexListFragment dexListFragment, int i) {
        this.FragmentRunnable$switching_field = i;
        this.FragmentRunnable$fragment = dexListFragment;
    }

    @Override
    public final void run() {
        switch (this.FragmentRunnable$switching_field) {
            case 0:
                DexListFragment.scrollToRestoredPosition(this.FragmentRunnable$fragment);
                break;
            case 1:
                DexListFragment.scrollListToTop(this.FragmentRunnable$fragment);
                break;
            default:
                DexListFragment.scrollToSavedFilterPosition(this.FragmentRunnable$fragment);
                break;
        }
    }
}
