/*
 * Groups the encounters of one encounter method into numbered sections and supplies the localized
 * titles shown for methods and sections. The constructor picks a title from the method id and, for
 * some ids, the game version, falls back to the caller's title, and seeds an empty section 200.
 * Entries are filed by section through addEntry, seasonal rates are copied into entries by
 * applySeasonalRates, and isEmpty reports whether any section holds an entry. All string lookups
 * use the wrapped context from PokemonViewHelper, which must be available before any of this runs.
 */
package location.dex;

import android.content.Context;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.ArrayList;
import java.util.TreeMap;

import app.seldavex.MultiTypeHolder;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncounterMethod {
    public final String title;
    public final int methodId;
    public final int gameVersion;
    /**
     * Section id to a list of EncounterEntry; the TreeMap yields sections in ascending id order.
     */
    public final TreeMap entriesBySection;
    public final MultiTypeHolder translator;

    public EncounterMethod(int methodId, int gameVersion, String defaultTitle) {
        this.methodId = methodId;
        this.gameVersion = gameVersion;
        this.entriesBySection = new TreeMap();
        this.translator = MultiTypeHolder.getContextInstance(PokemonViewHelper.get().getWrappedContext());

        // Stays null for any method id without a case and for listed ids whose version test fails,
        // which selects defaultTitle at the end.
        String title = null;
        Context context = PokemonViewHelper.get().getWrappedContext();
        switch (methodId) {
            case 201:
                title = context.getString(R.string.location_dex_method_title_surfing_spots);
                break;
            case 202:
                title = context.getString(R.string.location_dex_method_title_surfing);
                break;
            // Method 1 gets its own title only in game version 20; other versions use the caller's
            // defaultTitle.
            case 1:
                if (gameVersion == 20) {
                    title = context.getString(R.string.location_dex_method_title_walking_non_overworld);
                }
                break;
            // The fishing title applies only in versions 11 and 14, so methodId 303 with version
            // 12 falls back to defaultTitle.
            case 303:
                if (gameVersion == 11 || gameVersion == 14) {
                    title = context.getString(R.string.location_dex_method_title_fishing);
                }
                break;
            case 304:
                title = context.getString(R.string.location_dex_method_title_fishing_spots);
                break;
            case 18:
                title = context.getString(R.string.location_dex_method_title_shaking_tree);
                break;
            // Unlike 1 and 303, this id and 101 always yield a title; the version only chooses
            // between two strings.
            case 106:
                if (gameVersion == 23) {
                    title = context.getString(R.string.location_dex_method_title_overworld);
                } else {
                    title = context.getString(R.string.location_dex_method_title_walking_overworld);
                }
                break;
            case 20:
                title = context.getString(R.string.location_dex_method_title_honey);
                break;
            case 103:
                title = context.getString(R.string.location_dex_method_title_bridge_spots);
                break;
            case 102:
                title = context.getString(R.string.location_dex_method_title_cave_spots);
                break;
            case 107:
                title = context.getString(R.string.location_dex_method_title_overworld_static);
                break;
            case 19:
                title = context.getString(R.string.location_dex_method_title_max_raid_den);
                break;
            case 801:
                title = context.getString(R.string.location_dex_method_title_flying_overworld);
                break;
            case 105:
                title = context.getString(R.string.location_dex_method_title_walking_hidden_grotto);
                break;
            case 104:
                title = context.getString(R.string.location_dex_method_title_walking_sos);
                break;
            case 1501:
                title = context.getString(R.string.location_dex_method_title_flowers_yellow);
                break;
            case 1502:
                title = context.getString(R.string.location_dex_method_title_flowers_purple);
                break;
            case 1503:
                title = context.getString(R.string.location_dex_method_title_flowers_red);
                break;
            case 22:
                title = context.getString(R.string.location_dex_method_title_wild_tera);
                break;
            case 101:
                // Versions 17 and 18 get the rustling title; every other version gets the grass
                // title.
                if (gameVersion == 17 || gameVersion == 18) {
                    title = context.getString(R.string.location_dex_method_title_rustling_spots);
                } else {
                    title = context.getString(R.string.location_dex_method_title_grass_spots);
                }
                break;
            // These are method ids; sectionTitle reads the same numbers as section ids with other
            // titles.
            case 2101:
                title = context.getString(R.string.location_dex_method_title_gu_start);
                break;
            case 2102:
                title = context.getString(R.string.location_dex_method_title_gu_stregth);
                break;
            case 2103:
                title = context.getString(R.string.location_dex_method_title_gu_defog);
                break;
            case 2104:
                title = context.getString(R.string.location_dex_method_title_gu_7_badges);
                break;
            case 2105:
                title = context.getString(R.string.location_dex_method_title_gu_waterfall);
                break;
            case 2106:
                title = context.getString(R.string.location_dex_method_title_gu_national);
                break;
            case 2107:
                title = context.getString(R.string.location_dex_method_title_gu_rare);
                break;
        }

        // A null defaultTitle with no matched id leaves the title null.
        this.title = title == null ? defaultTitle : title;
        // Every method starts with an empty section 200, so a new method already has one section
        // yet counts as empty in isEmpty; sectionTitle has no title for 200.
        this.entriesBySection.put(200, new ArrayList());
    }

    /**
     * Returns false at the first non-empty section list and true when all lists are empty, as they
     * are right after construction.
     */
    public final boolean isEmpty() {
        TreeMap sectionsMap = entriesBySection;

        if (sectionsMap != null) {
            for (Object o : sectionsMap.values()) {
                ArrayList list = (ArrayList) o;
                if (!list.isEmpty()) {
                    return false;
                }
            }
        }

        return true;
    }

    // Season section ids: 213 spring, 214 summer, 215 autumn, 216 winter
    public static void applySeasonalRates(JSONObject seasonExtra, EncounterEntry entry) throws JSONException {
        // getInt throws JSONException when encounter_rate is missing or not a number, before any
        // season is written.
        int rate = seasonExtra.getInt("encounter_rate");


        // optBoolean treats a missing key as false. The same rate goes to every flagged season and
        // replaces any earlier rate there, so rate 20 with spring and winter set maps 213 and 216
        // to 20; entry.seasonalRates must already be non-null.
        if (seasonExtra.optBoolean("spring"))
            entry.seasonalRates.put(213, rate);
        if (seasonExtra.optBoolean("summer"))
            entry.seasonalRates.put(214, rate);
        if (seasonExtra.optBoolean("autumn"))
            entry.seasonalRates.put(215, rate);
        if (seasonExtra.optBoolean("winter"))
            entry.seasonalRates.put(216, rate);
    }

    /**
     * Maps a section id to its localized heading; any id without a case, including 200 from the
     * constructor, returns null, so callers must handle a missing title.
     */
    public static String sectionTitle(int id) {
        Context context = PokemonViewHelper.get().getWrappedContext();

        switch (id) {
            case 201:
                return context.getString(R.string.location_dex_method_section_swarm);
            case 202:
                return context.getString(R.string.location_dex_method_section_morning);
            case 203:
                return context.getString(R.string.location_dex_method_section_day);
            case 204:
                return context.getString(R.string.location_dex_method_section_night);
            case 205:
                return context.getString(R.string.location_dex_method_section_radar);
            case 206:
                return context.getString(R.string.location_dex_method_section_slot2_ruby);
            case 207:
                return context.getString(R.string.location_dex_method_section_slot2_sapphire);
            case 208:
                return context.getString(R.string.location_dex_method_section_slot2_emerald);
            case 209:
                return context.getString(R.string.location_dex_method_section_slot2_firered);
            case 210:
                return context.getString(R.string.location_dex_method_section_slot2_leafgreen);
            case 211:
                return context.getString(R.string.location_dex_method_section_radio_hoenn);
            case 212:
                return context.getString(R.string.location_dex_method_section_radio_sinnoh);
            case 213:
                return context.getString(R.string.location_dex_method_section_season_spring);
            case 214:
                return context.getString(R.string.location_dex_method_section_season_summer);
            case 215:
                return context.getString(R.string.location_dex_method_section_season_autumn);
            case 216:
                return context.getString(R.string.location_dex_method_section_season_winter);
            case 2041:
                return context.getString(R.string.location_dex_method_section_noon);
            case 2042:
                return context.getString(R.string.location_dex_method_section_evening);
            case 21:
                return context.getString(R.string.location_dex_method_section_weather_all);
            // Here 2101 to 2109 are weather sections, not the method ids of the same value in the
            // constructor.
            case 2101:
                return context.getString(R.string.location_dex_method_section_weather_normal);
            case 2102:
                return context.getString(R.string.location_dex_method_section_weather_overcast);
            case 2103:
                return context.getString(R.string.location_dex_method_section_weather_raining);
            case 2104:
                return context.getString(R.string.location_dex_method_section_weather_thunderstorm);
            case 2105:
                return context.getString(R.string.location_dex_method_section_weather_intense_sun);
            case 2106:
                return context.getString(R.string.location_dex_method_section_weather_snowing);
            case 2107:
                return context.getString(R.string.location_dex_method_section_weather_snowstorm);
            case 2108:
                return context.getString(R.string.location_dex_method_section_weather_sandstorm);
            case 2109:
                return context.getString(R.string.location_dex_method_section_weather_heavy_fog);
            case 2201:
                return context.getString(R.string.location_dex_method_section_rare);
            case 2202:
                return context.getString(R.string.location_dex_method_section_very_rare);
            case 2110:
                return context.getString(R.string.location_dex_method_section_alpha);
            case 217:
                return context.getString(R.string.location_dex_method_section_n_pokemon);
        }

        return null;
    }

    /**
     * Files the entry under section slot and records that section on the entry itself.
     */
    public final void addEntry(int slot, EncounterEntry entry) {
        entry.placed = true;
        entry.slot = slot;

        Integer key = slot;
        // Sections other than 200 are created on first use, so any int slot is accepted.
        if (!entriesBySection.containsKey(key)) {
            entriesBySection.put(slot, new ArrayList());
        }

        // The list was just ensured, so it is not null here. Adding the same entry twice lists it
        // twice, and adding it under another slot leaves it in the old list while slot names the
        // new one.
        ArrayList list = (ArrayList) entriesBySection.get(slot);
        if (list != null) {
            list.add(entry);
        }
    }
}
