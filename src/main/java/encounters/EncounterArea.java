package encounters;

import org.json.JSONArray;

/**
 * A biome sub-location of a zone: its name and the areas it covers.
 */
public final class EncounterArea {
    public final JSONArray areas;
    public final String name;

    public EncounterArea(JSONArray areas, String name) {
        this.areas = areas;
        this.name = name;
    }
}
