/*
 * Shows the translators credit screen with a translate button. onCreate sets up the toolbar,
 * applies dark-mode card colors, and attaches a ClickActionListener to the button. It then feeds
 * the result of loadTranslators into a TranslatorsAdapter on a snapping list. loadTranslators
 * reads the translators.json asset through the helper and flattens it into one list. Each language
 * produces a type 0 Contributor with no translator object, followed by a type 1 Contributor for
 * each translator object in that language. A JSON error skips the list setup and is only printed.
 */
package com.ellazo.seldavex.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.dex.ui.ClickActionListener;
import app.dex.list.TranslatorsAdapter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.SnappingLinearLayoutManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import app.pokedex.ui.Contributor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateActivity extends AppActivity {

    @SuppressWarnings("unused")
    public static final int TYPE_LANGUAGE = 0;
    /**
     * Set in onCreate and passed to the adapter and the list's layout manager.
     */
    public TranslateActivity activity;

    // For easy access
    public PokemonViewHelper manager;

    public final ArrayList<Contributor> loadTranslators() throws JSONException {
        // Initialize list for adapter
        final ArrayList<Contributor> list = new ArrayList<>();

        // If the helper returns null, the returned list is empty rather than an error.
        final JSONObject source = manager.readDatabaseAsset("translators.json");
        if (source != null) {
            // With org.json, a missing or non-array "languages" key throws JSONException, which
            // aborts the whole load.
            final JSONArray languages = source.getJSONArray("languages");
            final int count = languages.length();
            for (int index = 0; index < count; index++) {
                final JSONObject language = languages.getJSONObject(index);

                // Check for null
                if (language != null) {

                    // Read language name and add it as contributor
                    final String languageName = language.getString("language");
                    // Example: one language "Spanish" with two translators gives three entries: a
                    // type 0 header for Spanish, then two type 1 entries that both carry
                    // "Spanish".
                    list.add(new Contributor(languageName, null, 0));

                    // Enumerate through translators and create contributors
                    final JSONArray translators = language.getJSONArray("translators");
                    final int total = translators.length();
                    for (int subIndex = 0; subIndex < total; subIndex++) {
                        final JSONObject translator = translators.getJSONObject(subIndex);

                        // Check for null
                        if (translator != null) {
                            // Add as contributor
                            list.add(new Contributor(languageName, translator, 1));
                        }
                    }
                }
            }
        }

        // Return created list
        return list;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);

        activity = this;

        // Initialize manager
        manager = PokemonViewHelper.get();

        // Configure toolbar
        final Toolbar toolbar = findViewById(R.id.activity_translate_toolbar);
        // setSupportActionBar runs before the null check, and the title and up button are set on
        // the action bar it produces.
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(AppSettings.isDarkMode() ?
                    manager.getColor(R.color.white_alpha80) :
                    manager.getColor(R.color.dark_primary_dark_lighter));
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.general_translate));

            // Enable home button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Configure color for dark mode
        if (AppSettings.isDarkMode()) {
            // Set card background colors
            ((MaterialCardView) findViewById(R.id.activity_translate_card)).
                    setCardBackgroundColor(manager.getColor(R.color.dark_background_light));
            ((MaterialCardView) findViewById(R.id.activity_translate_translators_card)).
                    setCardBackgroundColor(manager.getColor(R.color.dark_background_light));
        }

        // Configure translate button
        final MaterialButton button = findViewById(R.id.activity_translate_button);
        // The button is optional in the layout; without it the screen still loads the list.
        if (button != null) {
            button.setOnClickListener(new ClickActionListener(
                    this, 3));
        }

        // Read translators
        try {
            // Configure adapter
            final TranslatorsAdapter adapter = new TranslatorsAdapter(activity, this,
                    loadTranslators());

            // Configure translators list
            final RecyclerView list = findViewById(R.id.activity_translate_translators_list);
            list.setAdapter(adapter);
            list.setLayoutManager(new SnappingLinearLayoutManager(activity));
        } catch (JSONException e) {
            // After a JSON error the list keeps no adapter or layout manager, while the toolbar,
            // cards and button stay configured.
            e.printStackTrace();
        }
    }
}
