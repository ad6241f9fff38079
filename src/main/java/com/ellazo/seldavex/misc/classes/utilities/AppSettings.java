package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;

import flags.AppFlags;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.instacart.truetime.time.TrueTimeImpl;

import java.util.Calendar;
import java.util.Locale;

/**
 * Reads and writes app settings in the file from getPref. Some values are cached in static fields
 * for the life of the process.
 */
public class AppSettings {

    // Verified age caching.
    private static Boolean IS_ADULT;
    /**
     * 0 means not yet computed; see getVerifiedAge.
     */
    private static int VERIFIED_AGE;

    // Caching is_first & is_darkMode status to get instant access.
    private static Boolean IS_FIRST_OPEN;
    /**
     * Public so callers can set it to null and make the next isDarkMode call reread prefs, as
     * updateDarkModeStatus does.
     */
    public static Boolean IS_DARK_MODE;



    /**
     * Read from prefs on every call and never cached.
     */
    public static boolean didOnboarding() {

        SharedPreferences pref = getPref();

        return pref.getBoolean(AppProcess.get()
                .getApplicationContext().getString(R.string.settings_key_did_onboarding_v2), false
        );
    }

    private static int getAgeFromDate(int day, int month, int year) {

        Calendar dob = Calendar.getInstance();
        dob.set(year, month - 1, day);

        Calendar now = Calendar.getInstance();

        TrueTimeImpl dt = new TrueTimeImpl();

        // Uses the TrueTime date when available, otherwise the device clock.
        if (dt.hasTheTime()) {

            now.setTime(dt.now());
        } else {

            now.setTime(Calendar.getInstance().getTime());
        }

        // Calculate the age
        int age = now.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Adjust if the birthday hasn't occurred yet this year
        if (now.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {

            // Example: born on 19 July 2010 and today 30 May 2024 gives 14, minus one here, so
            // 13.
            age--;
        }

        return age;
    }

    /** Application settings are all stored in this shared preference file. */
    public static SharedPreferences getPref() {

        Context context = AppProcess.get().getApplicationContext();

        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getVerifiedAge() {

        // An empty stored string, an unparsable number or a computed age of 0 leaves this at 0, so
        // prefs are read again on the next call.
        if (VERIFIED_AGE == 0) {

            String storedDateString = getPref().getString(
                    AppProcess.get().getApplicationContext()
                            .getString(R.string.settings_key_verified_date_of_birth_v2), ""
            );

            if (storedDateString != null && !storedDateString.isEmpty()) {

                // Expects day, month and year separated by "/", the format
                // saveVerifiedDateOfBirthString must write.
                String[] dateParts = storedDateString.split("/");

                try {

                    // Month is 0-indexed in Calendar.set
                    int day   = Integer.parseInt(dateParts[0]);
                    int month = Integer.parseInt(dateParts[1]);
                    int year  = Integer.parseInt(dateParts[2]);

                    VERIFIED_AGE = getAgeFromDate(day, month, year);
                } catch (NumberFormatException e) {

                    e.printStackTrace();
                }
            }
        }

        return VERIFIED_AGE;
    }

    /** Initializes all the preferences values. */
    public static void initializeAppSettings() {

        Context context = AppProcess.get().getApplicationContext();

        PokemonViewHelper appHelper = PokemonViewHelper.get();

        SharedPreferences loadedPref = AppSettings.getPref();

        // The first open status is updated if the user did the onboarding process.
        if (didOnboarding()) updateFirstOpenStatus();

        // Default settings only run on first app open.
        // Open the sharedPreferences file that holds the flag for settings initialization.
        SharedPreferences preferences = context.getSharedPreferences("_has_set_default_values", Context.MODE_PRIVATE);

        // If the flag in this file is true, we can assume the settings have been initialized.
        if (!preferences.getBoolean("_has_set_default_values", false)) {

            // Settings have not been initialized, so we run the default values
            //  initialization.
            // Defaults are written into the same file getPref returns. The done flag is written
            // only after this call, so if the process dies first, the defaults run again on the
            // next start.
            PreferenceManager.setDefaultValues(context, R.xml.settings, false);

            // After the defaults are set up, we write 'true' to the flag in this file
            //  so it is read instantly on next app starts.
            preferences.edit().putBoolean("_has_set_default_values", true).apply();
        }

        String is_first_data_lang = context.getString(R.string.settings_is_first_data_language_override);

        // The key defaults to true, so the first launch takes this branch. Later launches apply
        // the saved languages through setLanguage.
        if (loadedPref.getBoolean(is_first_data_lang, true)) {

            // Gets default (first loading) language.
            String language = Locale.getDefault().getLanguage();

            // The codes stored below are the ones appHelper reports after setup, not the raw
            // system language.
            appHelper.dataLocaleCodeSetup(language);
            appHelper.interfaceLocaleCodeSetup(language);

            // Save first loading language as the default data language.
            loadedPref.edit().putString(
                    context.getString(R.string.settings_key_general_data_language),
                    appHelper.getDataLocaleCode()
            ).apply();

            // Save first loading language as the default interface language.
            loadedPref.edit().putString(
                    context.getString(R.string.settings_key_general_interface_language),
                    appHelper.getInterfaceLocaleCode()
            ).apply();

            // Saves the is_first_data_language_override to false. This make sure this code runs at first load only.
            loadedPref.edit().putBoolean(is_first_data_lang, false).apply();
        } else {

            // The data language is always set at app launching.
            appHelper.setLanguage(context);
        }
    }

    public static boolean isAdult() {

        // Recomputed on every call until onboarding is done, then cached. An age of 13 or more
        // counts as adult; with no stored date the age is 0, so the result is false.
        if (IS_ADULT == null || !didOnboarding()) {

            IS_ADULT = getVerifiedAge() >= 13;
        }

        return IS_ADULT;
    }

    public static boolean isDarkMode() {

        if (IS_DARK_MODE == null) {

            IS_DARK_MODE = getPref().getBoolean(
                    AppProcess.get().getApplicationContext().getString(R.string.settings_key_general_dark_mode),
                    false
            );
        }

        return IS_DARK_MODE;
    }

    public static boolean isFirstOpen() {

        if (IS_FIRST_OPEN == null) {

            IS_FIRST_OPEN = getPref().getBoolean(
                    AppProcess.get().getApplicationContext()
                            .getString(R.string.settings_is_first),
                    true // a default value is returned if the requested key doesn't exist.
            );
        }

        return IS_FIRST_OPEN;
    }

    /**
     * VERIFIED_AGE is not reset here, so a new date changes getVerifiedAge only while the cached
     * age is still 0.
     */
    public static void saveVerifiedDateOfBirthString(String verifiedDateString) {

        getPref().edit().putString(
                AppProcess.get().getApplicationContext()
                        .getString(R.string.settings_key_verified_date_of_birth_v2),
                verifiedDateString
        ).apply();
    }

    /** Sets onboarding done status */
    public static void setOnboardingDone() {

        getPref().edit().putBoolean(
                AppProcess.get().getApplicationContext().getString(R.string.settings_key_did_onboarding_v2),
                true
        ).apply();
    }

    public static void updateDarkModeStatus() {

        SharedPreferences pref = getPref();

        boolean isDarkModeOn = isDarkMode();

        // The code below will check if the user is pro before managing dark mode.
        if (AppFlags.isPro()) {

            // Sets dark mode on based on status (2 = night mode on, 1 = night mode off).
            if(isDarkModeOn) {

                AppCompatDelegate.setDefaultNightMode(
                        2
                );
            } else {

                AppCompatDelegate.setDefaultNightMode(
                        1
                );
            }
        } else {

            // Clear cache.
            IS_DARK_MODE = null;

            // If the dark mode is on but the user is not pro
            if(isDarkModeOn) {

                // Non-pro users never keep dark mode. The cache was cleared above, so the next
                // isDarkMode reads this false.
                pref.edit().putBoolean(
                        AppProcess.get().getApplicationContext().getString(R.string.settings_key_general_dark_mode),false
                ).apply();
            }

            // Always have dark mode off.
            AppCompatDelegate.setDefaultNightMode(
                    1
            );
        }
    }

    /**
     * Only the pref is set to false. IS_FIRST_OPEN keeps its cached value, so isFirstOpen returns
     * the same value until the next process start.
     */
    private static void updateFirstOpenStatus() {

        SharedPreferences pref = getPref();

        if (isFirstOpen()) {

            pref.edit().putBoolean(
                    AppProcess.get().getApplicationContext().getString(R.string.settings_is_first),
                    false
            ).apply();
        }
    }
}
