/*
 * Builds the screen for one move: a title made from the move's name, a learn-method picker, and a
 * list backed by a DexListAdapter that is fixed to one version group. onCreate reads the move id,
 * an optional Pokémon id and the version group id from the launching intent. It loads the move
 * through DexRepository and the Pokémon through PokemonDatabase, then configures the adapter.
 * Colors come from the passed Pokémon's move set, or from accent resources when no Pokémon was
 * passed. These colors are handed to a MoveMethodPicker together with the adapter and move, and
 * the first available learn method is then selected. onStop saves the user's Pokémon status map.
 */
package com.ellazo.seldavex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dex.list.DexListAdapter;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;
import app.dex.data.DexRepository;
import ui.dex.pickers.MoveData;
import ui.dex.pickers.MoveMethodPicker;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;

public class MovePokemonListActivity extends AppActivity {

    /**
     * Stays null when the intent carries no Pokémon id; the color choice and the picker's last
     * argument both branch on that null.
     */
    public PokemonDetails pokemon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_pokemon_list);

        // Create class instance
        PokemonViewHelper manager = PokemonViewHelper.get();
        // The shared helper is pointed at this activity before any of its color, string or
        // language calls below.
        manager.setWrappedContext(this);

        // Only a recreated activity reapplies the language through the helper; a first launch
        // skips it.
        if (savedInstanceState != null) {
            manager.setLanguage(this);
        }

        PokemonDatabase db = PokemonDatabase.getInstance(this);

        // Retrieve intent data
        Intent intent = getIntent();

        // Read incoming move info
        MoveData move = DexRepository.getMoveRepository().loadMoveDetails(
                intent.getIntExtra(getString(R.string.extra_move_id), 0));

        // Read incoming pokemon if any
        final int pokemonId = intent.getIntExtra(getString(R.string.extra_pokemon_id), 0);
        // Zero is the intent default, so a missing extra and an explicit 0 both mean no Pokémon
        // and leave the field null.
        if (pokemonId != 0) {
            pokemon = db.getPokemon(pokemonId);
        }

        // Defaults to 0 when the extra is absent, and that 0 is then used as the fixed version
        // below.
        final int versionGroup = intent.getIntExtra(getString(R.string.extra_version_group_id), 0);

        // Configure dex list adapter
        final DexListAdapter dexListAdapter = new DexListAdapter(this);
        // Together these three settings lock the adapter's version filter to the group passed in
        // the intent.
        dexListAdapter.useFixedVersion = true;
        dexListAdapter.fixedVersion = versionGroup;
        dexListAdapter.versionFilterActive = true;

        // Configure list view
        final RecyclerView list = findViewById(R.id.activity_move_pokemon_list_list);
        list.setAdapter(dexListAdapter);
        list.setLayoutManager(new LinearLayoutManager(this));

        // Take colors from the passed pokemon, otherwise fall back to accent colors
        int backgroundColor;
        int titleColor;
        if (pokemon != null) {
            backgroundColor = pokemon.moveSet.color;

            if (AppSettings.isDarkMode()) {
                // In dark mode the title color is derived from the background color with factor
                // 0.5 instead of using the move set's secondary color.
                titleColor = manager.getColorLightByFactor(backgroundColor, 0.5d);
            } else {
                titleColor = pokemon.moveSet.secondary;
            }
        } else {
            // Without a Pokémon, dark mode pairs the accent background with a translucent white
            // title, and light mode pairs the light accent with an accent title.
            if (AppSettings.isDarkMode()) {
                //noinspection ResourceAsColor
                backgroundColor = manager.getColor(R.color.accent);
                titleColor = manager.getColor(R.color.white_alpha80);
            } else {
                //noinspection ResourceAsColor
                backgroundColor = manager.getColor(R.color.accent_light);
                //noinspection ResourceAsColor
                titleColor = manager.getColor(R.color.accent);
            }
        }

        // Find title view and set color/text
        final TextView title = findViewById(R.id.activity_move_pokemon_list_picker_title);
        title.setTextColor(titleColor);
        final String formatString = getString(R.string.format_pokemon_that_learn_move_by);
        // The move name is bolded by the helper, inserted into the format string, and the
        // resulting HTML is turned into a span for the title.
        final String padded = manager.boldString(move.currentName);
        final String formatted = String.format(formatString, padded);
        title.setText(HtmlUtil.span(formatted));

        // Instantiate move picker manager to select proper learn method
        final MoveMethodPicker pk = new MoveMethodPicker(this, backgroundColor, titleColor,
                (LinearLayout) findViewById(R.id.moves_method_picker_container), dexListAdapter, move,
                pokemon != null);

        // Compute default learn method, checked in the order 1, 4, 2, 3
        int defaultMethod = 0;
        // Example: if only methods 2 and 4 are available, method 1 fails, 4 matches, and 4 becomes
        // the default even though 2 is also available.
        if (pk.availability.get(1)) {
            defaultMethod = 1;
        } else if (pk.availability.get(4)) {
            defaultMethod = 4;
        } else if (pk.availability.get(2)) {
            defaultMethod = 2;
        } else if (pk.availability.get(3)) {
            defaultMethod = 3;
        }

        // Select default method to populate move pokemon list
        if (defaultMethod != 0) {
            // When none of the four methods is available, defaultMethod stays 0 and no method is
            // selected.
            pk.selectMethod(defaultMethod);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Saving in onStop writes the status map every time the screen leaves view, not only when
        // it is destroyed.
        UserDataManager.get().saveUserPokemonStatusMap(this);
    }
}
