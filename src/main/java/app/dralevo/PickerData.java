/*
 * Holds picker and lookup data in one TreeMap whose contents depend on mode. Mode 0 keeps ten
 * generation entries, 1 caches machines read on demand, 2 keeps pokedex entries and 3 keeps region
 * names. The generation and region instances are built lazily by static getters and then shared.
 * Data comes from JSON assets read through PokemonViewHelper. ensureLoaded refills an empty map,
 * getMachine fills the machine cache one id at a time, and the view and layout-param builders make
 * the rows that picker sheets show.
 */
package app.dralevo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import generation.GenerationInfo;

import java.util.ArrayList;
import java.util.TreeMap;

import sheets.OptionalValue;

import cache.Cacheable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dexinfo.PokedexInfo;

import region.RegionInfo;

public final class PickerData implements Cacheable {

    public static PickerData generationInstance;
    public static PickerData machineInstance;
    public static PickerData pokedexInstance;
    public static PickerData regionInstance;
    public static int nextId = 1;
    public final int mode;
    public final PokemonViewHelper database;
    /**
     * Raw map, so callers cast values to the type that matches mode, such as RegionInfo in
     * createRegionView or OptionalValue in getMachine.
     */
    public TreeMap entries;

    /**
     * Modes 0, 2 and 3 load at once, while mode 1 starts empty because getMachine fills its
     * entries one id at a time.
     */
    public PickerData(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                entries = new TreeMap<Integer, GenerationInfo>();
                database = PokemonViewHelper.get();
                load();
                break;
            case 1:
                entries = new TreeMap<Integer, TreeMap<Integer, Integer>>();
                database = PokemonViewHelper.get();
                break;
            case 3:
                entries = new TreeMap<Integer, RegionInfo>();
                database = PokemonViewHelper.get();
                load();
                break;
            case 2:
            default:
                entries = new TreeMap<Integer, PokedexInfo>();
                database = PokemonViewHelper.get();
                load();
                break;
        }
    }

    /**
     * Lazy singleton: the first call builds and loads the ten generation entries, and later calls
     * return that same object.
     */
    public static PickerData getGeneration() {
        if (generationInstance == null) {
            generationInstance = new PickerData(0);
        }
        return generationInstance;
    }

    /**
     * Same lazy pattern for mode 3; load reaches the region branch through its default case,
     * because load has no case 3.
     */
    public static PickerData getRegion() {
        if (regionInstance == null) {
            regionInstance = new PickerData(3);
        }
        return regionInstance;
    }

    /**
     * Both bounds are fixed here; whether they are inclusive depends on PokemonViewHelper.isBetween.
     */
    public static boolean isInSpecialRange(int id) {
        return PokemonViewHelper.get().isBetween(id, 2999001, 2999025);
    }

    /**
     * Every mode reloads only when the map is null or empty, and for mode 1 load does nothing, so
     * the machine map stays as getMachine left it.
     */
    @Override
    public void ensureLoaded() {
        switch (mode) {
            case 0:
                if (entries == null || entries.size() == 0) {
                    load();
                }
                break;
            case 1:
                if (entries == null || entries.size() == 0) {
                    load();
                }
                break;
            case 3:
                if (entries == null || entries.size() == 0) {
                    load();
                }
                break;
            case 2:
            default:
                if (entries == null || entries.size() == 0) {
                    load();
                }
                break;
        }
    }

    /**
     * Mode 0 goes to release and mode 2 to reset, while machine and region modes take no action
     * here.
     */
    @Override
    public void clearQueries() {
        switch (mode) {
            case 0:
                release();
                break;
            case 2:
                reset();
                break;
            case 1:
            default:
                break;
        }
    }

    private void reset() {
    }

    private void release() {
    }

    public void load() {
        // Mode 3 has no case of its own, so it and any mode other than 0, 1 and 2 fall to the
        // region branch under default.
        switch (mode) {
            case 0:
                // Keys 0 to 9 line up with the ten generation numbers GenerationPickerSheet
                // offers, 0 included.
                entries.put(0, new GenerationInfo(20));
                entries.put(1, new GenerationInfo(20));
                entries.put(2, new GenerationInfo(20));
                entries.put(3, new GenerationInfo(20));
                entries.put(4, new GenerationInfo(20));
                entries.put(5, new GenerationInfo(20));
                entries.put(6, new GenerationInfo(20));
                entries.put(7, new GenerationInfo(20));
                entries.put(8, new GenerationInfo(20));
                entries.put(9, new GenerationInfo(20));
                break;
            case 2:
                // Load all the pokedex raw data
                entries = new TreeMap<Integer, PokedexInfo>();
                // The map was replaced just above, so a reload drops earlier pokedexes; each
                // resource id names one asset file, and when readDatabaseAsset returns null that
                // id is left out.
                for (int id : AppProcess.get().getApplicationContext().getResources().getIntArray(R.array.pokedex_ids_array)) {
                    String pokedexURL = "database/pokedex/" + id + ".json";
                    JSONObject pokedexObject = database.readDatabaseAsset(pokedexURL);
                    if (pokedexObject != null) {
                        try {

                            // Load version groups' IDs
                            JSONArray vGroupsJSON = pokedexObject.getJSONArray("version_groups");
                            // Only each version group's id is kept, in the order the array lists
                            // them.
                            int[] vGroups = new int[vGroupsJSON.length()];
                            for (int b = 0; b < vGroups.length; b++) {
                                vGroups[b] = vGroupsJSON.getJSONObject(b).getInt("id");
                            }

                            // Load entries and relative species IDs
                            TreeMap<Integer, Integer> entriesSpeciesAlignment = new TreeMap<Integer, Integer>();
                            TreeMap<Integer, Integer> speciesEntriesAlignment = new TreeMap<Integer, Integer>();
                            JSONArray entriesJSON = pokedexObject.getJSONArray("pokemon_entries");
                            // Both directions are stored: entries {1, species 152} and {2, species
                            // 153} give {1=152, 2=153} and {152=1, 153=2}. A repeated entry number
                            // or species id keeps the last one read, and a species without an id
                            // maps as 0 through optInt.
                            for (int b = 0; b < entriesJSON.length(); b++) {
                                JSONObject entryJSON = entriesJSON.getJSONObject(b);
                                Integer entryNumber = entryJSON.getInt("entry_number");
                                Integer speciesID = entryJSON.getJSONObject("pokemon_species").optInt("id");
                                entriesSpeciesAlignment.put(entryNumber, speciesID);
                                speciesEntriesAlignment.put(speciesID, entryNumber);
                            }

                            JSONObject regionJSON = pokedexObject.optJSONObject("region");
                            if (regionJSON != null) {
                                int regionID = regionJSON.optInt("id");
                            }

                            // getInt and getJSONArray throw JSONException when "id" or "names" is
                            // missing, which sends this pokedex to the catch so it is never
                            // stored.
                            pokedexObject.getInt("id");
                            JSONArray namesArray = pokedexObject.getJSONArray("names");
                            String locale = database.getDataLocaleCode();
                            String mappedName = database.getStringByLocale(namesArray, locale, "name");

                            PokedexInfo entry = new PokedexInfo(vGroups, entriesSpeciesAlignment, speciesEntriesAlignment);
                            // The put happens only after every required field has parsed, so the
                            // map never holds a half-built pokedex, and its key is the resource id
                            // rather than the JSON id.
                            entries.put(id, entry);

                        } catch (JSONException e) {
                            // A parse failure skips only this pokedex, and the loop goes on with
                            // the next id.
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1:
                // Machines are filled one at a time by getMachine.
                break;
            default:
                // Region files 1 to 9 are read by number, and each parsed region is stored under
                // that number with only its localized name set.
                entries = new TreeMap<Integer, RegionInfo>();
                for (int a = 1; a <= 9; a++) {
                    String pokedexURL = "database/region/" + a + ".json";
                    JSONObject pokedexObject = database.readDatabaseAsset(pokedexURL);
                    if (pokedexObject != null) {
                        try {

                            // getJSONObject throws when main_generation is absent, so such a
                            // region is skipped even though only its name ends up stored.
                            JSONObject generationJSON = pokedexObject.getJSONObject("main_generation");
                            int genID = generationJSON.optInt("id");
                            JSONArray namesArray = pokedexObject.getJSONArray("names");

                            // getValuesMap gathers the names into a map, and getNameByLocale then
                            // picks one of them.
                            TreeMap<String, String> names = database.getValuesMap(namesArray, "name");
                            String mappedName = database.getNameByLocale(names);

                            RegionInfo entry = new RegionInfo();
                            entry.name = mappedName;
                            entries.put(a, entry);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * No mode filters anything: every branch falls through to return null, and results is left
     * unchanged.
     */
    @Override
    public ArrayList filterEntries(String input, ArrayList results) {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            case 3:
                break;
            case 2:
            default:
                break;
        }
        return null;
    }

    public View createGenerationView(Context context, int gen) {
        // The view is inflated without a parent, and the caller adds it with params from
        // createLayoutParams.
        View view = LayoutInflater.from(context).inflate(R.layout.view_gen, null);
        database.setViewDrawable(view, 0, 0, R.dimen.corner_radius_9, 0);
        AppCompatTextView text = view.findViewById(R.id.view_gen_text);
        // Base colours for any generation, which the gen 0 branch below repaints.
        if (AppSettings.isDarkMode()) {
            database.setViewDrawableColor(view, database.getColor(R.color.dark_accent));
            text.setTextColor(database.getColor(R.color.white_alpha80));
        } else {
            database.setViewDrawableColor(view, database.getColor(R.color.accent_light));
        }
        // Generation 0 is the all-generations entry and gets the darker primary look; in dark mode
        // only its text colour differs from the other buttons.
        if (gen == 0) {
            if (AppSettings.isDarkMode()) {
                database.setViewDrawableColor(view, database.getColor(R.color.dark_accent));
                text.setTextColor(database.getColor(R.color.dark_primary_dark_lighter));
            } else {
                database.setViewDrawableColor(view, database.getColor(R.color.primary_dark));
                text.setTextColor(database.getColor(R.color.accent_bright));
            }
            text.setText(R.string.gen_picker_all_gens);
        } else {
            // Other numbers read as the short generation word plus the number, upper-cased, so
            // with a short word of "Gen" the number 3 would show as "GEN 3".
            String sb = context.getString(R.string.general_generation_short) +
                    " " +
                    gen;
            text.setText(sb.toUpperCase());
        }
        return view;
    }

    public View createRegionView(Context context, int region) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_region, null);
        database.setViewDrawable(view, 0, 0, R.dimen.corner_radius_9, 0);
        AppCompatTextView text = view.findViewById(R.id.view_region_text);
        if (AppSettings.isDarkMode()) {
            database.setViewDrawableColor(view, database.getColor(R.color.dark_accent));
            text.setTextColor(database.getColor(R.color.white_alpha80));
        } else {
            database.setViewDrawableColor(view, database.getColor(R.color.accent_light));
        }
        // Region 0 is styled like generation 0 and shows the all-regions string.
        if (region == 0) {
            if (AppSettings.isDarkMode()) {
                database.setViewDrawableColor(view, database.getColor(R.color.dark_accent));
                text.setTextColor(database.getColor(R.color.dark_primary_dark_lighter));
            } else {
                database.setViewDrawableColor(view, database.getColor(R.color.primary_dark));
                text.setTextColor(database.getColor(R.color.accent_bright));
            }
            text.setText(R.string.gen_picker_all_regions);
        } else {
            // Any other number must be a key already loaded in this map, which only the region
            // instance holds; an absent key gives a null entry here.
            RegionInfo entry = (RegionInfo) entries.get(region);
            text.setText(entry.name);
        }
        // All caps applies to both branches, whereas createGenerationView upper-cases only the
        // numbered label.
        text.setAllCaps(true);
        return view;
    }

    /**
     * Both branches build the same params: full width, rounded_view_height tall and, when
     * hasMargin is true, a half standard top margin. Mode therefore does not change the result.
     */
    public LinearLayout.LayoutParams createLayoutParams(boolean hasMargin) {
        switch (mode) {
            case 0:
                LinearLayout.LayoutParams genParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, database.getDimension(R.dimen.rounded_view_height));
                if (hasMargin) {
                    genParams.topMargin = database.getDimension(R.dimen.standard_margin_half);
                }
                return genParams;
            case 1:
            default:
                LinearLayout.LayoutParams pokedexParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, database.getDimension(R.dimen.rounded_view_height));
                if (hasMargin) {
                    pokedexParams.topMargin = database.getDimension(R.dimen.standard_margin_half);
                }
                return pokedexParams;
        }
    }

    public OptionalValue getMachine(int id) {
        // A cache hit returns the stored value, and the cast expects this map to hold machines, as
        // in mode 1.
        if (entries.get(id) != null) {
            return (OptionalValue) entries.get(id);
        } else {
            // On a cache miss the asset for this id is read. If readDatabaseAsset returns null,
            // null is returned and nothing is cached, so a later call reads the file again.
            String machineURL = "database/machine/" + id + ".json";
            JSONObject machineObject = database.readDatabaseAsset(machineURL);
            if (machineObject != null) {
                int machineID = machineObject.optInt("id");
                // The item, move and version_group objects are expected to be present, since each
                // optJSONObject result is used directly.
                int itemID = machineObject.optJSONObject("item").optInt("id");
                int moveID = machineObject.optJSONObject("move").optInt("id");
                int versionGroupID = machineObject.optJSONObject("version_group").optInt("id");

                String itemName = machineObject.optJSONObject("item").optString("name");

                OptionalValue machine = new OptionalValue();
                machine.enabled = false;
                // The prefix is matched without regard to case but cut from the name as given.
                // "tm05" gives label "05", level 5 and enabled false, while "hm03" gives "03", 3
                // and enabled true. The rest must parse as an int or parseInt throws. Names with
                // neither prefix keep label and level as a new OptionalValue holds them.
                if (itemName.toLowerCase().startsWith("tm")) {
                    itemName = itemName.substring(2);
                    int level = Integer.parseInt(itemName);
                    machine.label = itemName;
                    machine.level = level;
                } else if (itemName.toLowerCase().startsWith("hm")) {
                    itemName = itemName.substring(2);
                    int level = Integer.parseInt(itemName);
                    machine.label = itemName;
                    machine.level = level;
                    machine.enabled = true;
                }

                // Some machines get a fixed number and kind by their ID
                switch (machineID) {
                    case 1098:
                        machine.label = "93";
                        machine.level = 93;
                        machine.enabled = false;
                        break;
                    case 1102:
                        machine.label = "94";
                        machine.level = 94;
                        machine.enabled = false;
                        break;
                    case 1106:
                        machine.label = "95";
                        machine.level = 95;
                        machine.enabled = false;
                        break;
                    case 1108:
                        machine.label = "96";
                        machine.level = 96;
                        machine.enabled = false;
                        break;
                    case 1110:
                        machine.label = "97";
                        machine.level = 97;
                        machine.enabled = false;
                        break;
                    case 1112:
                        machine.label = "98";
                        machine.level = 98;
                        machine.enabled = false;
                        break;
                    case 1114:
                        machine.label = "99";
                        machine.level = 99;
                        machine.enabled = false;
                        break;
                    case 1116:
                        machine.label = "100";
                        machine.level = 100;
                        machine.enabled = false;
                        break;
                    case 1132:
                        machine.label = "01";
                        machine.level = 1;
                        machine.enabled = true;
                        break;

                    case 1148:
                        machine.label = "02";
                        machine.level = 2;
                        machine.enabled = true;
                        break;

                    case 1164:
                        machine.label = "03";
                        machine.level = 3;
                        machine.enabled = true;
                        break;

                    case 1180:
                        machine.label = "04";
                        machine.level = 4;
                        machine.enabled = true;
                        break;

                    case 1196:
                        machine.label = "05";
                        machine.level = 5;
                        machine.enabled = true;
                        break;

                    case 1209:
                        machine.label = "06";
                        machine.level = 6;
                        machine.enabled = true;
                        break;

                    case 1220:
                        machine.label = "07";
                        machine.level = 7;
                        machine.enabled = true;
                        break;
                }

                // The machine is cached under the requested id, so the next call with that id
                // returns this object without reading the asset.
                entries.put(id, machine);
                return machine;
            } else {
                return null;
            }
        }
    }
}
