/*
 * On click, builds a one-button ConfirmDialog. Its title is the tapped view's text and its message
 * is a fixed explanation string. It is shown through the fragment's parent fragment manager.
 */
package onboarding;

import android.view.View;
import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import dialogs.ConfirmDialog;

/**
 * "Why we need your birth date": explains it in a one-button dialog titled like the button.
 */
public final class OnboardingButtonListener implements View.OnClickListener {
    public final OnboardingFragment fragment;
    public final int kind;

    public OnboardingButtonListener(OnboardingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override public final void onClick(View v) {
        // Clicks that arrive while the fragment is not added are ignored, because getString and
        // getParentFragmentManager need an attached fragment.
        if (!fragment.isAdded()) return;
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.viewHelper = PokemonViewHelper.get();
        // The clicked view must be a TextView. Its text also becomes the dialog's fragment tag.
        dialog.title = ((TextView) v).getText().toString();
        dialog.message = fragment.getString(R.string.onboarding_why_we_need_description);
        dialog.positiveText = fragment.getString(R.string.general_close);
        dialog.buttonCount = 1;
        dialog.show(fragment.getParentFragmentManager(), dialog.title);
    }
}
