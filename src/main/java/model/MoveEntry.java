package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One learnset row of a Pokémon: the move id and how it is learned in each version group.
 * {@link #details} is the detail picked for the shown version group and method.
 */
public class MoveEntry {
    public int id;
    public MoveDetails details;
    public final ArrayList<MoveDetails> allDetails = new ArrayList<>();

    public MoveEntry(JSONObject move) {
        JSONObject ref = move.optJSONObject("move");
        id = ref != null ? ref.optInt("id") : move.optInt("id");
        JSONArray groups = move.optJSONArray("version_group_details");
        if (groups != null) {
            for (int i = 0; i < groups.length(); i++) {
                JSONObject detail = groups.optJSONObject(i);
                if (detail != null) {
                    allDetails.add(new MoveDetails(detail));
                }
            }
        }
    }

    /**
     * Picks the detail for that version group and learn method; false when the move is not
     * learned that way there.
     */
    public boolean select(int versionGroupId, int kind) {
        for (MoveDetails detail : allDetails) {
            if (detail.id == versionGroupId && detail.kind == kind) {
                details = detail;
                return true;
            }
        }
        return false;
    }
}
