/*
 * Application subclass that keeps a static reference to itself, initializes Paper storage and
 * applies the saved interface language at process start. setLanguage builds a language-only Locale
 * and pushes it into both the JVM default locale and the base context's resources.
 * onConfigurationChanged reapplies that locale, so a system configuration change does not replace
 * the chosen language.
 */
package com.ellazo.seldavex.helpers.classes;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.p;

import com.ellazo.seldavex.R;

import io.paperdb.Paper;

import java.util.Locale;

public class AppProcess extends Application {

    private static AppProcess instance;
    public Locale locale = null;

    /**
     * Returns null until onCreate has run.
     */
    public static AppProcess getInstance() {
        return instance;
    }

    public static p fragmentManager;

    // Locales with a region
    public static final Locale spanishLocale = new Locale("es", "ES");
    public static final Locale hebrewLocale = new Locale("iw", "IL");

    private void applyLocale(Configuration config) {
        Locale.setDefault(locale);
        Configuration newConfig = new Configuration(config);
        newConfig.setLocale(locale);
        Resources resources = this.getBaseContext().getResources();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
    }

    public void setLanguage(String lang) {

        Configuration config = getBaseContext().getResources().getConfiguration();
        Locale currentLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            currentLocale = config.getLocales().get(0);
        } else{
            //noinspection deprecation
            currentLocale = config.locale;
        }

        // Empty codes and the language already active are skipped, so locale stays null until a
        // different language is requested. For example, "es" on a device already showing Spanish
        // changes nothing.
        if (!lang.isEmpty() && !lang.equals(currentLocale.getLanguage())) {
            locale = new Locale(lang);
            applyLocale(config);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only reapplies when setLanguage has set a locale; otherwise the system configuration is
        // left as delivered.
        if (locale != null)
            applyLocale(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Paper.init(this);
        // Set locale according to selection preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With no saved choice, the device's default language is requested.
        String interfaceLocale = preferences.getString(this.getString(R.string.settings_key_general_interface_language), Locale.getDefault().getLanguage());
        setLanguage(interfaceLocale);
    }
}
