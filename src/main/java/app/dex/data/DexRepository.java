/*
 * Loads five kinds of reference data (abilities, items, locations, moves and natures) from bundled
 * JSON database assets, and keeps each kind in its own lazily created shared repository. The int
 * type code passed to the constructor picks the branch that runs in loadAll, ensureLoaded,
 * clearQueries and filterEntries. The static getters map ability to 0, item to 1, location to 2,
 * move to 3 and nature to 4. Construction loads the summary entries into an id-keyed TreeMap and a
 * sorted list at once. The load*Details methods later read per-id detail assets on demand, fill
 * extra fields on the cached entry and mark it fully built, so repeat calls return it without
 * reading the file again.
 */
package app.dex.data;

import android.content.Context;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;

import app.pokedex.ui.SearchState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.data.Nature;
import sheets.ItemEntry;
import encounters.Region;
import ui.dex.pickers.MoveData;
import ui.dex.pickers.MoveOverrides;
import flavor.FlavorText;
import cache.Cacheable;

public final class DexRepository implements Cacheable {

    /**
     * Each of these five fields holds the one repository for its kind. The matching static getter
     * assigns it on its first call, and nothing in this class clears it afterwards.
     */
    public static DexRepository moveInstance;
    public static DexRepository natureInstance;
    public static DexRepository abilityInstance;
    public static DexRepository itemInstance;
    public static DexRepository locationInstance;

    /**
     * Every constructor branch sets this to PokemonViewHelper.get(). It supplies asset reading,
     * the Android context, locale string lookup and the filtering used below.
     */
    public final PokemonViewHelper reader;
    /**
     * Selects the data kind: 0 ability, 1 item, 2 location, 3 move. Any other value falls to the
     * default branches, which handle natures.
     */
    public final int type;
    /**
     * Ids whose entries hold search state. The list is passed to the reader's filter, and
     * clearQueries resets each listed entry's SearchState before emptying it. It is created empty
     * on the first load and is not replaced by later reloads.
     */
    public ArrayList queriedIds;
    /**
     * Raw map from id to entry, so iteration is in ascending id order. Callers cast its values to
     * the class of the current kind, such as MoveData for type 3.
     */
    public TreeMap entriesById;
    /**
     * The values of entriesById, ordered by the entries' natural ordering (Collections.sort
     * requires them to be Comparable). Locations are regrouped after that sort.
     */
    public ArrayList sortedEntries;

    /**
     * All branches do the same thing, so the assets for this kind are parsed synchronously on the
     * thread that first calls the getter.
     */
    public DexRepository(int type) {
        this.type = type;
        switch (type) {
            case 0:
                this.reader = PokemonViewHelper.get();
                loadAll();
                break;
            case 1:
                this.reader = PokemonViewHelper.get();
                loadAll();
                break;
            case 2:
                this.reader = PokemonViewHelper.get();
                loadAll();
                break;
            case 3:
                this.reader = PokemonViewHelper.get();
                loadAll();
                break;
            case 4:
                this.reader = PokemonViewHelper.get();
                loadAll();
                break;
            default:
                this.reader = PokemonViewHelper.get();
                loadAll();
                break;
        }
    }

    /**
     * Lazily creates the type-0 repository on first use and returns the same instance afterwards.
     * The four getters below follow the same pattern with their own type codes.
     */
    public static DexRepository getAbilityRepository() {
        if (abilityInstance == null) {
            abilityInstance = new DexRepository(0);
            return abilityInstance;
        }
        return abilityInstance;
    }

    /**
     * Type 3 is the only kind whose loadAll branch also reads the per-move override objects.
     */
    public static DexRepository getMoveRepository() {
        if (moveInstance == null) {
            moveInstance = new DexRepository(3);
            return moveInstance;
        }
        return moveInstance;
    }

    public static DexRepository getLocationRepository() {
        if (locationInstance == null) {
            locationInstance = new DexRepository(2);
            return locationInstance;
        }
        return locationInstance;
    }

    public static DexRepository getItemRepository() {
        if (itemInstance == null) {
            itemInstance = new DexRepository(1);
            return itemInstance;
        }
        return itemInstance;
    }

    public static DexRepository getNatureRepository() {
        if (natureInstance == null) {
            natureInstance = new DexRepository(4);
            return natureInstance;
        }
        return natureInstance;
    }



    /**
     * Each branch builds a new TreeMap, so a reload drops any detail fields that the load*Details
     * methods had added to the old entries. A JSONException is printed and ends parsing for that
     * branch. The finally block still builds sortedEntries from whatever entries were stored
     * before the error, so a bad record yields a partial list rather than none.
     */
    public final void loadAll() {
        switch (type) {
            case 0:
                entriesById = new TreeMap<>();
                if (queriedIds == null) queriedIds = new ArrayList<>();

                // When the asset can't be read, the array is null and both collections stay empty.
                // ensureLoaded then calls loadAll again on its next use.
                JSONObject abilityDB = reader.readDatabaseAsset("database/abilityDB.json");
                try{
                    JSONArray abilityArray = (abilityDB != null) ? abilityDB.getJSONArray("ability_array") : null;
                    if (abilityArray != null) {
                        for (int i = 0, total = abilityArray.length(); i < total; i++) {
                            JSONObject entry = abilityArray.getJSONObject(i);
                            int id = entry.getInt("id");
                            // gen_id is stored as the ability's order value next to its id.
                            int order = entry.getInt("gen_id");
                            JSONArray names = entry.getJSONArray("names");
                            String description = entry.getString("description");
                            AbilityEntry ability = new AbilityEntry(id, order, names, description);
                            // A repeated id replaces the earlier entry, so the later array element
                            // wins.
                            entriesById.put(id, ability);
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                } finally {
                    // This runs after success and after a caught parse error alike, so
                    // sortedEntries is never left null once loadAll has run.
                    sortedEntries = new ArrayList<>(entriesById.values());
                    Collections.sort(sortedEntries);
                }
                break;

            case 1:
                entriesById = new TreeMap<>();
                if (queriedIds == null) queriedIds = new ArrayList<>();

                JSONObject itemDB = reader.readDatabaseAsset("database/itemDB.json");
                try {
                    JSONArray itemArray = (itemDB != null) ? itemDB.getJSONArray("item_array") : null;
                    if (itemArray != null) {
                        for (int i = 0, total = itemArray.length(); i < total; i++) {
                            JSONObject entry = itemArray.getJSONObject(i);
                            int id = entry.getInt("id");
                            // category_id is used as the item's order value. The description goes
                            // through optString, so a missing one gives an empty string, while a
                            // missing name throws and stops the remaining items.
                            int order = entry.getInt("category_id");
                            JSONArray names = entry.getJSONArray("names");
                            String iconName = entry.getString("name");
                            String description = entry.optString("description");
                            ItemEntry item = new ItemEntry(id, order, names, iconName, description);
                            entriesById.put(id, item);
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                } finally {
                    sortedEntries = new ArrayList<>(entriesById.values());
                    Collections.sort(sortedEntries);
                }
                break;

            case 2:
                entriesById = new TreeMap<>();
                if (queriedIds == null) queriedIds = new ArrayList<>();

                JSONObject locationDB = reader.readDatabaseAsset("database/locationDB.json");
                try {
                    // Locations are nested: each outer object is a region carrying its own id and
                    // an inner "locations" array.
                    JSONArray locationArray = (locationDB != null) ? locationDB.getJSONArray("locations_by_region") : null;
                    if (locationArray != null) {
                        for (int i = 0, total = locationArray.length(); i < total; i++) {
                            JSONObject entry = locationArray.getJSONObject(i);
                            JSONArray locationList = entry.getJSONArray("locations");
                            for (int j = 0, inArray = locationList.length(); j < inArray; j++) {
                                JSONObject data = locationList.getJSONObject(j);
                                // optInt yields 0 when a location has no id, so id-less locations
                                // share key 0 and the last one stored remains.
                                int idForGame = data.optInt("id");
                                int region = entry.getInt("id");
                                // Locations with an empty version_groups array are skipped. A
                                // location without that key throws, which ends the whole location
                                // load.
                                int count = data.getJSONArray("version_groups").length();
                                if (count > 0) {
                                    boolean isBiome = data.optBoolean("biome");
                                    JSONArray versions = data.getJSONArray("version_groups");
                                    String iconName = data.optString("name");
                                    // The display name comes from getRegionName using the outer
                                    // region number and this location's id.
                                    String currentName = getRegionName(idForGame, region);
                                    Region location = new Region(idForGame, region, isBiome, versions, iconName, currentName);
                                    entriesById.put(idForGame, location);
                                }
                            }
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                } finally {
                    sortedEntries = new ArrayList<>(entriesById.values());
                    Collections.sort(sortedEntries);
                    // Group routes first, then wild zones, then flagged entries, then the rest
                    ArrayList<Region> routes = new ArrayList<>();
                    ArrayList<Region> wildzones = new ArrayList<>();
                    ArrayList<Region> hiddens = new ArrayList<>();
                    ArrayList<Region> holosphere = new ArrayList<>();
                    // Entries are bucketed in their already-sorted order by name prefix. A name
                    // starting with "Route" is never checked for the hidden flag. The last bucket
                    // is not re-sorted, so it keeps the natural ordering.
                    for (Object o : sortedEntries) {
                        Region entry = (Region) o;
                        if (entry.currentName.startsWith("Route")) {
                            routes.add(entry);
                        } else if (entry.currentName.startsWith("Wild Zone")) {
                            wildzones.add(entry);
                        } else if (entry.hidden) {
                            hiddens.add(entry);
                        } else holosphere.add(entry);
                    }
                    // Routes and wild zones sort by the number after their prefix, flagged entries
                    // by name.
                    Collections.sort(routes, (a, b) -> Integer.compare(numberAfter(a.currentName, "Route "), numberAfter(b.currentName, "Route ")));
                    // Wild zones use the same numeric key as routes, so "Wild Zone 2" comes before
                    // "Wild Zone 10", which a plain string compare would reverse. Names with no
                    // digits after the prefix count as 0 and lead. Collections.sort is stable, so
                    // equal numbers keep their earlier order.
                    Collections.sort(wildzones, (a, b) -> Integer.compare(numberAfter(a.currentName, "Wild Zone "), numberAfter(b.currentName, "Wild Zone ")));
                    Collections.sort(hiddens, (a, b) -> a.currentName.compareTo(b.currentName));
                    // The same list object is cleared and refilled, so any holder of the
                    // sortedEntries reference sees the new order.
                    sortedEntries.clear();
                    sortedEntries.addAll(routes);
                    sortedEntries.addAll(wildzones);
                    sortedEntries.addAll(hiddens);
                    sortedEntries.addAll(holosphere);
                }
                break;

            case 3:
                entriesById = new TreeMap<>();
                if (queriedIds == null) queriedIds = new ArrayList<>();

                JSONObject moveDB = reader.readDatabaseAsset("database/moveDB.json");
                try {
                    JSONArray moveArray = (moveDB != null) ? moveDB.getJSONArray("move_array") : null;
                    if(moveArray != null) {
                        for (int i = 0, total = moveArray.length(); i < total; i++) {
                            JSONObject entry = moveArray.getJSONObject(i);

                            // Every numeric field is read with optInt, so a missing value becomes
                            // 0. Only "names" is required; if it is missing, the remaining moves
                            // are not loaded.
                            int id = entry.optInt("id");
                            int accuracy = entry.optInt("accuracy");
                            int power = entry.optInt("power");
                            int pp = entry.optInt("pp");
                            int generation = entry.optInt("generation_id");
                            int type = entry.optInt("type_id");
                            int categoryIndex = entry.optInt("damage_class_id");
                            JSONArray moveNames = entry.getJSONArray("names");
                            String labelEntry = entry.optString("description");

                            MoveData moveData = new MoveData(id, accuracy, power, pp, generation, type, categoryIndex, moveNames);
                            // A move with no cooldown key gets 0.
                            moveData.cooldown = entry.optInt("cooldown", 0);
                            // Values from "champions_overrides" are stored under key 25
                            JSONObject overridesObj = entry.optJSONObject("champions_overrides");
                            if (overridesObj != null) {
                                // Puts go straight into the MoveData's own overrides map, so the
                                // override is attached to the entry before it is stored.
                                TreeMap overrides = moveData.overrides;


                                // Each override is null when its key is missing or holds JSON
                                // null. That lets a consumer tell "no override" apart from an
                                // override of 0, which a plain optInt would merge.
                                Integer tv = overridesObj.has("type_id") && !overridesObj.isNull("type_id")
                                        ? overridesObj.optInt("type_id") : null;
                                Integer dv = overridesObj.has("damage_class_id") && !overridesObj.isNull("damage_class_id")
                                        ? overridesObj.optInt("damage_class_id") : null;
                                Integer pv = overridesObj.has("power") && !overridesObj.isNull("power")
                                        ? overridesObj.optInt("power") : null;
                                Integer av = overridesObj.has("accuracy") && !overridesObj.isNull("accuracy")
                                        ? overridesObj.optInt("accuracy") : null;
                                Integer ppv = overridesObj.has("pp") && !overridesObj.isNull("pp")
                                        ? overridesObj.optInt("pp") : null;
                                Integer epv = overridesObj.has("effect_chance") && !overridesObj.isNull("effect_chance")
                                        ? overridesObj.optInt("effect_chance") : null;
                                String  nv = overridesObj.optString("notes", null);
                                // Any present override object, even an empty one, produces a
                                // MoveOverrides entry. For "{}" all of its values are null.
                                overrides.put(25,
                                        new MoveOverrides(tv, dv, pv, av, ppv));
                            }



                            entriesById.put(id, moveData);

                        }
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    sortedEntries = new ArrayList<>(entriesById.values());
                    Collections.sort(sortedEntries);

                }
                break;

            default:
                // Natures come from separate files numbered 1 to 25 rather than from one array
                // file.
                entriesById = new TreeMap<>();
                if (queriedIds == null) queriedIds = new ArrayList<>();

                // A parse error stops loading the remaining natures
                try {
                    // A fixed count of 25 files. A JSONException in any file ends the loop, so
                    // only the natures before it are kept.
                    for (int i = 1, count = 25; i <= count; i++) {
                        JSONObject natureEntry = reader.readDatabaseAsset("database/nature/" + i + ".json");
                        // The map key is the id inside the file, not the loop counter, so file 7
                        // can hold any id.
                        int id = natureEntry.optInt("id");
                        JSONObject statDataOne = natureEntry.optJSONObject("decreased_stat");
                        JSONObject statDataTwo = natureEntry.optJSONObject("increased_stat");
                        int decreasedStat = 0;
                        int increasedStat = 0;
                        // Both stat ids are taken only when both objects are present. If either is
                        // missing, both stay 0.
                        if (statDataOne != null && statDataTwo != null) {
                            decreasedStat = statDataOne.getInt("id");
                            increasedStat = statDataTwo.getInt("id");
                        }
                        JSONObject tasteDataOne = natureEntry.optJSONObject("likes_flavor");
                        JSONObject tasteDataTwo = natureEntry.optJSONObject("hates_flavor");
                        int likesFlavor = 0;
                        int hatesFlavor = 0;
                        // Flavor ids follow the same rule: if either object is missing, both stay
                        // 0.
                        if (tasteDataOne != null && tasteDataTwo != null) {
                            likesFlavor = tasteDataOne.getInt("id");
                            hatesFlavor = tasteDataTwo.getInt("id");
                        }
                        JSONArray names = natureEntry.getJSONArray("names");
                        Nature nature = new Nature(id, decreasedStat, increasedStat, likesFlavor, hatesFlavor, names);
                        entriesById.put(id, nature);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    sortedEntries = new ArrayList<>(entriesById.values());
                    Collections.sort(sortedEntries);
                }
                // return here has the same effect as break, since nothing follows the switch.
                return;

        }
    }

    /**
     * Every branch uses the same test: reload when either collection is null or empty. If an asset
     * is missing, each call therefore reads the asset again.
     */
    @Override
    public final void ensureLoaded() {
        switch (type) {
            case 0:
                if (entriesById == null || entriesById.size() == 0 || sortedEntries == null || sortedEntries.size() == 0) loadAll();
                break;
            case 1:
                if (entriesById == null || entriesById.size() == 0 || sortedEntries == null || sortedEntries.size() == 0) loadAll();
                break;
            case 2:
                if (entriesById == null || entriesById.size() == 0 || sortedEntries == null || sortedEntries.size() == 0) loadAll();
                break;
            case 3:
                if (entriesById == null || entriesById.size() == 0 || sortedEntries == null || sortedEntries.size() == 0) loadAll();
                break;
            default:
                if (entriesById == null || entriesById.size() == 0 || sortedEntries == null || sortedEntries.size() == 0) loadAll();
        }

    }

    /**
     * Resets search state for the ids gathered in queriedIds. Each entry found gets isQueried set
     * to false and its query text set to null, then the list is emptied. ensureLoaded runs first
     * so the map exists before the lookups.
     */
    @Override
    public final void clearQueries() {
        // A null list is only created; there is no state to reset yet.
        if (queriedIds == null) {
            queriedIds = new ArrayList<>();
            return;
        }
        if (!queriedIds.isEmpty()) {
            ensureLoaded();
            switch (type) {

                case 0:
                    for (Object o : queriedIds) {
                        Integer i = (Integer) o;
                        // The entry is cast to its concrete class and then used through
                        // DexListItem for getQueryInfo. Ids missing from the map are skipped.
                        DexListItem entry = (AbilityEntry) entriesById.get(i);
                        if (entry != null) {
                            SearchState queryInfo = entry.getQueryInfo();
                            queryInfo.setIsQueried(false);
                            queryInfo.setQueryText(null);
                        }
                    }
                    break;

                case 1:
                    for (Object o : queriedIds) {
                        Integer i = (Integer) o;
                        SearchState queryInfo = ((ItemEntry) entriesById.get(i)).getQueryInfo();
                        queryInfo.setIsQueried(false);
                        queryInfo.setQueryText(null);

                    }
                    break;

                case 2:
                    for (Object o : queriedIds) {
                        Integer i = (Integer) o;
                        DexListItem entry = (Region) entriesById.get(i);
                        if (entry != null) {
                            SearchState queryInfo = entry.getQueryInfo();
                            queryInfo.setIsQueried(false);
                            queryInfo.setQueryText(null);
                        }
                    }
                    break;

                case 3:
                    for (Object o : queriedIds) {
                        Integer i = (Integer) o;
                        DexListItem entry = (MoveData) entriesById.get(i);
                        if (entry != null) {
                            SearchState queryInfo = entry.getQueryInfo();
                            queryInfo.setIsQueried(false);
                            queryInfo.setQueryText(null);
                        }
                    }
                    break;

                default:
                    for (Object o : queriedIds) {
                        Integer i = (Integer) o;
                        SearchState queryInfo = ((Nature) entriesById.get(i)).getQueryInfo();
                        queryInfo.setIsQueried(false);
                        queryInfo.setQueryText(null);
                    }
                    break;
            }
            // Emptied only after every listed entry is reset, so the next filter starts with no
            // queried ids.
            queriedIds.clear();
        }
    }

    /**
     * Returns the cached ability as soon as it is fully built. Otherwise it reads
     * database/ability/<id>.json and appends flavor texts, takes the first English effect, splits
     * species into regular and hidden lists, and marks the entry built. An unknown id returns
     * null. A missing file returns the summary entry unbuilt, and a JSONException leaves it
     * unbuilt with partial fields, so the next call reads the file again.
     */
    public AbilityEntry loadAbilityDetails(int id) {
        ensureLoaded();
        AbilityEntry abilityDetailsEntry = (AbilityEntry) entriesById.get(id);
        if (abilityDetailsEntry != null && abilityDetailsEntry.getQueryInfo().isIsFullyBuilt()) {
            return abilityDetailsEntry;
        }

        String moveDetailURL = "database/ability/" + id + ".json";
        JSONObject abilityObject = reader.readDatabaseAsset(moveDetailURL);

        if (abilityDetailsEntry != null && abilityObject != null) {
            try {
                JSONArray descriptionArray = abilityObject.getJSONArray("flavor_text_entries");
                for (int i = 0, total = descriptionArray.length(); i < total; i++) {
                    JSONObject singleTextEntry = descriptionArray.getJSONObject(i);
                    int versionGroupId = singleTextEntry.getJSONObject("version_group").getInt("id");
                    String language = singleTextEntry.getJSONObject("language").getString("name");
                    String flavorText = singleTextEntry.getString("flavor_text");
                    // Newlines become spaces, so "Raises\nAttack" is stored as "Raises Attack".
                    flavorText = flavorText.replace("\n", " ");

                    // Created on first use and appended to rather than replaced.
                    if (abilityDetailsEntry.descriptions == null) {
                        abilityDetailsEntry.descriptions = new ArrayList<>();
                    }
                    FlavorText description = new FlavorText(versionGroupId, language, flavorText);
                    abilityDetailsEntry.descriptions.add(description);

                    int abilityId = singleTextEntry.getJSONObject("version_group").getInt("id");
                }

                // The first entry whose language name is "en" wins. If none matches, inDepthEffect
                // keeps its previous value.
                JSONArray effectEntriesArray = abilityObject.getJSONArray("effect_entries");
                for (int i = 0, total = effectEntriesArray.length(); i < total; i++) {
                    JSONObject effectEntry = effectEntriesArray.getJSONObject(i);
                    String language = effectEntry.getJSONObject("language").getString("name");
                    if (language.equals("en")) {
                        String effect = effectEntry.getString("effect");
                        abilityDetailsEntry.inDepthEffect = effect;
                        break;
                    }
                }

                // Fresh lists on each build, so species ids from an earlier attempt don't
                // accumulate.
                abilityDetailsEntry.pokemonList = new ArrayList<>();
                abilityDetailsEntry.hiddenPokemonList = new ArrayList<>();

                JSONArray pokemonWithAbilityArray = abilityObject.getJSONArray("pokemon");
                for (int i = 0, total = pokemonWithAbilityArray.length(); i < total; i++) {
                    JSONObject pokemonEntry = pokemonWithAbilityArray.getJSONObject(i);
                    if (pokemonEntry != null) {
                        // optBoolean gives false when is_hidden is absent, so such species go to
                        // the regular list.
                        boolean isHiddenAbility = pokemonEntry.optBoolean("is_hidden");
                        int speciesId = pokemonEntry.getJSONObject("pokemon").getInt("id");
                        if (isHiddenAbility) {
                            abilityDetailsEntry.hiddenPokemonList.add(speciesId);
                        } else abilityDetailsEntry.pokemonList.add(speciesId);
                    }
                }
                // Each list is rewritten in the species database's order, and ids that database
                // can't resolve are dropped.
                sortIdsByOrder(abilityDetailsEntry.pokemonList);
                sortIdsByOrder(abilityDetailsEntry.hiddenPokemonList);


                // Reached only when every getJSON* call above succeeded.
                abilityDetailsEntry.getQueryInfo().setIsFullyBuilt();
                return abilityDetailsEntry;
            } catch (JSONException jse) {
                jse.printStackTrace();
            }
        }
        return abilityDetailsEntry;
    }

    /**
     * Maps a region number to a localized name from the app's string resources through the
     * reader's wrapped context. Regions 4 and 9 are split further by location id. For region 9, an
     * id of 9050 gets the region_kitakami string when reader.isBetween places it in the 9044–9062
     * range. Any region number outside 1–9 returns null.
     */
    public String getRegionName(int id, int region) {
        Context context = reader.getWrappedContext();
        String regionName = null;
        switch (region) {
            case 1:
                regionName = context.getString(R.string.region_kanto);
                break;

            case 2:
                regionName = context.getString(R.string.region_johto);
                break;

            case 3:
                regionName = context.getString(R.string.region_hoenn);
                break;

            case 4:
                // Region 4 ids that reader.isBetween places in 4501–4599 get region_hisui; all
                // other region 4 ids get region_sinnoh.
                if (reader.isBetween(id, 4501, 4599)) {
                    regionName = context.getString(R.string.region_hisui);
                } else regionName = context.getString(R.string.region_sinnoh);
                break;

            case 5:
                regionName = context.getString(R.string.region_unova);
                break;

            case 6:
                regionName = context.getString(R.string.region_kalos);
                break;

            case 7:
                regionName = context.getString(R.string.region_alola);
                break;

            case 8:
                regionName = context.getString(R.string.region_galar);
                break;

            case 9:
                // Checked in order: the 9044–9062 range first, then 9065–9071, then everything
                // else in region 9.
                if (reader.isBetween(id, 9044, 9062)) {
                    regionName = context.getString(R.string.region_kitakami);
                } else if (reader.isBetween(id, 9065, 9071)) {
                    regionName = context.getString(R.string.region_blueberry_academy);
                } else regionName = context.getString(R.string.region_paldea);
                break;
        }

        return regionName;
    }

    /**
     * An unknown id yields null, and an entry already fully built is returned as is. Otherwise it
     * reads database/move/<id>.json. If that file can't be read, the entry is returned unbuilt, so
     * the next call tries again.
     */
    public MoveData loadMoveDetails(int id) {
        ensureLoaded();
        MoveData moveDetailsEntry = (MoveData) entriesById.get(id);
        if (moveDetailsEntry != null && !moveDetailsEntry.getQueryInfo().isIsFullyBuilt()) {
            ensureLoaded();
            moveDetailsEntry = (MoveData) entriesById.get(id);
            if (moveDetailsEntry == null) return null;

            JSONObject moveDetailsObject = reader.readDatabaseAsset("database/move/" + id + ".json");
            if (moveDetailsObject == null) return moveDetailsEntry;

            JSONObject levelObject = moveDetailsObject.optJSONObject("contest_type");
            // levelIndex holds the contest_type id, or 0 when that object is missing.
            moveDetailsEntry.levelIndex = (levelObject != null) ? levelObject.optInt("id") : 0;

            // The flavor texts have their own try block. A parse error there is printed, and the
            // effect and learn-method sections still run, after which the move is marked built.
            try {
                JSONArray descriptionArray = moveDetailsObject.getJSONArray("flavor_text_entries");
                for (int i = 0, total = descriptionArray.length(); i < total; i++) {
                    JSONObject singleTextEntry = descriptionArray.getJSONObject(i);
                    int versionGroupId = singleTextEntry.getJSONObject("version_group").getInt("id");
                    String language = singleTextEntry.getJSONObject("language").getString("name");
                    String flavorText = singleTextEntry.getString("flavor_text");
                    flavorText = flavorText.replace("\n", " ");

                    if (moveDetailsEntry.levelMoves == null) {
                        moveDetailsEntry.levelMoves = new ArrayList<>();
                    }
                    FlavorText description = new FlavorText(versionGroupId, language, flavorText);
                    moveDetailsEntry.levelMoves.add(description);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }

            JSONArray effectArray = moveDetailsObject.optJSONArray("effect_entries");
            if (effectArray != null) {
                for (int i = 0, total = effectArray.length(); i < total; i++) {
                    JSONObject textEntry = effectArray.optJSONObject(i);
                    if (textEntry.optJSONObject("language").optString("name").equals("en")) {
                        // The placeholder is replaced with the move's chance. With effect_chance
                        // 30, "Has a $effect_chance% chance" becomes "Has a 30% chance". A missing
                        // chance gives "0%".
                        int effectChance = moveDetailsObject.optInt("effect_chance");
                        String effect = textEntry.optString("effect").replace("$effect_chance",
                                String.valueOf(effectChance));
                        moveDetailsEntry.label = effect;
                        break;
                    }
                }
            }

            // Each inner array is one learn-method group of species. The method id is read from
            // its first element only, and the group becomes movesByLevel[method] = species ids.
            JSONArray movesArray = moveDetailsObject.optJSONArray("pokemon_by_learn_method");
            if (movesArray != null) {
                for (int i = 0, total = movesArray.length(); i < total; i++) {
                    JSONArray pokemonArray = movesArray.optJSONArray(i);
                    int membership = pokemonArray.length();
                    ArrayList<Integer> list = new ArrayList<>(membership);
                    int learnMethod = 0;
                    for (int j = 0; j < membership; j++) {
                        // optInt stores 0 for an element without pokemon_id.
                        list.add(pokemonArray.optJSONObject(j).optInt("pokemon_id"));
                        if (j == 0) {
                            learnMethod = pokemonArray.optJSONObject(j).optInt("learn_method_id");
                        }
                    }

                    if (moveDetailsEntry.movesByLevel == null) {
                        moveDetailsEntry.movesByLevel = new TreeMap<>();
                    }
                    // An empty group is stored under key 0 with an empty list. A method id
                    // repeated across groups keeps only the later list.
                    moveDetailsEntry.movesByLevel.put(learnMethod, list);
                }
            }

            // Set even when the flavor-text section failed, so later calls won't retry it.
            moveDetailsEntry.getQueryInfo().setIsFullyBuilt();
            return moveDetailsEntry;
        }
        return moveDetailsEntry;
    }

    /**
     * Builds item details once per id from database/item/<id>.json, then from the category and
     * pocket assets. An unknown id returns null, and a missing item file returns the unbuilt
     * summary entry. A JSONException returns the entry unbuilt with whatever fields were set
     * before it, so a later call reads the files again.
     */
    public ItemEntry loadItemDetails(int id) {
        ensureLoaded();
        ItemEntry itemDetailsEntry = (ItemEntry) entriesById.get(id);
        if (itemDetailsEntry != null && !itemDetailsEntry.getQueryInfo().isIsFullyBuilt()) {
            String itemDetailURL = "database/item/" + id + ".json";
            JSONObject itemObject = reader.readDatabaseAsset(itemDetailURL);

            if(itemObject != null) {
                try {
                    JSONArray descriptionArray = itemObject.getJSONArray("flavor_text_entries");
                    for (int i = 0, total = descriptionArray.length(); i < total; i++) {
                        JSONObject singleTextEntry = descriptionArray.getJSONObject(i);
                        int versionGroupId = singleTextEntry.getJSONObject("version_group").getInt("id");
                        String language = singleTextEntry.getJSONObject("language").getString("name");
                        // Item flavor entries keep their wording under "text", not "flavor_text"
                        // as abilities and moves do.
                        String flavorText = singleTextEntry.getString("text");
                        flavorText = flavorText.replace("\n", " ");

                        if (itemDetailsEntry.flavorTexts == null) {
                            itemDetailsEntry.flavorTexts = new ArrayList<>();
                        }
                        FlavorText description = new FlavorText(versionGroupId, language, flavorText);
                        itemDetailsEntry.flavorTexts.add(description);
                    }

                    JSONArray effectEntriesArray = itemObject.getJSONArray("effect_entries");
                    for (int i = 0, total = effectEntriesArray.length(); i < total; i++) {
                        JSONObject effectEntry = effectEntriesArray.getJSONObject(i);
                        String language = effectEntry.getJSONObject("language").getString("name");
                        if (language.equals("en")) {
                            String effect = effectEntry.getString("effect");
                            itemDetailsEntry.effect = effect;
                            break;
                        }
                    }

                    // optInt leaves cost and flingPower at 0 when the keys are absent.
                    itemDetailsEntry.cost = itemObject.optInt("cost");
                    itemDetailsEntry.flingPower = itemObject.optInt("fling_power");
                    JSONObject flingEffectObject = itemObject.optJSONObject("fling_effect");
                    if(flingEffectObject != null) {
                        String flingEffect = flingEffectObject.getString("name");
                        // The fling effect name is passed through reader.displayReadyString before
                        // it is stored.
                        itemDetailsEntry.flingEffect = reader.displayReadyString(flingEffect);
                    }
                    // Category and pocket names come from two further assets, with the pocket file
                    // picked by the id in the category's "pocket" reference. Either file being
                    // missing leaves its field unset without an error.
                    JSONObject categoryObject = reader.readDatabaseAsset("database/item-category/" + itemDetailsEntry.id + ".json");
                    if(categoryObject != null) {
                        JSONArray nameArray = categoryObject.getJSONArray("names");
                        itemDetailsEntry.category = reader.getStringByLocale(nameArray, "en", "name");
                        JSONObject pocketReference = categoryObject.getJSONObject("pocket");
                        JSONObject pocketObject = reader.readDatabaseAsset("database/item-pocket/" + pocketReference.getInt("id") + ".json");
                        if(pocketObject != null) {
                            nameArray = pocketObject.getJSONArray("names");
                            itemDetailsEntry.pocket = reader.getStringByLocale(nameArray, "en", "name");
                        }
                    }

                    // Marked built only after both optional lookups finish.
                    itemDetailsEntry.getQueryInfo().setIsFullyBuilt();
                    return itemDetailsEntry;

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }
        return itemDetailsEntry;
    }

    /** The number that follows the prefix in a name, e.g. 12 for "Route 12 (North)"; 0 if none. */
    static int numberAfter(String name, String prefix) {
        // Scanning starts right at the prefix length without checking that the name begins with
        // the prefix; callers establish that with startsWith. With "Route " (6 characters) and the
        // name "Route", the loop never runs and the result is 0. A run of digits beyond int range
        // makes parseInt throw NumberFormatException.
        int end = prefix.length();
        while (end < name.length() && Character.isDigit(name.charAt(end))) end++;
        return end > prefix.length() ? Integer.parseInt(name.substring(prefix.length(), end)) : 0;
    }

    /**
     * Returns the summary entry as loaded by loadAll, without detail fields unless loadMoveDetails
     * already ran; it is null for an unknown id.
     */
    public MoveData getMove(int id) {
        ensureLoaded();
        return (MoveData) entriesById.get(id);
    }

    /**
     * Rewrites the list in place: each id is looked up in the PokemonDatabase instance for the app
     * context, and the found records are sorted by their natural ordering. The list is then
     * refilled with each record's speciesId, so ids the database doesn't know are removed and
     * duplicates stay.
     */
    public static void sortIdsByOrder(ArrayList<Integer> ids) {
        PokemonDatabase database = PokemonDatabase.getInstance(AppProcess.get());
        ArrayList<PokemonDetails>
                order = new ArrayList<>();

        for (int speciesId : ids) {
            PokemonDetails entry = database.getPokemon(speciesId);
            if (entry != null) {
                order.add(entry);
            }
        }
        Collections.sort(order);
        ids.clear();
        for (PokemonDetails entry : order) {
            ids.add(entry.speciesId);
        }
    }

    /**
     * Every branch makes the same call, handing this repository, queriedIds, the given list and
     * the query text to the reader's filtering.
     */
    @Override
    public final ArrayList filterEntries(String queryText, ArrayList linkedList) {
        switch (type) {

            case 0:
                return reader.getFilteredArray(this, queriedIds, linkedList, queryText);

            case 1:
                return reader.getFilteredArray(this, queriedIds, linkedList, queryText);

            case 2:
                return reader.getFilteredArray(this, queriedIds, linkedList, queryText);

            case 3:
                return reader.getFilteredArray(this, queriedIds, linkedList, queryText);

            default:
                return reader.getFilteredArray(this, queriedIds, linkedList, queryText);
        }
    }
}
