/*
 * Shows the help and feedback screen. onCreate inflates the layout, colors and titles the toolbar
 * according to the dark-mode setting, and fills the FAQ container through FaqViewHelper. It also
 * gives each of the five feedback buttons a HelpClickListener built from this activity and a fixed
 * index. sendFeedbackEmail builds a mailto intent from a topic number in three parts: a
 * device-info header shared by every topic, a recipient, subject and body prompt chosen by the
 * switch, and a closing marker. The intent is started only when some installed app can handle it.
 */
package com.ellazo.seldavex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.ui.callbacks.HelpClickListener;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.FaqViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import androidx.appcompat.app.ActionBar;

public class HelpFeedbackActivity extends AppActivity {

    public static final int DEFAULT_TOPIC = 0;

    /* ------ */
    /* Events */
    /* ------ */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The call to super is required; Android throws SuperNotCalledException when an activity's
        // onCreate does not call through to it.
        super.onCreate(savedInstanceState);

        // Initialize objects
        setContentView(R.layout.activity_help_feedback);
        // Registers this activity with the shared PokemonViewHelper instance, whose getColor then
        // supplies the toolbar title color below.
        PokemonViewHelper appState = PokemonViewHelper.get();
        appState.setWrappedContext(this);

        // Set up toolbar
        Toolbar toolbar = findViewById(R.id.activity_help_feedback_toolbar);
        int textColor;
        // Dark mode uses a translucent white title color, light mode a dark-primary shade.
        if (AppSettings.isDarkMode()) {
            appState.getColor(R.color.white_alpha30);
            textColor = appState.getColor(R.color.white_alpha80);
        } else {
            appState.getColor(R.color.black_alpha30);
            textColor = appState.getColor(R.color.dark_primary_dark_lighter);
        }
        // The view lookups in this method are null-checked, so a layout without that view skips
        // its step instead of throwing.
        if (toolbar != null) toolbar.setTitleTextColor(textColor);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and the up arrow are set only when an
        // action bar exists.
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.general_help_feedback));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // FAQ
        LinearLayout faqContainer = findViewById(R.id.activity_help_feedback_faq_container);
        // FaqViewHelper fills the container using this activity as the context, and the step is
        // skipped when the layout has no such container.
        if (faqContainer != null) FaqViewHelper.faqContainerSetup(this, faqContainer);

        // Setup feedback buttons
        MaterialButton buttonPurchase = findViewById(R.id.activity_help_feedback_button_purchases);
        MaterialButton buttonBug = findViewById(R.id.activity_help_feedback_button_bug_report);
        MaterialButton buttonFeature = findViewById(R.id.activity_help_feedback_button_feature);
        MaterialButton buttonData = findViewById(R.id.activity_help_feedback_button_data);
        MaterialButton buttonGeneral = findViewById(R.id.activity_help_feedback_button_feedback);

        // Each button gets its own listener holding this activity and a fixed index: 0 for
        // purchases through 4 for general feedback, in the order the buttons are looked up above.
        if (buttonPurchase != null) buttonPurchase.setOnClickListener(new HelpClickListener(this, 0));
        if (buttonBug != null) buttonBug.setOnClickListener(new HelpClickListener(this, 1));
        if (buttonFeature != null) buttonFeature.setOnClickListener(new HelpClickListener(this, 2));
        if (buttonData != null) buttonData.setOnClickListener(new HelpClickListener(this, 3));
        if (buttonGeneral != null) buttonGeneral.setOnClickListener(new HelpClickListener(this, 4));

    }

    /* ---------------------------------- */
    /* Feedback, helpers, managers & such */
    /* ---------------------------------- */

    // Email topics:
    // 1 = Purchases
    // 2 = Bug report
    // 3 = Feature suggestion
    // 4 = Data correction
    // 5 = General feedback
    public final void sendFeedbackEmail(int emailTopic) {

        // Initialize variables
        String emailSubject = null;
        // Both values start null and stay null for a topic outside 1 to 5, because the switch has
        // no default case.
        String emailTo = null;

        // Device data
        StringBuilder emailMessage = new StringBuilder();
        // Every email begins with three lines of device data, added before the topic text: the
        // device name from the shared helper, the app version string resource, and
        // Build.VERSION.RELEASE.
        String deviceModel = PokemonViewHelper.get().getDeviceName();
        emailMessage.append("Device model: ").append(deviceModel).append("\n");
        emailMessage.append("App version: ").append(getString(R.string.whatsnew_version)).append("\n");
        emailMessage.append("Android version: ").append(Build.VERSION.RELEASE).append("\n");

        // Choose topic-based data
        switch (emailTopic) {
            // Topics 1 to 5 each set a recipient, a subject and a body prompt; topics 2 and 4
            // share the same recipient.
            case 1 /*purchases*/:
                emailTo = "mailto:pro@app.example";
                emailSubject = "seldaVex PRO - Purchases issue";
                // The order ID line is a placeholder the user overwrites, as the prompt that
                // follows asks.
                emailMessage.append("Order ID: GPA.XXXX-XXXX-XXXX-XXXXX\n\n");
                emailMessage.append("Please include your order ID above ");
                emailMessage.append("(replace 'X' with your order numbers), ");
                emailMessage.append("otherwise you might not get a response.\n");
                emailMessage.append("Please make sure you tried the steps ");
                emailMessage.append("listed in the FAQ section of the app ");
                emailMessage.append("before asking for purchase support.");

                break;
            case 2 /*bug report*/:
                emailTo = "mailto:bug@app.example";
                emailSubject = "Bug Report";
                emailMessage.append("Please include a description for the ");
                emailMessage.append("bug your found, steps to reproduce and ");
                emailMessage.append("attach screenshots or videos if possible. ");
                emailMessage.append("Please note that bug reports are not ");
                emailMessage.append("always guaranteed a response.");

                break;
            case 3 /*feature suggestion*/:
                emailTo = "mailto:feature@app.example";
                emailSubject = "Feature Suggestion";
                emailMessage.append("Please include a description for your ");
                emailMessage.append("suggested feature below. Kindly try to ");
                emailMessage.append("keep it short and to the point as much ");
                emailMessage.append("as possible. Please note that feature ");
                emailMessage.append("suggestions are not always guaranteed ");
                emailMessage.append("a response.");

                break;
            case 4 /*data correction*/:
                emailTo = "mailto:bug@app.example";
                emailSubject = "Data Correction";
                // The blank Name/# and game version fields come first, so the user fills them in
                // above the description.
                emailMessage.append("Pok\u00e9mon (Name/#): \nGame version: \n");
                emailMessage.append("\nPlease include the Pok\u00e9mon's name ");
                emailMessage.append("above. If the data is incorrect for a ");
                emailMessage.append("specific game version, include it above ");
                emailMessage.append("as well. Please include a description ");
                emailMessage.append("of the incorrect data you found below. ");
                emailMessage.append("Please note that data corrections are ");
                emailMessage.append("not always guaranteed a response.");
                break;
            case 5 /*general topic*/:
                emailTo = "mailto:support@app.example";
                emailSubject = "General Feedback";
                emailMessage.append("Please include your question or ");
                emailMessage.append("feedback below.");
                emailMessage.append("Please note that general feedback ");
                emailMessage.append("is not always guaranteed a response.");
                break;
        }

        // Create and fire the intent
        emailMessage.append("\n\n---\n\nWrite your email here");
        // ACTION_SENDTO with a mailto data URI limits the handling apps to email clients.
        Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
        // Subject and body are percent-encoded with Uri.encode so that spaces, newlines and '&'
        // stay inside their query parameters; for example, the subject Bug Report becomes
        // Bug%20Report.
        feedbackIntent.setData(Uri.parse(emailTo + "?subject=" + Uri.encode(emailSubject) + "&body=" + Uri.encode(emailMessage.toString())));
        // resolveActivity returns null when no app handles the intent, and starting it anyway
        // would throw ActivityNotFoundException, so in that case nothing happens.
        if (feedbackIntent.resolveActivity(getPackageManager()) != null)
            startActivity(feedbackIntent);

    }

}
