/*
 * Forwards a button click to one of WhatsNewBottomSheet's static handlers, chosen by the action
 * code fixed when the listener is created.
 */
package com.ellazo.seldavex.misc.classes.whatsnew;

import android.view.View;

public final class WhatsNewClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 are matched explicitly, so the sheet's code 2, or any other value, opens the
     * notification history.
     */
    public final int action;
    public final WhatsNewBottomSheet sheet;

    public WhatsNewClickListener(WhatsNewBottomSheet sheet, int action) {
        this.action = action;
        this.sheet = sheet;
    }

    // 0: changelog, 1: notification settings, anything else: notification history
    @Override public final void onClick(View view) {
        switch (action) {
            case 0:
                WhatsNewBottomSheet.onChangelogClicked(sheet, view);
                break;
            case 1:
                WhatsNewBottomSheet.onSettingsClicked(sheet, view);
                break;
            default:
                WhatsNewBottomSheet.onHistoryClicked(sheet, view);
                break;
        }
    }
}
