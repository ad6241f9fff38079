/*
 * Builds a nature list item from raw ids. The constructor turns the one-based stat ids into
 * zero-based indices, takes the stat names from a reversed stat titles array, reads the liked and
 * disliked flavor names from berry-flavor JSON assets in the data locale, and then fills the
 * localized name map and the current name. Every lookup goes through the shared PokemonViewHelper
 * instance.
 */
package app.data;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A nature: zero-based stat indices, stat names, liked and
 * disliked flavor names, and localized names.
 */
public final class Nature extends DexListItem {

    public final int decreasedStatIndex;
    public final int increasedStatIndex;
    public final TreeMap namesByLocale;

    public String decreasedStatName;
    public String increasedStatName;
    public String likedFlavor;
    public String dislikedFlavor;

    public Nature(final int itemId, final int decreasedStatIndex, final int increasedStatIndex,
                            final int likedFlavorId, final int dislikedFlavorId, final JSONArray namesArray) {
        this.itemId = itemId;

        // The incoming ids are one-based, so subtracting one makes them index the stat titles
        // array; for example, id 2 becomes index 1. A raw id of 0 becomes -1, so the guard below
        // tests the raw parameters and not these fields.
        this.decreasedStatIndex = decreasedStatIndex - 1;
        this.increasedStatIndex = increasedStatIndex - 1;

        final PokemonViewHelper resources = PokemonViewHelper.get();
        final String[] statTitles = resources.getStringArray(R.array.base_stats_titles_reversed);
        final String dataLocale = resources.getDataLocaleCode();

        // If either id is 0, both stat names stay null, even when the other id is valid.
        if (decreasedStatIndex != 0 && increasedStatIndex != 0) {
            decreasedStatName = statTitles[this.decreasedStatIndex];
            increasedStatName = statTitles[this.increasedStatIndex];
        }

        // Both flavor ids must be nonzero, or both flavor names stay null. If the second asset
        // read throws, likedFlavor is already set and dislikedFlavor stays null, because the
        // exception is only printed.
        if (likedFlavorId != 0 && dislikedFlavorId != 0) {
            try {
                JSONObject flavorObject = resources.readDatabaseAsset("database/berry-flavor/" + likedFlavorId + ".json");
                likedFlavor = resources.getStringByLocale(flavorObject.getJSONArray("names"), dataLocale, "name");

                flavorObject = resources.readDatabaseAsset("database/berry-flavor/" + dislikedFlavorId + ".json");
                dislikedFlavor = resources.getStringByLocale(flavorObject.getJSONArray("names"), dataLocale, "name");
            }
            catch (final JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        namesByLocale = resources.getValuesMap(namesArray, "name");
        // The current name is picked from the map just built, so it must follow the map
        // assignment.
        currentName = resources.getNameByLocale(namesByLocale);
    }
}
