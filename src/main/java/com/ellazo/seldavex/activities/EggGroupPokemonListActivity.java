/*
 * Lists the Pokemon of one egg group. It reads the group's JSON asset for the id in the intent and
 * keeps the localized name and the Pokemon ids in a Pairs object. It then shows the matching
 * database entries in a RecyclerView through a DexListAdapter. When the intent carries both a
 * version group and a version, they pin the adapter to that one version. The title puts the bold
 * group name into a format string.
 */
package com.ellazo.seldavex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;

import app.dex.list.DexListAdapter;
import pairs.Pairs;
import app.pokedex.PokemonDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EggGroupPokemonListActivity extends AppActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_group_pokemon_list);
        PokemonViewHelper pokemonViewHelper = PokemonViewHelper.get();
        pokemonViewHelper.setWrappedContext(this);
        if (savedInstanceState != null) {
            pokemonViewHelper.setLanguage(this);
        }
        Intent intent = getIntent();
        // A missing extra gives 0, and that 0 is still used to build the asset path.
        int eggGroupId = intent.getIntExtra(getString(R.string.extra_egg_group_id), 0);
        // Egg group name and the ids of its Pokemon
        Pairs eggGroup = new Pairs();
        // Starts as an empty list, so the database lookup gets an empty list rather than null when
        // the asset or its array is missing.
        eggGroup.secondary = new ArrayList<>();
        PokemonViewHelper databaseHelper = PokemonViewHelper.get();
        JSONObject eggGroupJson = databaseHelper.readDatabaseAsset("database/egg-group/" + eggGroupId + ".json");
        if (eggGroupJson != null) {
            JSONArray names = eggGroupJson.optJSONArray("names");
            if (names != null) {
                // The name map built from the names array is reduced to the name for the current
                // locale.
                eggGroup.projects = databaseHelper.getNameByLocale(databaseHelper.getValuesMap(names, "name"));
            }
            JSONArray pokemonArray = eggGroupJson.optJSONArray("pokemon");
            if (pokemonArray != null) {
                int length = pokemonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject pokemonJson = pokemonArray.optJSONObject(i);
                    if (pokemonJson != null) {
                        // An entry with no integer id is logged and skipped, and the rest of the
                        // array is still read.
                        try {
                            ((ArrayList<Integer>) eggGroup.secondary).add(Integer.valueOf(pokemonJson.getInt("id")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        int versionGroupId = intent.getIntExtra(getString(R.string.extra_version_group_id), 0);
        int versionId = intent.getIntExtra(getString(R.string.extra_version_id), 0);
        DexListAdapter adapter = new DexListAdapter(this);
        // Both ids must be nonzero to fix the adapter's version. The version filter flag below is
        // set in either case.
        if (versionGroupId != 0 && versionId != 0) {
            adapter.useFixedVersion = true;
            adapter.fixedVersion = versionGroupId;
            adapter.spareInt = versionId;
        }
        adapter.versionFilterActive = true;
        RecyclerView recyclerView = findViewById(R.id.activity_egg_group_pokemon_list_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // true is passed as updateList's second argument, and notifyDataSetChanged then redraws
        // the whole list.
        adapter.updateList(PokemonDatabase.getInstance(this).getEntriesForIds((ArrayList<Integer>)
                eggGroup.secondary), true);
        adapter.notifyDataSetChanged();
        TextView title = findViewById(R.id.activity_egg_group_pokemon_list_title);
        title.setText(HtmlUtil.span(String.format
                (getString(R.string.format_pokemon_in_egg_group), pokemonViewHelper.boldString((String)
                        eggGroup.projects))));
    }
}
