/*
 * Region list item carrying id, display name, slug and hidden flag, with per-id LocationData built
 * from a count array at construction and area objects parsed later by parseAreas.
 */
package encounters;

import com.ellazo.seldavex.misc.classes.top_level.DexListItem;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Region extends DexListItem {

    public final int generation;
    public final String slug;
    public final boolean hidden;
    public ArrayList areas;
    public TreeMap countsById;
    public ArrayList pokemonList;

    /**
     * A JSONException from the count array is printed and swallowed, so the region is still built,
     * with countsById holding only entries read before the failure.
     */
    public Region(int id, int version, boolean isHidden, JSONArray array, String displayName, String regionSlug) {
        this.itemId = id;
        this.generation = version;
        this.hidden = isHidden;
        this.currentName = displayName;
        this.slug = regionSlug;
        try {
            parseCounts(array);
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }
    }

    /**
     * Each call replaces areas; an element lacking id, name or areas is printed and skipped while
     * the rest still load.
     */
    public final void parseAreas(JSONArray array) {
        int index;
        areas = new ArrayList<>();
        int count = array.length();
        for (index = 0; index < count; index++) {
            try {
                JSONObject mObject = array.getJSONObject(index);
                mObject.getInt("id");
                areas.add(new EncounterArea(mObject.getJSONArray("areas"), mObject.getString("name")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Later duplicate ids overwrite earlier ones, and absent counts become 0.
     */
    public final void parseCounts(JSONArray array) throws JSONException {
        int index;
        if (array != null) {
            if (countsById == null) {
                countsById = new TreeMap<>();
            }
            int count = array.length();
            for (index = 0; index < count; index++) {
                JSONObject object = array.getJSONObject(index);
                int id = object.getInt("id");
                countsById.put(id, new LocationData(id, object.optInt("trainer_count"), object.optInt("item_count"), object.optInt("pokemon_count")));
            }
        }
    }

}
