package app.dex.ui;

import callbacks.Callback;

/**
 * {@link MainDexFragment} callback.
 */
public final class ModeCallback implements Callback {

    /**
     * Selects the action run by {@link #runCallback()}.
     */
    public final int mode;
    public final MainDexFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment the {@link MainDexFragment} that called this
     * @param mode     the action to run
     */
    public ModeCallback(MainDexFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Each action sets the FAB menu type first, then switches the fragment's mode: 0 gives search
     * with menu type 1, 1 gives filter with menu type 2, and any other value gives the sort sheet
     * with menu type 3.
     */
    @Override
    public final void runCallback() {
        switch (mode) {
            case 0: {
                DexFragment fragment = this.fragment;
                fragment.multiFab.menuType = 1;
                fragment.enterSearchMode();
                break;
            }
            case 1: {
                DexFragment fragment = this.fragment;
                fragment.multiFab.menuType = 2;
                fragment.turnFilterModeOn();
                break;
            }
            default: {
                DexFragment fragment = this.fragment;
                fragment.multiFab.menuType = 3;
                // No view is passed; the sheet only needs the activity and the callback.
                new SortPickerSheet(fragment.activity, new PickerCallback(fragment, 1)).onClick(null);
                break;
            }
        }
    }
}
