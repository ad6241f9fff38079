/*
 * Shows the About screen. It colors the toolbar and cards for the current theme, gives each button
 * an AboutClickListener with a fixed code, and opens social links through openSocialLink. When the
 * device language is "iw", it also shows a hint whose MultiClickListener is tied to a hidden card,
 * loads two resource strings into specialStrings, and chains four single-digit fields, the last of
 * which feeds a SpecialModeTextWatcher. onResume refreshes the notification history of
 * whatsNewDialog while that dialog is held and showing.
 */
package com.ellazo.seldavex.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.ui.callbacks.AboutClickListener;
import app.ui.callbacks.MultiClickListener;
import app.ui.callbacks.PinFocusWatcher;
import app.ui.callbacks.SpecialModeTextWatcher;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewBottomSheet;

import java.util.HashSet;
import java.util.Locale;

public class AboutActivity extends AppActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Set to this in onCreate, so listeners and other callers can reach the activity through the
     * field.
     */
    public AboutActivity activity;
    /**
     * Shared PokemonViewHelper from PokemonViewHelper.get(); onCreate resolves its theme colors
     * through it.
     */
    public PokemonViewHelper appState;
    public WhatsNewBottomSheet whatsNewDialog;

    public int currentPage = 0;
    public int defaultPage = 1;
    /**
     * Filled only in onCreate and only for the "iw" language, with the two special resource
     * strings; in every other case it stays empty.
     */
    public final HashSet<String> specialStrings = new HashSet<>();

    /**
     * Maps codes 1, 2 and 3 to a web address and the package of the matching app. Any other code
     * gives an empty address and no package, so the intent is not pinned to an app. Example: code
     * 2 sets the intent's package, so the first attempt asks that app to open the address.
     */
    public final void openSocialLink(int socialButtonPressed) {
        String url;
        String packageName;

        switch (socialButtonPressed) {
            case 1:
                url = "https://www.facebook.com/n/?example_handle";
                packageName = "com.facebook.katana";
                break;
            case 2:
                url = "https://twitter.com/example_handle";
                packageName = "com.twitter.android";
                break;
            case 3:
                url = "https://instagram.com/_u/example_handle";
                packageName = "com.instagram.android";
                break;
            default:
                url = "";
                packageName = null;
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (packageName != null)
        {
            intent.setPackage(packageName);
        }
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // The app of the service is not installed, open the link in any app instead
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        activity = this;
        appState = PokemonViewHelper.get();
        Toolbar toolbar = findViewById(R.id.activity_about_toolbar);
        if (toolbar != null)
        {
            // The title color follows AppSettings.isDarkMode(); each of the two colors is a
            // resource read through appState.
            toolbar.setTitleTextColor(AppSettings.isDarkMode() ?
                    appState.getColor(R.color.white_alpha80) : appState.getColor(R.color.dark_primary_dark_lighter));
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(getString(R.string.general_about));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // In dark mode all four cards get the same dark_background_light color. In light mode the
        // card colors from the layout stay as they are.
        if (AppSettings.isDarkMode())
        {
            MaterialCardView versionDetailsCardView = findViewById(R.id.activity_about_version_details_card);
            MaterialCardView socialMediaCardView = findViewById(R.id.activity_about_social_card);
            MaterialCardView legalStuffCardView = findViewById(R.id.activity_about_legal_card);
            MaterialCardView disclaimerCardView = findViewById(R.id.activity_about_disclaimer_card);
            int backgroundColor = appState.getColor(R.color.dark_background_light);
            versionDetailsCardView.setCardBackgroundColor(backgroundColor);
            socialMediaCardView.setCardBackgroundColor(backgroundColor);
            legalStuffCardView.setCardBackgroundColor(backgroundColor);
            disclaimerCardView.setCardBackgroundColor(backgroundColor);
        }

        View textChangelogButton = findViewById(R.id.activity_about_version_details_changelog_button);
        View textLicensesButton = findViewById(R.id.activity_about_version_details_licenses_button);
        // The second argument is the code that AboutClickListener receives: 3 and 4 for changelog
        // and licenses, 0 to 2 for the social buttons, and 5 and 6 for the two legal links.
        textChangelogButton.setOnClickListener(new AboutClickListener(this, 3));
        textLicensesButton.setOnClickListener(new AboutClickListener(this, 4));

        View buttonFacebook = findViewById(R.id.activity_about_social_media_facebook_button);
        View buttonTwitter = findViewById(R.id.activity_about_social_media_twitter_button);
        View buttonInstagram = findViewById(R.id.activity_about_social_media_instagram_button);
        buttonFacebook.setOnClickListener(new AboutClickListener(this, 0));
        buttonTwitter.setOnClickListener(new AboutClickListener(this, 1));
        buttonInstagram.setOnClickListener(new AboutClickListener(this, 2));

        View buttonPrivacy = findViewById(R.id.activity_about_legal_privacy_policy_button);
        View buttonToS = findViewById(R.id.activity_about_legal_terms_of_service_button);
        buttonPrivacy.setOnClickListener(new AboutClickListener(this, 5));
        buttonToS.setOnClickListener(new AboutClickListener(this, 6));
        // The hint is made visible, and the passcode fields are wired, only when the device
        // language is "iw". Elsewhere the hint keeps the visibility set in the layout and
        // specialStrings stays empty.
        if ("iw".equals(Locale.getDefault().getLanguage()))
        {
            LinearLayout hintLayout = findViewById(R.id.activity_about_kamhi_hint);
            MaterialCardView hiddenCard = findViewById(R.id.activity_about_kamhi_card);
            hintLayout.setVisibility(View.VISIBLE);
            // The MultiClickListener on the hint receives the hidden card, with 0 as its first
            // argument.
            hintLayout.setOnClickListener(new MultiClickListener(0, this, hiddenCard));
            String special_1 = getString(R.string.special_1);
            specialStrings.add(special_1);
            String special_2 = getString(R.string.special_2);
            specialStrings.add(special_2);
            EditText passcode1 = findViewById(R.id.passcode_digit_1);
            EditText passcode2 = findViewById(R.id.passcode_digit_2);
            EditText passcode3 = findViewById(R.id.passcode_digit_3);
            EditText passcode4 = findViewById(R.id.passcode_digit_4);
            // Each digit field gets a PinFocusWatcher built from its next and previous neighbour.
            // The first field has no previous neighbour and the last has no next one, hence the
            // nulls.
            passcode1.addTextChangedListener(new PinFocusWatcher(passcode2, null));
            passcode2.addTextChangedListener(new PinFocusWatcher(passcode3, passcode1));
            passcode3.addTextChangedListener(new PinFocusWatcher(passcode4, passcode2));
            passcode4.addTextChangedListener(new PinFocusWatcher(null, passcode3));
            // Added only to the last digit, after that field's PinFocusWatcher, and handed all
            // four fields.
            passcode4.addTextChangedListener(new SpecialModeTextWatcher(this,
                    passcode1, passcode2, passcode3, passcode4));
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // whatsNewDialog is never set in onCreate, so it may be null here; its history is
        // refreshed only while it is on screen.
        if (whatsNewDialog != null && whatsNewDialog.isShowing())
        {
            whatsNewDialog.updateNotificationHistory();
        }
    }
}
