/*
 * Builds an evolution chain as a tree. Each node looks up its species in the PokemonDatabase.
 * parseEvolutionDetails records how the node is reached, and parseEvolvesTo recursively adds one
 * child per link, each one level deeper.
 */
package evolution.view;

import android.content.Context;

import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One node of an evolution chain (database/evolution/<chainId>.json "chain"): the species, how it
 * is reached and what it evolves into.
 */
public class EvolutionData {
    public final int speciesId;
    /**
     * Root nodes have depth 0; each child is its parent's depth plus one.
     */
    public final int depth;
    public final PokemonDetails pokemon;
    public final Context context;
    public final PokemonViewHelper viewHelper;
    public final ArrayList<EvolutionDetails> evolutionDetails = new ArrayList<>();
    public final ArrayList<EvolutionData> evolvesTo = new ArrayList<>();

    public EvolutionData(int speciesId, int depth) {
        this.speciesId = speciesId;
        this.depth = depth;
        this.viewHelper = PokemonViewHelper.get();
        this.context = viewHelper.getWrappedContext();
        this.pokemon = PokemonDatabase.getInstance(context).getPokemon(speciesId);
    }

    public EvolutionData(int speciesId) {
        this(speciesId, 0);
    }

    public void parseEvolutionDetails(JSONArray details) {
        for (int i = 0; i < details.length(); i++) {
            JSONObject detail = details.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (detail != null) {
                evolutionDetails.add(new EvolutionDetails(this, detail));
            }
        }
    }

    /**
     * Links that are not objects or lack a "species" object are skipped. A three-stage chain
     * yields depths 0, 1 and 2. Each child is added only after its own subtree is parsed.
     */
    public void parseEvolvesTo(JSONArray links) {
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            JSONObject species = link != null ? link.optJSONObject("species") : null;
            if (species == null) continue;
            EvolutionData child = new EvolutionData(species.optInt("id"), depth + 1);
            JSONArray details = link.optJSONArray("evolution_details");
            if (details != null) child.parseEvolutionDetails(details);
            JSONArray next = link.optJSONArray("evolves_to");
            if (next != null) child.parseEvolvesTo(next);
            evolvesTo.add(child);
        }
    }
}
