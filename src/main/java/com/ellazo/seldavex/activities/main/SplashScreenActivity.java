/*
 * Shows the launch screen while startup work runs, then opens MainActivity and closes itself. The
 * theme is picked before any content, from a pro-user flag in a separate preferences file.
 * onCreate hands a runnable to LanguageManager.initialize, and all further startup lives in that
 * runnable. It records the first launch, seeds default settings and sets the data and interface
 * languages. It then waits on DataManager.runWhenReady before an AsyncTask migrates, initializes
 * the database and loads data off the main thread, and onPostExecute starts MainActivity.
 */
package com.ellazo.seldavex.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.data.database.DatabaseHelper;
import com.ellazo.seldavex.helpers.LanguageManager;
import com.ellazo.seldavex.helpers.classes.DataManager;

import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity {

    private Context context;

    /**
     * Replaces the requested theme id with the pro or regular splash style and passes that same id
     * on to the superclass. The flag defaults to false, so a missing entry in the pro preferences
     * file gives the regular theme.
     */
    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resId, boolean first) {

        // Splash screen will look differently for pro users
        SharedPreferences prefs = this.getSharedPreferences(
                this.getString(R.string.pro_pref_file),
                Context.MODE_PRIVATE);
        if (prefs.getBoolean(this.getString(R.string.settings_is_pro_user), false)) {
            resId = R.style.SplashScreenProTheme;
            theme.applyStyle(resId, true);
        }
        else {
            resId = R.style.SplashScreenTheme;
            theme.applyStyle(resId, true);
        }

        super.onApplyThemeResource(theme, resId, first);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored so the nested runnables and the AsyncTask can use this activity as a Context.
        this.context = this;

        final LanguageManager languageManager = LanguageManager.getInstance();
        // Activity-private preferences hold the first-launch, language-override and migration
        // flags, while the chosen languages go to the default shared preferences below.
        final SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
        final Activity activity = this;

        Runnable runnableFinishInitializing = new Runnable() {
            @Override
            public void run() {

                String firstOpening = getString(R.string.settings_is_first);
                // A missing key reads as true, so a new install enters this branch once, and the
                // flag is then saved as false.
                if (preferences.getBoolean(firstOpening, true)) {
                    // The static flag stays set for the background step, which checks it to skip
                    // the status array migration.
                    LanguageManager.isFirstLaunch = true;
                    SharedPreferences.Editor editor = preferences.edit();
                    // No data needs migration for new installations.
                    editor.putBoolean(getString(R.string.settings_key_did_migrate_status_array), true).apply();
                    editor.putBoolean(firstOpening, false);
                    editor.apply();
                }

                // With readAgain false, the defaults from the settings XML are written only if
                // they have not been applied before, so values the user already chose are kept.
                PreferenceManager.setDefaultValues(activity, R.xml.settings, false);

                final String languageOverride = getString(R.string.settings_is_first_data_language_override);
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

                // Also defaults to true, so the first pass stores the device language, as
                // LanguageManager reports it back, under both keys and clears the flag; later
                // starts take the else branch.
                if (preferences.getBoolean(languageOverride, true)) {
                    // Until the override flag is cleared, apply the device language to both data and interface language
                    final String newLanguage = Locale.getDefault().getLanguage();
                    languageManager.setDataLanguage(newLanguage);
                    languageManager.setInterfaceLanguage(newLanguage);
                    settings.edit().putString(context.getString(R.string.settings_key_general_data_language),
                            languageManager.getDataLanguage()).apply();
                    settings.edit().putString(context.getString(R.string.settings_key_general_interface_language),
                            languageManager.getInterfaceLanguage()).apply();
                    preferences.edit().putBoolean(languageOverride, false).apply();
                } else {
                    // Restore the saved languages, falling back to English when none is saved
                    final String defaultValue = getString(R.string.locale_code_english);
                    languageManager.restoreDataLanguage(settings.getString(context.getString(R.string.settings_key_general_data_language), defaultValue));
                    languageManager.restoreInterfaceLanguage(settings.getString(context.getString(R.string.settings_key_general_interface_language), defaultValue));
                }

                DataManager dataManager = DataManager.getInstance();
                // Data work waits until DataManager invokes this callback, and then moves to an
                // AsyncTask so database setup and loading run off the main thread.
                dataManager.runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {

                                // Existing users migrate their status array once
                                String statusArrayMigrated = getString(R.string.settings_key_did_migrate_status_array);
                                // Runs only for existing installs whose migration flag is still
                                // false. New installs are excluded twice: by isFirstLaunch and by
                                // the flag stored as true above.
                                if (!LanguageManager.isFirstLaunch && !preferences.getBoolean(statusArrayMigrated, false)) {
                                    DataManager.getInstance().migrateStatusArray(context, preferences, statusArrayMigrated);
                                }

                                // The database is initialized before loadData, on the same
                                // background thread.
                                DatabaseHelper.getInstance(context).initialize();
                                DataManager.getInstance().loadData(context);
                                return null;
                            }

                            protected void openMainActivity(Void results) {
                                Intent mainActivity = new Intent(context, MainActivity.class);
                                startActivity(mainActivity);
                                // Finishing removes the splash screen, so going back from
                                // MainActivity does not return here.
                                finish();
                            }

                            @Override
                            protected void onPostExecute(Void results) {
                                openMainActivity(results);
                            }
                        }.execute();
                    }
                });
            }
        };

        // Nothing else in onCreate opens the main screen; startup continues only through the
        // runnable passed here.
        languageManager.initialize(this.context, runnableFinishInitializing);
    }
}
