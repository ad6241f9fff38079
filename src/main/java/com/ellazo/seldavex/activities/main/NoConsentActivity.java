/*
 * Shown when the user has not given consent: two buttons hand their clicks to
 * NoConsentClickListener in modes 0 and 1, a successful result for request 1114 restarts the app,
 * and back must be pressed twice to leave, which finishes the task's activities and ends the
 * process.
 */
package com.ellazo.seldavex.activities.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.main.NoConsentClickListener;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

public class NoConsentActivity extends AppActivity {

    // References
    public SnackbarHelper messageDisplay;
    public NoConsentActivity activityRef;

    // Exit status
    public static final int defaultFlag = 0;

    // Back Pressed
    public boolean backPressedOnce;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_consent);

        // Reference
        activityRef = this;

        // Message manager
        messageDisplay = new SnackbarHelper(
                findViewById(R.id.activity_no_consent_root));

        // Clickable
        MaterialButton terms = findViewById(R.id.activity_no_consent_call_to_action_button);
        // Mode 0 handles the call-to-action button and mode 1 retakes the consent form.
        terms.setOnClickListener(new NoConsentClickListener(this, 0));

        MaterialButton consent = findViewById(R.id.activity_no_consent_retake_form_button);
        consent.setOnClickListener(new NoConsentClickListener(this, 1));

        // Customize colors
        if (AppSettings.isDarkMode()) {
            TextView title = findViewById(R.id.activity_no_consent_title);
            ColorStateList tint = ColorStateList.valueOf(PokemonViewHelper.get().getColor(R.color.white_alpha80));
            // On dark mode the title's compound drawables are tinted to match the light text.
            TextViewCompat.setCompoundDrawableTintList(title, tint);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1114 restarts the app; other results leave this
        // screen in place.
        if (requestCode == 1114 && resultCode == RESULT_OK) {
            PokemonViewHelper.get().restartApp(this);
        }

    }

    @Override
    public final void onBackPressed() {

        // Exit flow - if pressed twice
        if (backPressedOnce) { finishAffinity(); System.exit(defaultFlag); return; }

        // If not pressed, set a flag and alert
        backPressedOnce = true;
        // The flag is never cleared, so after this first warning any later back press exits.
        messageDisplay.display(getString(R.string.general_press_back_again));

    }

}
