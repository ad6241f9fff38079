package model;

import org.json.JSONObject;

/**
 * How a move is learned in one version group: method (1 level-up, 2 egg, 3 tutor, 4 machine),
 * version group id, level, the extra levels of groups 22/24 and the machine number.
 */
public class MoveDetails {
    public int kind;
    public int id;
    public int value;
    public int valueA;
    public int valueB;
    public int slot;
    public boolean isTr;

    public MoveDetails(JSONObject detail) {
        JSONObject method = detail.optJSONObject("move_learn_method");
        JSONObject group = detail.optJSONObject("version_group");
        kind = method != null ? method.optInt("id") : 0;
        id = group != null ? group.optInt("id") : 0;
        value = detail.optInt("level_learned_at");
        valueA = detail.optInt("level_learned_at_a");
        valueB = detail.optInt("level_learned_at_b");
        slot = detail.optInt("machine_number");
        isTr = detail.optBoolean("is_tr");
    }
}
