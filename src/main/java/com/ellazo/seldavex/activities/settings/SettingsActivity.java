package com.ellazo.seldavex.activities.settings;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import settings.SettingsFragment;

/**
 * SettingsActivity is an activity which shows the SettingsFragment
 * within it.
 */
public class SettingsActivity extends AppActivity {

    /**
     * Inflates the layout and adds the SettingsFragment to the
     * activity. Also initializes the toolbar title color and the
     * action bar's title and back arrow.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        AnalyticsLogger.logEvent(this, "user_opened_settings");

        PokemonViewHelper resources = PokemonViewHelper.get();
        // Set before the color lookups below, which go through the same helper.
        resources.setWrappedContext(this);

        final Toolbar toolbar = findViewById(R.id.activity_settings_toolbar);
        if(toolbar != null) {
            // Title color follows the dark-mode setting as read when the activity is created.
            toolbar.setTitleTextColor(AppSettings.isDarkMode() ?
                    resources.getColor(R.color.white_alpha80) :
                    resources.getColor(R.color.dark_primary_dark_lighter));
        }
        this.setSupportActionBar(toolbar);
        final ActionBar supportBar = this.getSupportActionBar();
        // The support action bar may be null, so it is only configured when present.
        if(supportBar != null) {
            supportBar.setTitle(this.getString(R.string.general_settings));
            supportBar.setDisplayHomeAsUpEnabled(true);
        }

        // Add the settings fragment and commit
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment itself.
        if(savedInstanceState != null) return;
        // The fragment is tagged with the localized settings title, so any lookup by tag depends
        // on the current language.
        // Committed from onCreate, after setContentView, so the fragment frame already exists.
        fragmentManager.beginTransaction().add(R.id.activity_settings_fragment_frame,
                new SettingsFragment(), this.getString(R.string.general_settings)).commit();
    }

}
