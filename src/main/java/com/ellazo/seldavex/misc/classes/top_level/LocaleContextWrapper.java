/*
 * Builds a context whose resources use one given locale and wraps it in this ContextWrapper
 * subclass.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static LocaleContextWrapper wrap(Context context, Locale language) {
        // LocaleList needs API level 24 or higher.
        Configuration config = context.getResources().getConfiguration();

        config.setLocale(language);

        LocaleList localeList = new LocaleList(language);
        // Also changes the process-wide default locale list, not only this configuration.
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);

        context = context.createConfigurationContext(config);

        return new LocaleContextWrapper(context);
    }
}
