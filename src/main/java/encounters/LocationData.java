/*
 * Turns a location's JSON into display-ready encounter data. parseJson builds one LocationArea per
 * group object and one EncounterMethod per method that lists Pokémon. It builds one EncounterEntry
 * per Pokémon row whose version flags match the method's version group, and files it under one or
 * more numeric section keys in the method's entriesBySection map; seasonal rows of two version
 * groups are folded into a single entry. Each section is then sorted and, when the generation has
 * at least two version ids, regrouped by version. Areas left without a filled method are dropped,
 * and the kept areas are sorted with the one named "Main" moved to the front, while a plain list
 * of label strings is read alongside.
 */
package encounters;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import app.seldavex.MultiTypeHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import location.dex.EncounterEntry;
import location.dex.EncounterMethod;
import location.dex.LocationArea;

import brirerix.VersionGroup;
import brirerix.VersionSelection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationData {

    /**
     * Passed into every EncounterMethod built here and used to look up this generation's version
     * ids when ordering sections.
     */
    public final int generation;
    public final int sortOrder;
    public final int variant;
    public final int regionId;
    /**
     * Null until parseJson runs with a non-null group array; each such call replaces it with a
     * fresh list holding only areas that gained at least one non-empty method.
     */
    public ArrayList groups;
    /**
     * Null until parseJson gets a non-null labels array; a call with a null array leaves any
     * earlier list in place.
     */
    public ArrayList labels;

    /**
     * Arguments are stored as given, in the order generation, regionId, variant, sortOrder; no
     * JSON is read until parseJson is called.
     */
    public LocationData(int genId, int regionId, int variant, int order) {
        this.generation = genId;
        this.regionId = regionId;
        this.variant = variant;
        this.sortOrder = order;
    }

    /**
     * Either argument may be null, in which case the matching field is left untouched. Required
     * keys such as name, pokemon, method_id, method_name, id, encounter_rate, level_min and
     * level_max are read with org.json getters that throw JSONException when absent, aborting the
     * whole call with groups only partly filled and unsorted. Optional flags read through
     * optBoolean and optInt fall back to false and 0.
     */
    public final void parseJson(JSONArray groupArray, JSONArray labelsArray) throws JSONException {
        if (groupArray != null) {
            groups = new ArrayList<>();
            int groupCount = groupArray.length();
            if (groupCount > 0) {
                // Each group object is handled on its own; nothing carries over between areas
                // except the shared groups list.
                for (int j = 0; j < groupCount; j++) {
                    JSONObject groupObject = groupArray.getJSONObject(j);
                    LocationArea area = new LocationArea();
                    // Later adds and the non-empty check after the method loop both work on this
                    // list, so it must exist even when the group has no methods.
                    if (area.methods == null) {
                        area.methods = new ArrayList();
                    }
                    if (groupObject != null) {
                        area.name = groupObject.getString("name");
                        // The method list may sit under either "method" or "methods"; the singular
                        // key is tried first and wins when both exist, and if neither holds an
                        // array the area gets no methods.
                        JSONArray methodsArray = groupObject.optJSONArray("method");
                        if (methodsArray == null) {
                            methodsArray = groupObject.optJSONArray("methods");
                        }
                        if (methodsArray != null) {
                            int methodCount = methodsArray.length();
                            for (int k = 0; k < methodCount; k++) {
                                JSONObject methodObject = methodsArray.getJSONObject(k);
                                JSONArray pArray = methodObject.getJSONArray("pokemon");
                                // A method whose pokemon array is empty yields no EncounterMethod
                                // at all, so it never reaches the area.
                                if (pArray.length() > 0) {
                                    int methodId = methodObject.getInt("method_id");
                                    String methodName = methodObject.getString("method_name");
                                    // Its gameVersion, translator, methodId, title and
                                    // entriesBySection are all read below, and entries built from
                                    // this method's rows are filed straight into its section map.
                                    EncounterMethod mMethod = new EncounterMethod(methodId, generation, methodName);
                                    int len = pArray.length();
                                    TreeMap entryMap;
                                    for (int i = 0; i < len; i++) {
                                        // This is the method's live section map, so the seasonal
                                        // lookup below sees entries filed by earlier rows of the
                                        // same method.
                                        entryMap = mMethod.entriesBySection;
                                        JSONObject pokemonObject = pArray.getJSONObject(i);
                                        if (pokemonObject != null) {
                                            ArrayList versions = new ArrayList();
                                            // The method's gameVersion picks which version_*
                                            // booleans are read, and each true flag adds its
                                            // version id. For example, with group 8,
                                            // version_diamond true and version_pearl absent,
                                            // versions becomes [12]; a group id not listed in the
                                            // switch leaves the list empty and the row is skipped.
                                            int versionGroupId = mMethod.gameVersion;
                                            // Collect the game versions this encounter appears in
                                            switch (versionGroupId) {
                                                case 8:
                                                    if (pokemonObject.optBoolean("version_diamond")) {
                                                        versions.add(12);
                                                    }
                                                    if (pokemonObject.optBoolean("version_pearl")) {
                                                        versions.add(13);
                                                    }
                                                    break;

                                                case 9:
                                                    if (pokemonObject.optBoolean("version_platinum")) {
                                                        versions.add(14);
                                                    }
                                                    break;

                                                case 11:
                                                    if (pokemonObject.optBoolean("version_black")) {
                                                        versions.add(17);
                                                    }
                                                    if (pokemonObject.optBoolean("version_white")) {
                                                        versions.add(18);
                                                    }
                                                    break;

                                                case 14:
                                                    if (pokemonObject.optBoolean("version_black_2")) {
                                                        versions.add(21);
                                                    }
                                                    if (pokemonObject.optBoolean("version_white_2")) {
                                                        versions.add(22);
                                                    }
                                                    break;

                                                case 15:
                                                    if (pokemonObject.optBoolean("version_x")) {
                                                        versions.add(23);
                                                    }
                                                    if (pokemonObject.optBoolean("version_y")) {
                                                        versions.add(24);
                                                    }
                                                    break;

                                                case 16:
                                                    if (pokemonObject.optBoolean("version_omega_ruby")) {
                                                        versions.add(25);
                                                    }
                                                    if (pokemonObject.optBoolean("version_alpha_sapphire")) {
                                                        versions.add(26);
                                                    }
                                                    break;

                                                case 17:
                                                    if (pokemonObject.optBoolean("version_sun")) {
                                                        versions.add(27);
                                                    }
                                                    if (pokemonObject.optBoolean("version_moon")) {
                                                        versions.add(28);
                                                    }
                                                    break;

                                                case 18:
                                                    if (pokemonObject.optBoolean("version_ultrasun")) {
                                                        versions.add(29);
                                                    }
                                                    if (pokemonObject.optBoolean("version_ultramoon")) {
                                                        versions.add(30);
                                                    }
                                                    break;

                                                case 19:
                                                    if (pokemonObject.optBoolean("version_pikachu")) {
                                                        versions.add(31);
                                                    }
                                                    if (pokemonObject.optBoolean("version_eevee")) {
                                                        versions.add(32);
                                                    }
                                                    break;

                                                case 20:
                                                    if (pokemonObject.optBoolean("version_sword")) {
                                                        versions.add(33);
                                                    }
                                                    if (pokemonObject.optBoolean("version_shield")) {
                                                        versions.add(34);
                                                    }
                                                    break;

                                                case 21:
                                                    if (pokemonObject.optBoolean("version_brilliant_diamond")) {
                                                        versions.add(35);
                                                    }
                                                    if (pokemonObject.optBoolean("version_shining_pearl")) {
                                                        versions.add(36);
                                                    }
                                                    break;

                                                case 22:
                                                    if (pokemonObject.optBoolean("version_legends_arceus")) {
                                                        versions.add(37);
                                                    }
                                                    break;

                                                case 23:
                                                    if (pokemonObject.optBoolean("version_scarlet")) {
                                                        versions.add(38);
                                                    }
                                                    if (pokemonObject.optBoolean("version_violet")) {
                                                        versions.add(39);
                                                    }
                                                    break;

                                                case 24:
                                                    if (pokemonObject.optBoolean("version_legends_z_a")) {
                                                        versions.add(40);
                                                    }
                                                    break;

                                                default:
                                                    break;
                                            }
                                            // The first collected version is looked up in the
                                            // translator's third member, read as a TreeMap from
                                            // version id to VersionGroup. The row is kept only
                                            // when that group's id equals the method's
                                            // gameVersion, so a missing mapping or a different
                                            // group drops it.
                                            if (!versions.isEmpty()) {
                                                Integer firstVersion = (Integer) versions.get(0);
                                                VersionGroup versionGroup = (VersionGroup) ((TreeMap) mMethod.translator.third)
                                                        .get(firstVersion);
                                                if (versionGroup != null && versionGroup.groupId == versionGroupId) {
                                                    // From here on the row becomes an entry; its id
                                                    // serves as the match key for seasonal merging and
                                                    // as the value range-checked for the radio sections.
                                                    int encounterId = pokemonObject.getInt("id");
                                                    EncounterEntry entry = new EncounterEntry(encounterId,
                                                            pokemonObject.getInt("encounter_rate"),
                                                            pokemonObject.getInt("level_min"),
                                                            pokemonObject.getInt("level_max"),
                                                            mMethod.gameVersion,
                                                            versions,
                                                            mMethod.title);
                                                    // Rows of method 104 carry a sos_caller number that
                                                    // is stored in the entry's level field; such a row
                                                    // without that key throws.
                                                    int methodType = mMethod.methodId;
                                                    if (methodType == 104) {
                                                        entry.level = pokemonObject.getInt("sos_caller");
                                                    }
                                                    // Only group 16 rows of method 2 get isOwned set
                                                    // here.
                                                    if (versionGroupId == 16 && methodType == 2) {
                                                        entry.isOwned = true;
                                                    }
                                                    // Seasonal handling applies only to groups 11 and
                                                    // 14, and only when the helper reports the row
                                                    // carries the spring, summer, autumn and winter
                                                    // booleans; every other row goes straight to section
                                                    // filing.
                                                    if ((versionGroupId == 11 || versionGroupId == 14) && PokemonViewHelper.get()
                                                            .jsonHasBooleanValues(pokemonObject, "spring", "summer", "autumn", "winter")) {
                                                        // Seasonal encounters of the same Pokémon are merged into one entry
                                                        EncounterEntry existing = null;
                                                        // A match must sit in standard section 200, carry
                                                        // the same id, be flagged isHidden and have an equal
                                                        // versions list. isHidden is set below only on the
                                                        // first seasonal row of a Pokémon, so it marks the
                                                        // merge target.
                                                        if (entryMap != null) {
                                                            ArrayList standardEntries = (ArrayList) entryMap.get(200);
                                                            if (standardEntries != null) {
                                                                Iterator iterator = standardEntries.iterator();
                                                                while (iterator.hasNext()) {
                                                                    EncounterEntry candidate = (EncounterEntry) iterator.next();
                                                                    if (candidate != null && candidate.encounterId == encounterId && candidate.isHidden
                                                                            && candidate.variants.equals(versions)) {
                                                                        existing = candidate;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        if (existing == null) {
                                                            // First seasonal row for this Pokémon: it starts
                                                            // with an empty season map and a base rate of 0,
                                                            // applySeasonalRates fills it from the row, and it
                                                            // is then filed like any other entry.
                                                            entry.isHidden = true;
                                                            entry.seasonalRates = new TreeMap<>();
                                                            entry.rate = 0;
                                                            EncounterMethod.applySeasonalRates(pokemonObject, entry);
                                                        } else {
                                                            // Later seasonal row: the new entry is only a
                                                            // carrier and is marked locked so it is never filed.
                                                            // Its levels widen the kept entry's range, so rows
                                                            // of 3–5 and 4–7 leave the kept entry at 3–7, and
                                                            // its season rates are applied to the kept entry.
                                                            entry.isLocked = true;
                                                            if (entry.minLevel < existing.minLevel) {
                                                                existing.minLevel = entry.minLevel;
                                                            }
                                                            if (entry.maxLevel > existing.maxLevel) {
                                                                existing.maxLevel = entry.maxLevel;
                                                            }
                                                            EncounterMethod.applySeasonalRates(pokemonObject, existing);
                                                        }
                                                    }
                                                    // One entry can land in several sections, once per
                                                    // true flag, with every section holding the same
                                                    // object; each addEntry call files it under that
                                                    // numeric key.
                                                    if (!entry.isLocked) {
                                                        if (pokemonObject.optBoolean("swarm")) {
                                                            mMethod.addEntry(201, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("radar")) {
                                                            mMethod.addEntry(205, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("n_pokemon")) {
                                                            mMethod.addEntry(217, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("rare")) {
                                                            mMethod.addEntry(2201, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("very_rare")) {
                                                            mMethod.addEntry(2202, entry);
                                                        }
                                                        // The weather id itself is the section key, and 0 or
                                                        // an absent key means no weather section.
                                                        int weatherId = pokemonObject.optInt("weather_id");
                                                        if (weatherId != 0) {
                                                            mMethod.addEntry(weatherId, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("alpha_pokemon")) {
                                                            mMethod.addEntry(2110, entry);
                                                        }
                                                        // Time-of-day flags are independent, so a row true
                                                        // for both morning and night is filed under both 202
                                                        // and 204.
                                                        if (pokemonObject.optBoolean("morning")) {
                                                            mMethod.addEntry(202, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("day")) {
                                                            mMethod.addEntry(203, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("noon")) {
                                                            mMethod.addEntry(2041, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("evening")) {
                                                            mMethod.addEntry(2042, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("night")) {
                                                            mMethod.addEntry(204, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("insert_ruby")) {
                                                            mMethod.addEntry(206, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("insert_sapphire")) {
                                                            mMethod.addEntry(207, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("insert_emerald")) {
                                                            mMethod.addEntry(208, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("insert_firered")) {
                                                            mMethod.addEntry(209, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("insert_leafgreen")) {
                                                            mMethod.addEntry(210, entry);
                                                        }
                                                        if (pokemonObject.optBoolean("radio")) {
                                                            // Radio section depends on the id range
                                                            if (PokemonViewHelper.get().isBetween(encounterId, 252, 386)) {
                                                                mMethod.addEntry(211, entry);
                                                            }
                                                            if (PokemonViewHelper.get().isBetween(encounterId, 387, 493)) {
                                                                mMethod.addEntry(212, entry);
                                                            }
                                                        }
                                                        // An entry whose placed flag is still false after
                                                        // all the flags above goes to standard section 200,
                                                        // but only when the method's map already holds a
                                                        // list under that key; otherwise it is filed
                                                        // nowhere.
                                                        if (!entry.placed) {
                                                            ArrayList standardEntries = (ArrayList) entryMap.get(200);
                                                            if (standardEntries != null) {
                                                                standardEntries.add(entry);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    entryMap = mMethod.entriesBySection;
                                    // Post-processing runs only for methods with something filed,
                                    // and only those methods are added to the area.
                                    if (!mMethod.isEmpty()) {
                                        // The put at the end of this loop replaces the value of a
                                        // key already in the map, which leaves the TreeMap's
                                        // structure unchanged, so iterating entrySet while doing
                                        // it is allowed.
                                        for (Object item : entryMap.entrySet()) {
                                            Map.Entry section = (Map.Entry) item;
                                            ArrayList sectionEntries = (ArrayList) section.getValue();
                                            // Sorting uses EncounterEntry's natural order, and the
                                            // regrouping below keeps that order inside each of its
                                            // three buckets.
                                            Collections.sort(sectionEntries);
                                            // The version ids for this generation come from the
                                            // app-wide context instance and are fetched again for
                                            // every section.
                                            VersionSelection versionInfo = MultiTypeHolder.getContextInstance(PokemonViewHelper.get().getWrappedContext()).getVersionGroupInfo(generation);
                                            ArrayList ordered;
                                            // With no info or fewer than two version ids, the
                                            // sorted list is kept as is. Example: version ids [12,
                                            // 13] and sorted entries A [13], B [12, 13], C [12]
                                            // give C, B, A.
                                            if (versionInfo != null && versionInfo.versionIds.size() > 1) {
                                                // First version's entries, then shared ones, then the second version's
                                                int firstVersionId = versionInfo.firstId();
                                                int secondVersionId = (Integer) versionInfo.versionIds.get(1);
                                                ordered = new ArrayList();
                                                ArrayList firstOnly = new ArrayList<>();
                                                ArrayList secondOnly = new ArrayList<>();
                                                ArrayList shared = new ArrayList<>();
                                                int count = sectionEntries.size();
                                                for (int index = 0; index < count; index++) {
                                                    EncounterEntry sectionEntry = (EncounterEntry) sectionEntries.get(index);
                                                    // An entry tied to a single version that is neither
                                                    // the first nor the second id lands in no bucket and
                                                    // is not carried into the reordered list; entries
                                                    // with two or more versions always count as shared.
                                                    if (sectionEntry.variants.size() == 1) {
                                                        int onlyVersion = (Integer) sectionEntry.variants.get(0);
                                                        if (onlyVersion == firstVersionId) {
                                                            firstOnly.add(sectionEntry);
                                                        } else if (onlyVersion == secondVersionId) {
                                                            secondOnly.add(sectionEntry);
                                                        }
                                                    } else {
                                                        shared.add(sectionEntry);
                                                    }
                                                }
                                                ordered.addAll(firstOnly);
                                                ordered.addAll(shared);
                                                ordered.addAll(secondOnly);
                                            } else {
                                                ordered = sectionEntries;
                                            }
                                            // Writes the reordered list back under the same key,
                                            // replacing the sorted list.
                                            entryMap.put(section.getKey(), ordered);
                                        }
                                        // Only methods with at least one filed entry reach this
                                        // point.
                                        area.methods.add(mMethod);
                                    }
                                }
                            }
                        }
                    }
                    // An area is kept once any of its methods is non-null and non-empty, and the
                    // break stops it from being added twice. Areas whose group object was null or
                    // that gained no usable method are dropped.
                    ArrayList areaMethods = area.methods;
                    if (areaMethods != null) {
                        int methodTotal = areaMethods.size();
                        for (int m = 0; m < methodTotal; m++) {
                            EncounterMethod areaMethod = (EncounterMethod) areaMethods.get(m);
                            if (areaMethod != null && !areaMethod.isEmpty()) {
                                groups.add(area);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Sort the areas and move "Main" to the front
        if (groups != null && groups.size() > 1) {
            // Sorting uses LocationArea's natural order and is skipped when groups is null or
            // holds a single area, where "Main" is already first or absent.
            Collections.sort(groups);
            int groupTotal = groups.size();
            int mainIndex = 0;
            // The scan keeps the last index whose name is "Main", and a result of 0 means either
            // not found or already first.
            for (int index = 0; index < groupTotal; index++) {
                if (((LocationArea) groups.get(index)).name.equals("Main")) {
                    mainIndex = index;
                }
            }
            if (mainIndex != 0) {
                // This is a swap, not a move: sorted areas A, B, Main, C become Main, B, A, C, so
                // the area that was first takes Main's old slot.
                Collections.swap(this.groups, mainIndex, 0);
            }
        }
        if (labelsArray != null) {
            // Each call with a non-null array replaces the list, and labels are copied in array
            // order.
            labels = new ArrayList();
            int labelCount = labelsArray.length();
            if (labelCount > 0) {
                for (int index = 0; index < labelCount; index++) {
                    this.labels.add(labelsArray.getString(index));
                }
            }
        }
    }
}
