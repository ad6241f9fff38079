/*
 * Speed dial action for VersionFragment. Mode 0 sets menu type 2 and turns filter mode on. Any
 * other mode sets menu type 3 and opens a sort picker whose callback is PickerCallback kind 1.
 */
package app.dex.ui;

import callbacks.Callback;

public final class VersionModeCallback implements Callback {

    public final int mode;
    public final VersionFragment owner;

    public VersionModeCallback(VersionFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void runCallback() {
        switch (mode) {
            case 0:
                owner.multiFab.menuType = 2;
                owner.turnFilterModeOn();
                break;
            default:
                owner.multiFab.menuType = 3;
                new SortPickerSheet(owner.activity, new PickerCallback(owner, 1)).onClick(null);
        }
    }
}
