package oh;

import app.pokedex.ui.SearchState;

import java.util.Locale;
import java.util.TreeMap;

/**
 * Dex-number holder of a Pokémon card: its national (or form) id and the zero-padded number it
 * has in each pokedex.
 */
public final class ProductDetailsParamsBuilder {

    public final Integer id;
    public TreeMap<Integer, String> dexNumbers = new TreeMap<>();
    public Object searchState = new SearchState();

    public ProductDetailsParamsBuilder(Integer id) {
        this.id = id;
    }

    /**
     * The number stored for the pokedex, else the id padded to three digits.
     */
    public String getDexNumber(int pokedexId) {
        String number = dexNumbers.get(pokedexId);
        return number != null ? number : String.format(Locale.US, "%03d", id);
    }
}
