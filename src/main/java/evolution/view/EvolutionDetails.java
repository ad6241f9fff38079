/*
 * Parses one JSON evolution requirement into public final fields and can render its location names
 * as HTML-style text. The constructor reads each key through two helpers: Ref.of builds a Ref only
 * when the key holds an object, and intOf turns null, absent or object values into an int, falling
 * back to UNSET. addLocationText then joins the parsed location names using the owning
 * EvolutionData's viewHelper.
 */
package evolution.view;

import android.content.Context;

import com.ellazo.seldavex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One requirement of an evolution step (an element of "evolution_details"). Every int field holds
 * {@link #UNSET} when the value is null or absent; a null {@link Ref} means the field is absent.
 */
public class EvolutionDetails {
    /**
     * Compare int fields against this sentinel rather than zero, since zero is a value that can be
     * read.
     */
    public static final int UNSET = 1991;

    /** An id and name pair, read from {"id" or "url", "name"}. */
    public static class Ref {
        public final int id;
        public final String name;

        Ref(JSONObject object) {
            // When no nonzero id is given, the id comes from the url's last path segment: a url
            // ending "item/17/" loses its trailing slash and yields 17, while a non-numeric
            // segment leaves id at 0.
            int refId = object.optInt("id", 0);
            String url = object.optString("url", "");
            if (refId == 0 && !url.isEmpty()) {
                String[] parts = url.replaceAll("/+$", "").split("/");
                try {
                    refId = Integer.parseInt(parts[parts.length - 1]);
                } catch (NumberFormatException ignored) {
                }
            }
            this.id = refId;
            // Name stays null when the key is missing.
            this.name = object.optString("name", null);
        }

        static Ref of(JSONObject parent, String key) {
            // optJSONObject gives null for a missing key or a non-object value, so both cases
            // produce a null Ref.
            JSONObject object = parent.optJSONObject(key);
            return object == null ? null : new Ref(object);
        }
    }

    public final EvolutionData chainLink;
    public final Ref trigger;
    public final int minLevel;
    public final int gender;
    public final int versionGroup;
    public final int relativeStats;
    public final int minHappiness;
    public final int minAffection;
    public final int candyCount;
    public final String customText;
    public final String extraText;
    public final List<String> locations = new ArrayList<>();
    public final boolean needsRain;
    public final boolean upsideDown;
    public final Ref partyType;
    public final Ref knownMove;
    public final Ref knownMoveType;
    public final Ref heldItem;
    public final Ref partySpecies;
    public final Ref tradeSpecies;
    public final Ref item;
    public final Ref location;

    public EvolutionDetails(EvolutionData owner, JSONObject detail) {
        chainLink = owner;
        trigger = Ref.of(detail, "trigger");
        minLevel = intOf(detail, "min_level");
        gender = intOf(detail, "gender");
        versionGroup = intOf(detail, "version_group");
        relativeStats = intOf(detail, "relative_physical_stats");
        minHappiness = intOf(detail, "min_happiness");
        minAffection = intOf(detail, "min_affection");
        candyCount = intOf(detail, "candy_count");
        // The isNull check comes first because optString on a JSON null gives the text "null"
        // rather than the fallback.
        customText = detail.isNull("custom_text") ? null : detail.optString("custom_text", null);
        extraText = detail.isNull("extra_text") ? null : detail.optString("extra_text", null);
        JSONArray places = detail.optJSONArray("locations");
        if (places != null) {
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.optJSONObject(i);
                // Entries may be objects carrying a name or plain strings; an object without a
                // name is skipped.
                String name = place != null ? place.optString("name", null) : places.optString(i, null);
                if (name != null) locations.add(name);
            }
        }
        // Missing flags read as false.
        needsRain = detail.optBoolean("needs_overworld_rain");
        upsideDown = detail.optBoolean("turn_upside_down");
        partyType = Ref.of(detail, "party_type");
        knownMove = Ref.of(detail, "known_move");
        knownMoveType = Ref.of(detail, "known_move_type");
        heldItem = Ref.of(detail, "held_item");
        partySpecies = Ref.of(detail, "party_species");
        tradeSpecies = Ref.of(detail, "trade_species");
        item = Ref.of(detail, "item");
        location = Ref.of(detail, "location");
    }

    private static int intOf(JSONObject detail, String key) {
        if (detail.isNull(key)) return UNSET;
        Object value = detail.opt(key);
        // A key holding an object yields its "id", so {"id": 3} gives 3, and an object without an
        // id gives UNSET.
        if (value instanceof JSONObject) return ((JSONObject) value).optInt("id", UNSET);
        return detail.optInt(key, UNSET);
    }

    /** Appends "in a" and the bold location names to the requirement text. */
    public String addLocationText(Context context, String text) {
        // A null text is treated as empty, so two locations give "text<br>(in-a label)<br>A<br>B".
        StringBuilder builder = new StringBuilder(text == null ? "" : text)
                .append("<br>").append(context.getString(R.string.evolution_in_a)).append("<br>");
        for (int i = 0; i < locations.size(); i++) {
            // Breaks go only between names, so there is no trailing break; an empty list ends
            // right after the label's break.
            if (i > 0) builder.append("<br>");
            builder.append(chainLink.viewHelper.boldString(locations.get(i)));
        }
        return builder.toString();
    }
}
