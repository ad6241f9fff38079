/*
 * Builds and shows Material Snackbars in one CoordinatorLayout, with app colours applied. The
 * constructor fixes the layout and optional background and text colours. If
 * setBottomNavigationView has been called, later snackbars are placed above that bar. Each display
 * call creates a fresh Snackbar, optionally anchors it, tints its background and message text, and
 * adds a white-text action when both action parts are given. It then shows the snackbar.
 * display(String) and displayIndefinite feed the four-argument form.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

public class SnackbarHelper {

    private final CoordinatorLayout mCoordinatorLayout;
    /**
     * A value of 0 in either colour means not set: display falls back to defaults that depend on
     * the dark-mode setting and leaves the text colour to the background branch.
     */
    private int mThemeColor, mTextColor;
    /**
     * Stays null unless set; while it is present, each snackbar is anchored above it.
     */
    private BottomNavigationView mBottomNavigationView;

    public SnackbarHelper(CoordinatorLayout coordinatorLayout) {
        mCoordinatorLayout = coordinatorLayout;
    }

    public SnackbarHelper(CoordinatorLayout coordinatorLayout, int themeColor) {
        mCoordinatorLayout = coordinatorLayout;
        mThemeColor = themeColor;
    }

    public SnackbarHelper(CoordinatorLayout coordinatorLayout, int themeColor, int textColor) {
        mCoordinatorLayout = coordinatorLayout;
        mThemeColor = themeColor;
        mTextColor = textColor;
    }

    /**
     * -1 is Snackbar.LENGTH_SHORT; an actionText of 0 with a null listener means no action button.
     */
    public void display(String msg) {
        display(msg, -1, 0, null);
    }

    /**
     * length is a Snackbar duration constant or a time in milliseconds; actionText is a string
     * resource id, where 0 means none.
     */
    public void display(String msg, int length, int actionText, View.OnClickListener actionWork) {
        Snackbar snackbar = Snackbar.make(mCoordinatorLayout, msg, length);
        ViewGroup view = (ViewGroup) snackbar.getView();
        // Mode 1 is ANIMATION_MODE_SLIDE.
        snackbar.setAnimationMode(1);

        // make sure snackbar displays properly
        PokemonViewHelper appHelper = PokemonViewHelper.get();
        if (mBottomNavigationView != null) {
            // The cast relies on the snackbar's parent being the CoordinatorLayout passed to make.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();

            // align layout params based on anchor
            layoutParams.setAnchorId(R.id.activity_dex_entry_bottom_navigation);
            layoutParams.anchorGravity = Gravity.TOP;
            layoutParams.gravity = Gravity.TOP;

            // save margins
            int leftMargin = layoutParams.leftMargin;
            int topMargin = layoutParams.topMargin;
            int rightMargin = layoutParams.rightMargin;
            // The bottom margin is the bar height plus half the standard margin; for example, a 56
            // px bar and 8 px give 64 px. getHeight is 0 if the bar has not been laid out yet.
            int height = mBottomNavigationView.getHeight();
            int margin = appHelper.getDimension(R.dimen.standard_margin_half);

            // set margins for layout params
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, height + margin);
            view.setLayoutParams(layoutParams);
        }

        TextView snackbar_text = view.findViewById(R.id.snackbar_text);

        // get theme color
        int white50 = appHelper.getColor(R.color.white_alpha80);
        int darkText = appHelper.getColor(R.color.black_alpha40);
        int themeColor;
        // With no theme colour, the background follows the dark-mode setting and the message text
        // always uses white_alpha80.
        if (mThemeColor == 0) {
            themeColor = AppSettings.isDarkMode()
                    ? appHelper.getColor(R.color.dark_primary_dark_lighter) :
                    appHelper.getColor(R.color.accent);

            // Child 0 of the snackbar view is its SnackbarContentLayout, which holds the message
            // and action views.
            SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) view.getChildAt(0);
            TextView snackbarTextView = snackbarContentLayout.getMessageView();
            snackbarTextView.setTextColor(white50);

            view.setBackgroundTintList((ColorStateList.valueOf(themeColor)));
        } else {
            themeColor = mThemeColor;
            view.setBackgroundTintList((ColorStateList.valueOf(themeColor)));
            // With a custom colour, dark backgrounds pass the text colour choice to
            // colorTextByDarkness; other backgrounds get black_alpha40 text directly.
            if (appHelper.isColorDark(mThemeColor)) {
                appHelper.colorTextByDarkness(mThemeColor, darkText, new TextView[]{snackbar_text});
            } else {
                SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) view.getChildAt(0);
                TextView snackbarTextView = snackbarContentLayout.getMessageView();
                snackbarTextView.setTextColor(darkText);
            }
        }

        // apply custom view text color if set
        if (mTextColor != 0) {

            SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) view.getChildAt(0);
            TextView snackbarTextView = snackbarContentLayout.getMessageView();
            snackbarTextView.setTextColor(mTextColor);
        }

        // Needs both a resource id and a listener; if either is missing, the snackbar has no
        // action. The action text is always made white.
        if (actionText != 0 && actionWork != null) {
            CharSequence actionString = snackbar.getContext().getText(actionText);
            snackbar.setAction(actionString, actionWork);
            int white = PokemonViewHelper.get().getColor(R.color.white);
            SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) view.getChildAt(0);
            TextView snackbarActionTextView = snackbarContentLayout.getActionView();
            snackbarActionTextView.setTextColor(white);
        }

        // show snackbar
        snackbar.show();
    }

    /**
     * -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is dismissed or its action
     * is tapped.
     */
    public void displayIndefinite(String msg, int actionText, View.OnClickListener actionWork) {
        display(msg, -2, actionText, actionWork);
    }

    /**
     * Affects only snackbars shown after this call; passing null turns anchoring off again.
     */
    public void setBottomNavigationView(BottomNavigationView bottomNavigationView) {
        mBottomNavigationView = bottomNavigationView;
    }

}
