package app.location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One record of database/encounter-info/<id>.json "encounter_info": a location where the Pokémon is
 * found, and the version groups it is found there in (empty means every group).
 */
public class LocationData {
    public final int locationId;
    public final ArrayList<Integer> versionGroups = new ArrayList<>();

    public LocationData(JSONObject record) {
        locationId = record.optInt("location_id");
        JSONArray groups = record.optJSONArray("version_groups");
        if (groups != null) {
            for (int i = 0; i < groups.length(); i++) {
                versionGroups.add(groups.optInt(i));
            }
        }
    }

    public boolean isIn(int versionGroupId) {
        return versionGroups.isEmpty() || versionGroups.contains(versionGroupId);
    }
}
