/*
 * Wraps a banner layout found under a root view. showBanner fills in the text and makes the banner
 * visible, and hideBanner removes it from the layout. Callers supply the accept-button behaviour
 * and both button labels. The dismiss button is wired in the constructor to hide the banner and
 * mark the permission request as made.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

public class BannerController {


    private final LinearLayout mBannerLayout;
    private final TextView mBannerText;
    private final Button mBannerDismissButton;
    private final Button mBannerAcceptButton;



    public BannerController(View rootView) {
        mBannerLayout = rootView.findViewById(R.id.banner_root);
        mBannerText = rootView.findViewById(R.id.banner_text);
        mBannerDismissButton = rootView.findViewById(R.id.banner_button_dismiss);
        mBannerAcceptButton = rootView.findViewById(R.id.banner_button_accept);

        // The dismiss listener is bound here, so every banner hides and records the permission
        // request when dismissed; only the accept button is left for setAcceptButtonListener.
        mBannerDismissButton.setOnClickListener(view -> dismissBanner(this, view));

        // Update text color if its not null
        if (AppSettings.isDarkMode() && mBannerText != null) {
            // In dark mode, the compound drawables beside the banner text are tinted with the
            // white_alpha60 colour; the text colour itself stays unchanged.
            int color = PokemonViewHelper.get().getColor(R.color.white_alpha60);
            TextViewCompat.setCompoundDrawableTintList(mBannerText, ColorStateList.valueOf(color));
        }

    }

    public static void dismissBanner(BannerController controller, View dismissButton) {
        controller.handleDismiss(dismissButton);
    }

    private void handleDismiss(View dismissButton) {
        hideBanner();
        NotificationUtils.permissionRequested(true);
    }


    public void showBanner(String text) {

        mBannerText.setText(text);
        mBannerLayout.setVisibility(View.VISIBLE);
    }


    public void hideBanner() {
        // GONE rather than INVISIBLE, so the banner takes up no layout space while hidden.
        mBannerLayout.setVisibility(View.GONE);
    }

    public void setAcceptButtonListener(View.OnClickListener listener) {
        mBannerAcceptButton.setOnClickListener(listener);
    }

    public void setButtonText(String dismissText, String acceptText) {
        mBannerDismissButton.setText(dismissText);
        mBannerAcceptButton.setText(acceptText);
    }
}
