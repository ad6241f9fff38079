/*
 * Attaches every activity built on this class to a context set to the language code that
 * PokemonViewHelper persisted, and also stores that wrapped context in the helper.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.content.Context;

import java.util.Locale;

public class AppActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void attachBaseContext(final Context base) {

        final String strLocale = PokemonViewHelper.get().getPersistedLocaleCode(base);

        final Locale locale = new Locale(strLocale);

        final LocaleContextWrapper context = LocaleContextWrapper.wrap(base, locale);

        PokemonViewHelper.get().setWrappedContext(context);

        super.attachBaseContext(context);
    }
}
