/*
 * Sends a voice icon click to a static TtsController handler: mode 0 opens the settings dialog and
 * any other mode shows the info dialog. The controller uses 0 for the settings icon and 1 for the
 * greyed voice icon.
 */
package com.ellazo.seldavex.misc.classes.seldavex_voice;

import android.view.View;

public final class VoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final TtsController owner;

    public VoiceClickListener(TtsController ttsController, int i) {
        this.mode = i;
        this.owner = ttsController;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TtsController.onSettingsIconClick(this.owner, view);
                return;
            default:
                TtsController.onInfoIconClick(this.owner, view);
                return;
        }
    }
}
