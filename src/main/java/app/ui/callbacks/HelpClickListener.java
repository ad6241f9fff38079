/*
 * Click handler for the help and feedback screen that asks the activity to compose a feedback
 * email for one topic, chosen by the index fixed at construction. The topic number is index plus
 * one for indexes 0 to 3, so index 2 sends topic 3, and every other index, including negative
 * ones, sends topic 5.
 */
package app.ui.callbacks;

import android.view.View;

import com.ellazo.seldavex.activities.HelpFeedbackActivity;

public final class HelpClickListener implements View.OnClickListener {
    public final int index;
    public final HelpFeedbackActivity activity;

    public HelpClickListener(HelpFeedbackActivity helpFeedbackActivity, int i) {
        this.index = i;
        this.activity = helpFeedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        HelpFeedbackActivity helpFeedbackActivity = this.activity;
        switch (this.index) {
            case 0:
                int i = HelpFeedbackActivity.DEFAULT_TOPIC;
                helpFeedbackActivity.sendFeedbackEmail(1);
                return;
            case 1:
                int i2 = HelpFeedbackActivity.DEFAULT_TOPIC;
                helpFeedbackActivity.sendFeedbackEmail(2);
                return;
            case 2:
                int i3 = HelpFeedbackActivity.DEFAULT_TOPIC;
                helpFeedbackActivity.sendFeedbackEmail(3);
                return;
            case 3:
                int i4 = HelpFeedbackActivity.DEFAULT_TOPIC;
                helpFeedbackActivity.sendFeedbackEmail(4);
                return;
            // The default case covers index 4 and any unexpected value.
            default:
                int i5 = HelpFeedbackActivity.DEFAULT_TOPIC;
                helpFeedbackActivity.sendFeedbackEmail(5);
                return;
        }
    }
}
