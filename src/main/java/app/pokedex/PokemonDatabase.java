/*
 * Builds and serves an in-memory Pokédex from bundled JSON assets. The constructor reads three
 * hide flags from preferences and then calls loadPokemonDatabase, which fills three id-keyed
 * TreeMaps: base species, mega forms and alternate forms. It also builds a full display list.
 * getPokemon routes an id to the matching map by id range and caches a per-pokedex number on the
 * entry. buildEntryList, getDisplayedPokemon and getEntriesForIds turn these maps into lists,
 * using the hide flags, the user's caught status and the pokedex currently selected in PickerData.
 * Heavier detail (moves, measurements, species text, evolution and breeding data) is filled lazily
 * by loadPokemonDetails and loadSpeciesDetails, and resetEntry undoes it.
 */
package app.pokedex;

import app.dex.ui.DexFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import details.MeasureText;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

import app.dralevo.PickerData;
import app.seldavex.MultiTypeHolder;
import app.pokedex.ui.SearchState;
import cache.Cacheable;
import forms.EvolutionChainBuilder;
import dexinfo.PokedexInfo;
import evolution.view.EvolutionData;
import evolution.view.EvolutionViewBuilder;
import model.LoadFlags;
import colors.PokemonColors;
import model.StatValue;
import details.BreedingInfo;
import details.CatchInfo;
import details.FormInfo;
import model.MoveEntry;
import species.GenusInfo;
import types.TypePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PokemonDatabase implements Cacheable {
    /**
     * Process-wide instance, created on the first getInstance call and reused after that.
     */
    public static PokemonDatabase instance;
    /**
     * Locale code used to pick the localized genus and egg-group names from the JSON name arrays.
     */
    public final String dataLocaleCode;
    public final PickerData typeData;
    /**
     * Shared helper for reading assets, locale strings, colours and id-range checks; every
     * isBetween test in this class goes through it.
     */
    public final PokemonViewHelper dataSource = PokemonViewHelper.get();
    /**
     * Alternate forms keyed by their own id, filled by loadAltForms.
     */
    public TreeMap altForms;
    /**
     * List built with includeAllForms true when the database loads; getDisplayedPokemon(true)
     * returns it unchanged.
     */
    public ArrayList displayList;
    /**
     * Base species keyed by id, filled by loadPokemonDatabase; values come out in ascending id
     * order because it is a TreeMap.
     */
    public TreeMap allPokemon;
    /**
     * Holds one occurrence of a species id for each detail load that passed the loadedSprites
     * check; resetEntry removes one occurrence per call and only clears the entry when none
     * remain.
     */
    public ArrayList loadedIds;
    /**
     * Mega forms keyed by their own id, filled by loadMegaForms.
     */
    public TreeMap megaForms;
    /**
     * Ids whose search states are currently marked as queried; clearQueries resets them through
     * getPokemon and empties the list.
     */
    public ArrayList queriedEntries;
    /**
     * Hide flags read once in the constructor; a preference change has no effect on them until a
     * new instance is created.
     */
    public boolean hideCaughtPokemon;
    public boolean hideAltForms;
    public boolean hideMegaEvolutions;

    /**
     * Reads the three hide preferences (each defaulting to false) and then builds the whole
     * database synchronously, so constructing this object costs a full asset parse.
     */
    public PokemonDatabase(Context context) {
        // The PickerData instance is created lazily and shared through a static field, so every
        // database instance uses the same pokedex data.
        if (PickerData.pokedexInstance == null) {
            PickerData.pokedexInstance = new PickerData(2);
        }
        this.typeData = PickerData.pokedexInstance;
        this.dataLocaleCode = this.dataSource.getDataLocaleCode();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        hideMegaEvolutions = preferences.getBoolean(context.getApplicationContext().getString(R.string.settings_key_pokedex_hide_mega_evolutions), false);
        hideAltForms = preferences.getBoolean(context.getApplicationContext().getString(R.string.settings_key_pokedex_hide_alt_forms), false);
        hideCaughtPokemon = preferences.getBoolean(context.getApplicationContext().getString(R.string.settings_key_pokedex_hide_caught_pokemon), false);
        // Runs last so that dataLocaleCode and the hide flags are already set when entries and
        // lists are built.
        loadPokemonDatabase();
    }

    /**
     * Applies per-version-group overrides from updated_info on top of the version-group-0 data
     * parsed earlier. Entries whose version_group is 0 are skipped. Stats are always parsed;
     * abilities are parsed only when headerSkipped is false. For example, updated_info
     * [{version_group:0}, {version_group:15, stats, abilities}] with headerSkipped true parses
     * only the stats of group 15.
     */
    public static void applyUpdatedInfo(PokemonDetails details, JSONObject object, boolean headerSkipped) throws JSONException {
        JSONArray jsonArray = object.optJSONArray("updated_info");
        if (jsonArray != null) {
            for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final int versionGroup = jsonObject.getInt("version_group");
                if (versionGroup != 0) {
                    details.parseStats(jsonObject.optJSONArray("stats"), versionGroup);
                    if (!headerSkipped) {
                        details.parseAbilities(jsonObject.optJSONArray("abilities"), versionGroup);
                    }
                }
            }
        }
    }

    /**
     * Creates the instance on first use from the given context; later calls ignore their context
     * and return the same object.
     */
    public static PokemonDatabase getInstance(Context context) {
        if (PokemonDatabase.instance == null) {
            PokemonDatabase.instance = new PokemonDatabase(context);
        }
        return PokemonDatabase.instance;
    }

    /**
     * Fills the heavy per-pokemon detail from database/pokemon/<speciesId>.json, once per entry
     * until resetEntry clears the flags. Any JSONException from a required key stops the rest of
     * the fill, and loadedSprites then stays false.
     */
    public final void loadPokemonDetails(PokemonDetails details) {
        if (details != null) {
            // Theme colours live on moveSet and supply the capture-panel colour further down.
            final PokemonColors colors = details.moveSet;
            if (!details.spriteSet.loadedSprites) {
                try {
                    JSONObject jsonObject = this.dataSource.readDatabaseAsset("database/pokemon/" + details.speciesId + ".json");
                    final int id = details.speciesId;
                    // The id is recorded before the file is parsed, so it is counted even when
                    // parsing later fails or the JSON is null.
                    if (this.loadedIds == null) {
                        this.loadedIds = new ArrayList<>();
                    }
                    this.loadedIds.add(id);
                    if (jsonObject != null) {
                        // Moves and abilities come first; this also sets any form_evolution_chain
                        // id, which loadBreedingData then keeps.
                        this.loadMovesAndAbilities(details, jsonObject);
                        // A nonzero numeric height goes through updateHeight. Otherwise the
                        // preformatted imperial and metric strings are used, and both must exist,
                        // because getString throws when a key is absent.
                        int hMultiple = jsonObject.optInt("height");
                        if (hMultiple != 0) {
                            details.updateHeight(hMultiple);
                        }
                        else {
                            String imperial = jsonObject.getString("height_imperial");
                            String metric = jsonObject.getString("height_metric");
                            MeasureText heightHolder_ = new MeasureText();
                            heightHolder_.a = imperial;
                            heightHolder_.b = metric + " " + PokemonViewHelper.get().getWrappedContext().getString(R.string.pokemon_height_metric_postfix);
                            details.heightInfo = heightHolder_;
                        }
                        final int weightMultiple = jsonObject.optInt("weight");
                        if (weightMultiple != 0) {
                            details.updateWeight(weightMultiple);
                        }
                        // optString yields an empty string for a missing key, so the preformatted
                        // weight is used only when both units are present. When the numeric weight
                        // was nonzero as well, this replaces what updateWeight set.
                        String metricStr = jsonObject.optString("weight_metric");
                        String imperialStr = jsonObject.optString("weight_imperial");
                        if (!metricStr.isEmpty() && !imperialStr.isEmpty()) {
                            MeasureText holder2_ = new MeasureText();
                            Context wrappedCtx = PokemonViewHelper.get().getWrappedContext();
                            holder2_.a = imperialStr + " " + wrappedCtx.getString(R.string.pokemon_weight_imperial_postfix);
                            holder2_.b = metricStr + " " + wrappedCtx.getString(R.string.pokemon_weight_metric_postfix);
                            details.weightInfo = holder2_;
                        }
                        // In dark mode the base colour is lightened by a factor of 0.5; in light
                        // mode the dark variant is used.
                        if (AppSettings.isDarkMode()) {
                            details.captureInfo.themeColor = this.dataSource.getColorLightByFactor(colors.color, 0.5);
                        }
                        else {
                            details.captureInfo.themeColor = colors.colorDark;
                        }
                        details.captureInfo.baseExperience = jsonObject.getInt("base_experience");
                        // Base stats come from version group 0, the group that the database
                        // loaders parse first.
                        details.captureInfo.setBaseStats(details.getStats(0));
                        JSONArray arrayPokedexEntries = jsonObject.optJSONArray("pokedex_entries");
                        if (arrayPokedexEntries != null) {
                            details.parseLocalizedEntries(arrayPokedexEntries);
                        }
                        else if (details.isMegaForm || details.isAltForm || details.isRegional || details.isDefaultForm || details.isLegendary || details.isSpecialEvent || details.isFemaleOnly) {
                            // Forms without their own entries fall back to the base pokemon's entries
                            JSONObject basePokemonJson = this.dataSource.readDatabaseAsset("database/pokemon/" + details.formId + ".json");
                            if (basePokemonJson != null) {
                                JSONArray pokedexEntries = basePokemonJson.optJSONArray("pokedex_entries");
                                if (pokedexEntries != null) {
                                    details.parseLocalizedEntries(pokedexEntries);
                                }
                            }
                        }
                        // Set only when the pokemon JSON was found and every step above succeeded,
                        // so a missing asset leaves the entry to be retried on the next call.
                        details.spriteSet.loadedSprites = true;
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills species-level data once per entry: generation, flavour texts, breeding and evolution
     * data (through loadBreedingData), capture rate, happiness and growth rate. A JSONException
     * leaves loadedSpecies false.
     */
    public final void loadSpeciesDetails(PokemonDetails details) {
        if (details != null && !details.spriteSet.loadedSpecies) {
            try {
                JSONObject jsonObject = null;
                // Mega and alternate forms read the species file of their base pokemon (formId);
                // other entries read their own.
                if (details.isMegaForm || details.isAltForm) {
                    jsonObject = this.dataSource.readDatabaseAsset("database/species/" + details.formId + ".json");
                }
                else {
                    jsonObject = this.dataSource.readDatabaseAsset("database/species/" + details.speciesId + ".json");
                }
                if (jsonObject != null) {
                    // Overwrites the gen_id value that the database loaders stored.
                    final int id = jsonObject.getJSONObject("generation").getInt("id");
                    details.generation = id;
                    JSONArray flavorTextEntries = jsonObject.optJSONArray("flavor_text_entries");
                    if (flavorTextEntries != null) {
                        for (int i = 0, length2 = flavorTextEntries.length(); i < length2; ++i) {
                            final JSONObject entryJson = flavorTextEntries.getJSONObject(i);
                            int versionId = entryJson.getJSONObject("version").getInt("id");
                            String language = entryJson.getJSONObject("language").getString("name");
                            // Line breaks inside the flavour text become spaces so that each entry
                            // reads as one line.
                            String flavorText = entryJson.getString("flavor_text").replace("\n", " ");
                            // Only entries with a version id of 26 or less are kept. They are
                            // appended to localizedEntries, which parseLocalizedEntries may also
                            // have filled.
                            if (versionId <= 26) {
                                if (details.localizedEntries == null) {
                                    details.localizedEntries = new ArrayList<>();
                                }
                                details.localizedEntries.add(new FormInfo(versionId, language, flavorText));
                            }
                        }
                    }
                    // Runs before the capture fields. Any form_evolution_chain id from
                    // loadMovesAndAbilities is only honoured if loadPokemonDetails ran before this
                    // call.
                    this.loadBreedingData(details, jsonObject);
                    final CatchInfo captureInfo = details.captureInfo;
                    final int captureRate = jsonObject.getInt("capture_rate");
                    // Takes the value at index 5 of the version-group-0 stat list.
                    final int statValue = ((StatValue)details.getStats(0).values.get(5)).value;
                    captureInfo.captureRate = captureRate;
                    // The formula reduces to captureRate / 3 / 255 * 100 whenever statValue is
                    // nonzero. For example, captureRate 45 gives 45 / 765 * 100 = 5.88, shown as
                    // "5.9". A statValue of 0 makes the expression 0/0, and the text becomes
                    // "NaN".
                    captureInfo.captureRateText = String.format(Locale.US, "%.1f", captureRate * (statValue * 3.0 - statValue * 2.0) / (statValue * 3.0) / 255.0 * 100.0);
                    details.captureInfo.baseHappiness = jsonObject.getInt("base_happiness");
                    details.captureInfo.setGrowthRate(jsonObject.getJSONObject("growth_rate").getInt("id"));
                    // Set only after every required species key was read without a JSONException.
                    details.spriteSet.loadedSpecies = true;
                }
            }
            catch (JSONException ex2) {
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Reads database/altFormsDB.json into altForms. A JSONException stops the loop, and the
     * entries already put stay in the map.
     */
    public final void loadAltForms() {
        final JSONObject databaseJson = this.dataSource.readDatabaseAsset("database/altFormsDB.json");
        try {
            JSONArray jsonArray = null;
            if (databaseJson != null) {
                jsonArray = databaseJson.getJSONArray("pokemon_array");
            }
            if (jsonArray != null) {
                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final int id = jsonObject.getInt("id");
                    final PokemonDetails pokemonInfo = new PokemonDetails();
                    // Every altForms entry is marked isAltForm. putDexNumber and the species and
                    // entries fallbacks treat it like isMegaForm.
                    pokemonInfo.isAltForm = true;
                    pokemonInfo.formId = jsonObject.getInt("pokemon_id");
                    pokemonInfo.generation = jsonObject.getInt("gen_id");
                    pokemonInfo.setSpeciesId(id);
                    pokemonInfo.speciesEntry = new MultiTypeHolder(jsonObject.getJSONArray("names"));
                    pokemonInfo.speciesEntry.label = jsonObject.getString("name_resource");
                    // Alternate forms take their colour only from the hex string, unlike the base
                    // list, which prefers theme_color_int.
                    pokemonInfo.moveSet.setColor(Color.parseColor(jsonObject.getString("theme_color_hex")));
                    final int typePrimary = jsonObject.getInt("type_primary");
                    final int typeSecondary = jsonObject.getInt("type_secondary");
                    pokemonInfo.typeInfo = new TypePair(typePrimary, typeSecondary);
                    // The flags set here decide how putDexNumber numbers the form. isRegional
                    // applies to pokedexes 16 and 17, isDefaultForm to 27 through 29, isLegendary
                    // to 31 and isSpecialEvent to 32 through 34; in those pokedexes the form's own
                    // id is looked up. isFemaleOnly instead makes loadMovesAndAbilities take moves
                    // from the formId file.
                    if (this.isMegaRangeId(id)) {
                        pokemonInfo.isRegional = true;
                    }
                    if (this.dataSource.isBetween(id, 200301, 200320)) {
                        pokemonInfo.isDefaultForm = true;
                    }
                    if (this.isRegionalForm(id)) {
                        pokemonInfo.isLegendary = true;
                    }
                    if (this.isSpecialForm(id)) {
                        pokemonInfo.isSpecialEvent = true;
                    }
                    if (this.dataSource.isBetween(id, 200401, 200433)) {
                        pokemonInfo.isFemaleOnly = true;
                    }
                    final Context applicationContext = AppProcess.get().getApplicationContext();
                    final String genus = this.dataSource.getStringByLocale(jsonObject.getJSONArray("species"), this.dataLocaleCode, "genus");
                    pokemonInfo.evolutionData = new GenusInfo(applicationContext, genus);
                    pokemonInfo.parseStats(jsonObject.getJSONArray("stats"), 0);
                    // Passing true skips abilities here; abilities are parsed with the detail load
                    // in loadMovesAndAbilities.
                    applyUpdatedInfo(pokemonInfo, jsonObject, true);
                    pokemonInfo.parseTypes(jsonObject.getJSONArray("in_version_groups"));
                    final int megaId = jsonObject.optInt("mega_id");
                    if (megaId != 0) {
                        // An alternate form links to at most one mega, and the second slot stays
                        // null; buildEntryList reads only the first slot of a form's link.
                        pokemonInfo.formSprites = new MultiTypeHolder(megaId, null);
                    }
                    this.altForms.put(id, pokemonInfo);
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds every map and the display list from scratch and logs how long it took. A missing
     * asset leaves allPokemon empty, so the next ensureLoaded call tries again.
     */
    public final void loadPokemonDatabase() {
        final long currentTimeMillis = System.currentTimeMillis();
        DebugLog.display("Pokemon database build started");
        // A fresh map on each build drops entries and loaded details from any earlier build.
        this.allPokemon = new TreeMap();
        // The queried-id list survives rebuilds, so clearQueries can still reset what was marked
        // before.
        if (this.queriedEntries == null) {
            this.queriedEntries = new ArrayList<>();
        }
        final JSONObject databaseJson = this.dataSource.readDatabaseAsset("database/pokemonDB.json");
        try {
            JSONArray jsonArray = null;
            if (databaseJson != null) {
                jsonArray = databaseJson.getJSONArray("pokemon_array");
            }
            if (jsonArray != null) {
                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final PokemonDetails pokemonInfo = new PokemonDetails();
                    final PokemonColors moveSet = pokemonInfo.moveSet;
                    final int id = jsonObject.getInt("id");
                    pokemonInfo.setSpeciesId(id);
                    pokemonInfo.generation = jsonObject.getInt("gen_id");
                    pokemonInfo.speciesEntry = new MultiTypeHolder(jsonObject.getJSONArray("names"));
                    pokemonInfo.speciesEntry.label = jsonObject.getString("name_resource");
                    final int themeColorInt = jsonObject.getInt("theme_color_int");
                    // A nonzero integer colour wins; otherwise the hex string is parsed, and
                    // parseColor throws IllegalArgumentException on a malformed value.
                    if (themeColorInt != 0) {
                        moveSet.setColor(themeColorInt);
                    }
                    else {
                        moveSet.setColor(Color.parseColor(jsonObject.getString("theme_color_hex")));
                    }
                    final int typePrimary = jsonObject.getInt("type_primary");
                    final int typeSecondary = jsonObject.getInt("type_secondary");
                    pokemonInfo.typeInfo = new TypePair(typePrimary, typeSecondary);
                    // mega_id is required, while mega_id_2 defaults to 0, which buildEntryList
                    // reads as "no second mega".
                    final int megaId = jsonObject.getInt("mega_id");
                    final int secondMegaId = jsonObject.optInt("mega_id_2");
                    if (megaId != 0) {
                        pokemonInfo.formSprites = new MultiTypeHolder(megaId, secondMegaId);
                    }
                    final JSONArray altFormes = jsonObject.getJSONArray("alt_formes");
                    final int altFormCount = altFormes.length();
                    if (altFormCount != 0) {
                        final ArrayList<Integer> idList = new ArrayList<>();
                        for (int j = 0; j < altFormCount; ++j) {
                            final int altFormId = altFormes.optInt(j);
                            // Zero ids, ids in the 20100–20120 range and duplicates are dropped.
                            // For example, [10001, 0, 20105, 10001] yields [10001]. If nothing
                            // survives, hasAltForms stays false.
                            if (altFormId != 0 && !this.dataSource.isBetween(altFormId, 20100, 20120) && !idList.contains(altFormId)) {
                                idList.add(altFormId);
                            }
                        }
                        if (!idList.isEmpty()) {
                            pokemonInfo.genderInfo = new EvolutionChainBuilder(idList);
                            pokemonInfo.hasAltForms = true;
                        }
                    }
                    final Context applicationContext = AppProcess.get().getApplicationContext();
                    final String genus = this.dataSource.getStringByLocale(jsonObject.getJSONArray("species"), this.dataLocaleCode, "genus");
                    pokemonInfo.evolutionData = new GenusInfo(applicationContext, genus);
                    pokemonInfo.parseStats(jsonObject.getJSONArray("stats"), 0);
                    applyUpdatedInfo(pokemonInfo, jsonObject, true);
                    pokemonInfo.parseTypes(jsonObject.getJSONArray("in_version_groups"));
                    this.allPokemon.put(id, pokemonInfo);
                }
                // The form maps must be filled before buildEntryList runs. Its getPokemon calls go
                // through ensureLoaded, which would call loadPokemonDatabase again if either map
                // were null or empty.
                this.megaForms = new TreeMap();
                this.loadMegaForms();
                this.altForms = new TreeMap();
                this.loadAltForms();
                // includeAllForms true builds the list without regard to the hide flags.
                this.displayList = this.buildEntryList(new ArrayList<>(this.allPokemon.values()), true);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        DebugLog.display("Pokemon database build completed in " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
    }

    /**
     * Reads database/pokemonMegaDB.json into megaForms. Each entry is flagged isMegaForm and keeps
     * its base pokemon id in formId.
     */
    public final void loadMegaForms() {
        final JSONObject databaseJson = this.dataSource.readDatabaseAsset("database/pokemonMegaDB.json");
        try {
            JSONArray jsonArray = null;
            if (databaseJson != null) {
                jsonArray = databaseJson.getJSONArray("pokemon_array");
            }
            if (jsonArray != null) {
                for (int i = 0, length = jsonArray.length(); i < length; ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final int id = jsonObject.getInt("id");
                    final PokemonDetails pokemonInfo = new PokemonDetails();
                    pokemonInfo.isMegaForm = true;
                    pokemonInfo.formId = jsonObject.getInt("pokemon_id");
                    pokemonInfo.setSpeciesId(id);
                    pokemonInfo.generation = jsonObject.getInt("gen_id");
                    pokemonInfo.speciesEntry = new MultiTypeHolder(jsonObject.getJSONArray("names"));
                    pokemonInfo.speciesEntry.label = jsonObject.getString("name_resource");
                    pokemonInfo.moveSet.setColor(Color.parseColor(jsonObject.getString("theme_color_hex")));
                    final int typePrimary = jsonObject.getInt("type_primary");
                    final int typeSecondary = jsonObject.getInt("type_secondary");
                    pokemonInfo.typeInfo = new TypePair(typePrimary, typeSecondary);
                    final Context applicationContext = AppProcess.get().getApplicationContext();
                    final String genus = this.dataSource.getStringByLocale(jsonObject.getJSONArray("species"), this.dataLocaleCode, "genus");
                    pokemonInfo.evolutionData = new GenusInfo(applicationContext, genus);
                    pokemonInfo.parseStats(jsonObject.getJSONArray("stats"), 0);
                    applyUpdatedInfo(pokemonInfo, jsonObject, true);
                    pokemonInfo.parseTypes(jsonObject.getJSONArray("in_version_groups"));
                    // Keyed by the mega's own id, which getPokemon reaches through the isMegaId
                    // ranges.
                    this.megaForms.put(id, pokemonInfo);
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void ensureLoaded() {
        // If any of the three maps is missing or empty, the whole database is rebuilt, which
        // replaces all three maps and displayList.
        if (this.allPokemon == null || this.allPokemon.size() == 0 || this.megaForms == null || this.megaForms.size() == 0 || this.altForms == null || this.altForms.size() == 0) {
            this.loadPokemonDatabase();
        }
    }

    /**
     * Undoes one detail load of an entry. Its fields are cleared only when no other load of the
     * same species id is still counted in loadedIds.
     */
    public final void resetEntry(PokemonDetails pokemonInfo) {
        if (pokemonInfo != null) {
            // Boxing to Integer makes ArrayList.remove drop the first matching value rather than
            // the element at that index.
            Integer n = pokemonInfo.speciesId;
            if (this.loadedIds != null && this.loadedIds.contains(n)) {
                this.loadedIds.remove(n);
            }
        }
        // Still loaded by another holder: keep the loaded details
        if (pokemonInfo != null) {
            if (this.loadedIds != null && this.loadedIds.contains(pokemonInfo.speciesId)) {
                return;
            }
        } else return;
        pokemonInfo.arguments = null;
        pokemonInfo.extraData = null;
        pokemonInfo.heightInfo = null;
        pokemonInfo.weightInfo = null;
        pokemonInfo.captureInfo = null;
        pokemonInfo.localizedEntries = null;
        pokemonInfo.encounterData = null;
        pokemonInfo.typeChart = null;
        pokemonInfo.tags = null;
        // Fresh load flags reset loadedSprites, loadedSpecies and loadedEvolution, so the next
        // detail and species loads read the assets again.
        pokemonInfo.spriteSet = new LoadFlags();
        pokemonInfo.typeChart = new EvolutionViewBuilder();
        pokemonInfo.captureInfo = new CatchInfo();
        pokemonInfo.encounterData = new BreedingInfo();
    }

    /**
     * Expands a list of base entries into display order. Each base entry is followed by its
     * permitted alternate forms, each form's mega, and then the base entry's own megas. With
     * includeAllForms false, hideAltForms and hideMegaEvolutions suppress those parts;
     * hideCaughtPokemon filters forms only, not base entries.
     */
    public final ArrayList buildEntryList(final ArrayList list, final boolean includeAllForms) {
        final UserDataManager instance = UserDataManager.get();
        final ArrayList<PokemonDetails> entryList = new ArrayList<PokemonDetails>();
        // Every input item must be a PokemonDetails, because the cast fails otherwise.
        for (final Object item : list) {
            final PokemonDetails e = (PokemonDetails) item;
            entryList.add(e);
            PickerData.getGeneration();
            // Entries in PickerData's special range are listed alone, with no forms or megas after
            // them.
            if (PickerData.isInSpecialRange(e.speciesId)) {
                continue;
            }
            // Read once per base entry; the value decides which of the form rules below apply.
            final int nextId = PickerData.nextId;
            if (includeAllForms || !this.hideAltForms) {
                final EvolutionChainBuilder genderInfo = e.genderInfo;
                if (genderInfo != null) {
                    for (final Object formIdObject : (ArrayList) genderInfo.ids) {
                        final Integer value = (Integer) formIdObject;
                        final PokemonDetails form = this.getPokemon(value);
                        if (form == null || this.hideCaughtPokemon && instance.getUserPokemonStatus(form.speciesId).isCaught) {
                            continue;
                        }
                        // Which alternate forms are listed depends on the selected pokedex
                        if (nextId == 1) {
                            // Pokedex 1 lists every form.
                            entryList.add(form);
                        }
                        else if (nextId == 37) {
                            // Pokedex 37 lists a form only when its typeIds contain 25.
                            if (form.typeIds != null && form.typeIds.contains(25)) {
                                entryList.add(form);
                            }
                        }
                        else if (this.dataSource.isBetween(value, 10080, 10085) && nextId == 15) {
                            entryList.add(form);
                        }
                        else if ((this.dataSource.isBetween(value, 20201, 20206) || this.isMegaRangeId(value)) && (nextId == 16 || nextId == 17)) {
                            entryList.add(form);
                        }
                        else if ((value == 20083 || value == 20084) && nextId == 26) {
                            entryList.add(form);
                        }
                        else if ((this.dataSource.isBetween(value, 200401, 200433) || this.dataSource.isBetween(value, 200301, 200320)) && nextId == 27) {
                            entryList.add(form);
                        }
                        else if (this.isRegionalForm(value) && nextId == 31) {
                            entryList.add(form);
                        }
                        else if (this.isSpecialForm(value) && nextId == 32) {
                            entryList.add(form);
                        }
                        else if ((this.isSpecialForm(value) || this.isRegionalForm(value) || this.isMegaRangeId(value)) && nextId == 33) {
                            entryList.add(form);
                        }
                        else if ((this.isSpecialForm(value) || this.isRegionalForm(value) || this.isMegaRangeId(value)) && nextId == 34) {
                            entryList.add(form);
                        }
                        else if ((this.isSpecialForm(value) || this.isRegionalForm(value) || this.isMegaRangeId(value) || this.dataSource.isBetween(value, 200301, 200320)) && (nextId == 35 || nextId == 36)) {
                            entryList.add(form);
                        }
                        else if (value != 20083 && value != 20084 && !this.dataSource.isBetween(value, 10080, 10085) && !this.dataSource.isBetween(value, 20201, 20206) && !this.isMegaRangeId(value) && !this.dataSource.isBetween(value, 200301, 200320) && !this.isRegionalForm(value) && !this.isSpecialForm(value) && !this.dataSource.isBetween(value, 200401, 200433)) {
                            entryList.add(form);
                        }
                        // When megas are hidden in a filtered list, a form's own mega is skipped
                        // even though the form itself was listed.
                        if (!includeAllForms && this.hideMegaEvolutions) {
                            continue;
                        }
                        // A form's mega is considered only in pokedexes 1, 35, 36 and 37, and then
                        // only if it passes matchesTypeFilter.
                        if (form.formSprites != null && (nextId == 1 || nextId == 35 || nextId == 36 || nextId == 37)) {
                            final PokemonDetails pokemon = this.getPokemon((Integer) form.formSprites.first);
                            if (pokemon != null && this.matchesTypeFilter(pokemon, nextId)) {
                                entryList.add(pokemon);
                            }
                        }
                    }
                }
            }
            // Base-entry megas are skipped when megas are hidden in a filtered list, when there is
            // no mega link, or when the pokedex is neither in the 12–26 range nor one of 1, 35,
            // 36, 37. For example, nextId 20 goes on, while nextId 30 skips them.
            if (!includeAllForms && this.hideMegaEvolutions || e.formSprites == null || !this.dataSource.isBetween(nextId, 12, 26) && nextId != 1 && nextId != 35 && nextId != 36 && nextId != 37) {
                continue;
            }
            final PokemonDetails mega = this.getPokemon((Integer) e.formSprites.first);
            if (mega != null && this.matchesTypeFilter(mega, nextId)) {
                entryList.add(mega);
            }
            // A second id of 0 means the entry has only one mega.
            final int secondMegaId = (Integer) e.formSprites.second;
            if (secondMegaId != 0) {
                final PokemonDetails secondMega = this.getPokemon(secondMegaId);
                if (secondMega != null && this.matchesTypeFilter(secondMega, nextId)) {
                    entryList.add(secondMega);
                }
            }
        }
        return entryList;
    }

    @Override
    public final ArrayList filterEntries(String s, ArrayList convertEntries) {
        return null;
    }

    /**
     * Maps a list of Integer ids to entries in the same order. Ids outside the base range are
     * dropped unless they are mega or alternate-form keys whose kind is not hidden, or they are in
     * PickerData's special range. For example, with hideMegaEvolutions false, a megaForms key is
     * kept; with it true, the same id is dropped.
     */
    public final ArrayList getEntriesForIds(final ArrayList list) {
        final UserDataManager instance = UserDataManager.get();
        final ArrayList<PokemonDetails> entryList = new ArrayList<PokemonDetails>();
        this.ensureLoaded();
        for (final Object item : list) {
            final Integer n = (Integer) item;
            if (!this.dataSource.isBetween((int)n, 1, 1025) && (this.hideMegaEvolutions || !this.megaForms.containsKey(n)) && (this.hideAltForms || !this.altForms.containsKey(n))) {
                PickerData.getGeneration();
                if (!PickerData.isInSpecialRange(n)) {
                    continue;
                }
            }
            // getPokemon rejects special-range ids, so those are read from the base list, as
            // buildEntryList lists them.
            final PokemonDetails pokemon = PickerData.isInSpecialRange(n) ? (PokemonDetails) this.allPokemon.get(n) : this.getPokemon(n);
            // Display modes 4 and 5 ignore the hide-caught preference; in other modes, caught ids
            // are dropped.
            if (DexFragment.currentMode != 5 && DexFragment.currentMode != 4 && this.hideCaughtPokemon && instance.getUserPokemonStatus(n).isCaught) {
                continue;
            }
            entryList.add(pokemon);
        }
        return entryList;
    }

    /**
     * Looks up an id across the three maps by id range and stores the number for the selected
     * pokedex on the returned entry. Ids in PickerData's special range must not be passed here.
     * Ids matching no range return null.
     */
    public final PokemonDetails getPokemon(final int n) {
        this.ensureLoaded();
        PickerData.getGeneration();
        if (PickerData.isInSpecialRange(n)) {
            throw null;
        }
        // Mega ranges are tested first, then alternate-form ranges, then the base range.
        if (this.isMegaId(n)) {
            final PokemonDetails pokemonInfo = (PokemonDetails)this.megaForms.get(n);
            this.putDexNumber(pokemonInfo, PickerData.nextId);
            return pokemonInfo;
        }
        if (this.hasAltForm(n)) {
            final PokemonDetails pokemonInfo = (PokemonDetails)this.altForms.get(n);
            this.putDexNumber(pokemonInfo, PickerData.nextId);
            return pokemonInfo;
        }
        if (this.dataSource.isBetween(n, 1, 1025)) {
            PokemonDetails pokemonInfo = (PokemonDetails)this.allPokemon.get(n);
            this.putDexNumber(pokemonInfo, PickerData.nextId);
            return pokemonInfo;
        }
        return null;
    }

    @Override
    public final void clearQueries() {
        if (this.queriedEntries == null) {
            this.queriedEntries = new ArrayList<Integer>();
        }
        else {
            if (this.queriedEntries.isEmpty()) {
                return;
            }
            this.ensureLoaded();
            for (final Object value : this.queriedEntries) {
                final PokemonDetails pokemon = this.getPokemon((Integer) value);
                // Both the name holder and the card holder carry a search state, and both are
                // reset so that no highlight remains.
                final SearchState searchState = (SearchState) pokemon.speciesEntry.searchState;
                searchState.setIsQueried(false);
                searchState.setQueryText(null);
                final SearchState searchState2 = (SearchState) pokemon.cardIdHolder.searchState;
                searchState2.setIsQueried(false);
                searchState2.setQueryText(null);
            }
            this.queriedEntries.clear();
        }
    }

    /**
     * With b true, returns the prebuilt all-forms list without filtering. With b false, builds a
     * list that honours the hide flags: when both form kinds are hidden, it uses the plain base
     * list and skips the expansion.
     */
    public final ArrayList getDisplayedPokemon(final boolean b) {
        this.ensureLoaded();
        ArrayList<PokemonDetails> list;
        if (this.hideMegaEvolutions && this.hideAltForms && !b) {
            list = new ArrayList<PokemonDetails>(this.allPokemon.values());
        }
        else if (!b) {
            list = this.buildEntryList(new ArrayList<PokemonDetails>(this.allPokemon.values()), false);
        }
        else {
            list = this.displayList;
        }
        // This removes megaForms entries, the only ones with isMegaForm set.
        if (this.hideMegaEvolutions && !b) {
            final ArrayList<PokemonDetails> list2 = new ArrayList<PokemonDetails>();
            for (final PokemonDetails pokemonDetails : list) {
                if (!pokemonDetails.isMegaForm) {
                    list2.add(pokemonDetails);
                }
            }
            list = list2;
        }
        // Filters a copy, so displayList and the maps are never changed by this method.
        if (this.hideCaughtPokemon && !b) {
            final UserDataManager instance = UserDataManager.get();
            final ArrayList<PokemonDetails> list3 = new ArrayList<PokemonDetails>();
            for (final PokemonDetails pokemonDetails2 : list) {
                if (!instance.getUserPokemonStatus(pokemonDetails2.speciesId).isCaught) {
                    list3.add(pokemonDetails2);
                }
            }
            return list3;
        }
        return list;
    }

    /**
     * Checks the 20151–20168 range; loadAltForms marks alternate forms in it as isRegional, and
     * buildEntryList lists them for pokedexes 16, 17 and 33 through 36.
     */
    public final boolean isMegaRangeId(final int n) {
        return this.dataSource.isBetween(n, 20151, 20168);
    }

    /**
     * Lists the ids kept in altForms. It is checked after isMegaId in getPokemon. For example,
     * 20204 is left out of the 20201–20206 range, so it matches only if another clause covers it.
     */
    public final boolean hasAltForm(final int n) {
        return this.dataSource.isBetween(n, 10001, 10032) || n == 10061 || this.dataSource.isBetween(n, 10080, 10086) || this.dataSource.isBetween(n, 20021, 20023) || n == 20028 || n == 20029 || n == 20030 || n == 20059 || n == 20077 || n == 20079 || n == 20080 || n == 20081 || n == 20082 || n == 20083 || n == 20084 || this.dataSource.isBetween(n, 20151, 20168) || this.dataSource.isBetween(n, 20010801, 20010810) || this.dataSource.isBetween(n, 200301, 200320) || this.dataSource.isBetween(n, 200401, 200433) || this.dataSource.isBetween(n, 20010901, 20010905) || this.dataSource.isBetween(n, 200501, 200516) || this.dataSource.isBetween(n, 20011001, 20011018) || this.dataSource.isBetween(n, 200601, 200604) || (this.dataSource.isBetween(n, 20201, 20206) && n != 20204);
    }

    /**
     * Ids passing this test are flagged isLegendary in loadAltForms.
     */
    public final boolean isRegionalForm(final int n) {
        return this.dataSource.isBetween(n, 200501, 200516) || n == 20010903;
    }

    /**
     * Pokedex 1 accepts every entry. For any other pokedex, the entry passes when one of that
     * pokedex's versionGroups is in the entry's typeIds. An unknown pokedex id, or an entry with
     * null typeIds, fails.
     */
    public final boolean matchesTypeFilter(final PokemonDetails pokemonDetails, final int n) {
        if (n != 1) {
            final PickerData typeData = this.typeData;
            typeData.ensureLoaded();
            final PokedexInfo pokedexInfo = (PokedexInfo)typeData.entries.get(n);
            if (pokedexInfo != null) {
                for (final int i : pokedexInfo.versionGroups) {
                    if (pokemonDetails.typeIds != null && pokemonDetails.typeIds.contains(i)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Ranges routed to megaForms by getPokemon.
     */
    public final boolean isMegaId(final int n) {
        return this.dataSource.isBetween(n, 10033, 10060) || this.dataSource.isBetween(n, 10062, 10079) || this.dataSource.isBetween(n, 10087, 10090) || this.dataSource.isBetween(n, 200701, 200747);
    }

    /**
     * Ids passing this test are flagged isSpecialEvent in loadAltForms.
     */
    public final boolean isSpecialForm(final int n) {
        return this.dataSource.isBetween(n, 200601, 200604);
    }

    /**
     * Parses version-group-0 abilities and then the per-group overrides with abilities enabled. It
     * also parses moves and records any form-specific evolution chain.
     */
    public final void loadMovesAndAbilities(final PokemonDetails pokemonDetails, final JSONObject jsonObject) throws JSONException {
        pokemonDetails.parseAbilities(jsonObject.getJSONArray("abilities"), 0);
        applyUpdatedInfo(pokemonDetails, jsonObject, false);
        // Megas, and forms flagged isFemaleOnly, take their move list from their base pokemon's
        // file (formId) instead of their own.
        if (pokemonDetails.isMegaForm || pokemonDetails.isFemaleOnly) {
            PokemonViewHelper pokemonViewHelper = this.dataSource;
            pokemonDetails.parseMoves(pokemonViewHelper.readDatabaseAsset("database/pokemon/" + pokemonDetails.formId + ".json").getJSONArray("moves"));
        }
        else {
            pokemonDetails.parseMoves(jsonObject.getJSONArray("moves"));
        }
        final JSONObject formEvolutionChain = jsonObject.optJSONObject("form_evolution_chain");
        // Marking the id as set makes loadBreedingData keep it instead of the species
        // evolution_chain id. This only works when this runs before loadSpeciesDetails.
        if (formEvolutionChain != null && formEvolutionChain.has("id")) {
            pokemonDetails.typeChart.evolutionId = formEvolutionChain.getInt("id");
            pokemonDetails.typeChart.isEvolutionIdSet = true;
        }
    }

    /**
     * Loads the evolution chain, the root's method-2 moves, gender ratio, egg groups, hatch steps
     * and the gender-difference flag. Missing required keys throw to the caller.
     */
    public final void loadBreedingData(final PokemonDetails pokemonDetails, final JSONObject jsonObject) throws JSONException {
        final EvolutionViewBuilder typeChart = pokemonDetails.typeChart;
        final PokemonColors moveSet = pokemonDetails.moveSet;
        if (typeChart != null && !pokemonDetails.typeChart.isEvolutionIdSet) {
            final int chainId = jsonObject.getJSONObject("evolution_chain").getInt("id");
            final int speciesId = pokemonDetails.speciesId;
            int resolvedChainId = chainId;
            // These two forms use fixed evolution chains
            if (speciesId == 20084) {
                resolvedChainId = 437;
            }
            else if (speciesId == 20083) {
                resolvedChainId = 436;
            }
            pokemonDetails.typeChart.evolutionId = resolvedChainId;
        }
        if (!pokemonDetails.spriteSet.loadedEvolution) {
            JSONObject evolutionJson = null;
            // An id of 0 means no chain. No file is read, and loadedEvolution stays false.
            if ((long)pokemonDetails.typeChart.evolutionId != 0L) {
                evolutionJson = this.dataSource.readDatabaseAsset("database/evolution/" + pokemonDetails.typeChart.evolutionId + ".json");
            }
            if (evolutionJson != null) {
                try {
                    final JSONObject chainJson = evolutionJson.getJSONObject("chain");
                    chainJson.getBoolean("is_baby");
                    final int rootSpeciesId = chainJson.getJSONObject("species").getInt("id");
                    // The chain root is parsed with its evolution details and evolves_to branches,
                    // and becomes baseChainLink.
                    final EvolutionData evolutionData = new EvolutionData(rootSpeciesId, 0);
                    final JSONArray evolutionDetails = chainJson.getJSONArray("evolution_details");
                    if (evolutionDetails.length() > 0) {
                        evolutionData.parseEvolutionDetails(evolutionDetails);
                    }
                    final JSONArray evolvesTo = chainJson.getJSONArray("evolves_to");
                    if (evolvesTo.length() > 0) {
                        evolutionData.parseEvolvesTo(evolvesTo);
                    }
                    pokemonDetails.typeChart.baseChainLink = evolutionData;
                    final JSONObject babyTriggerItem = evolutionJson.optJSONObject("baby_trigger_item");
                    if (babyTriggerItem != null) {
                        babyTriggerItem.getInt("id");
                        babyTriggerItem.getString("name");
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Set whenever the evolution file was found, even if parsing the chain threw.
                pokemonDetails.spriteSet.loadedEvolution = true;
            }
        }
        final EvolutionViewBuilder chainInfo = pokemonDetails.typeChart;
        if (chainInfo != null) {
            final EvolutionData chain = chainInfo.baseChainLink;
            if (chain != null) {
                final int rootSpeciesId = chain.speciesId;
                // Runs only for members of a chain whose root is a different species; the root
                // itself adds nothing here.
                if (rootSpeciesId != pokemonDetails.speciesId) {
                    // Collect the chain root's moves that are learned by method 2
                    final JSONObject rootPokemonJson = this.dataSource.readDatabaseAsset("database/pokemon/" + rootSpeciesId + ".json");
                    if (rootPokemonJson != null) {
                        final JSONArray moves = rootPokemonJson.getJSONArray("moves");
                        if (pokemonDetails.extraData == null) {
                            pokemonDetails.extraData = new ArrayList<>();
                        }
                        for (int i = 0, length = moves.length(); i < length; ++i) {
                            final JSONObject move = moves.optJSONObject(i);
                            if (move != null) {
                                final JSONArray matchingDetails = new JSONArray();
                                final JSONArray versionGroupDetails = move.optJSONArray("version_group_details");
                                if (versionGroupDetails != null) {
                                    boolean found = false;
                                    for (int j = 0, length2 = versionGroupDetails.length(); j < length2; ++j) {
                                        final JSONObject detail = versionGroupDetails.optJSONObject(j);
                                        if (detail != null) {
                                            final JSONObject learnMethod = detail.optJSONObject("move_learn_method");
                                            // Keeps only the version-group details with
                                            // learn-method id 2. For example, a move whose details
                                            // have methods [1, 2, 2] is kept with those two
                                            // details, and a move with [1, 3] is dropped.
                                            if (learnMethod != null && learnMethod.optInt("id") == 2) {
                                                found = true;
                                                matchingDetails.put(detail);
                                            }
                                        }
                                    }
                                    if (found) {
                                        try {
                                            // Replaces the details on the move object just read
                                            // from the root file, so the MoveEntry sees only the
                                            // matching details.
                                            move.put("version_group_details", matchingDetails);
                                            pokemonDetails.extraData.add(new MoveEntry(move));
                                        }
                                        catch (JSONException ex2) {
                                            ex2.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (AppSettings.isDarkMode()) {
            pokemonDetails.encounterData.themeColor = this.dataSource.getColorLightByFactor(moveSet.color, 0.5);
        }
        else {
            pokemonDetails.encounterData.themeColor = moveSet.colorDark;
        }
        final BreedingInfo encounterData = pokemonDetails.encounterData;
        // gender_rate is given in eighths of female; -1 means genderless
        final float genderRate = (float)jsonObject.getInt("gender_rate");
        if (genderRate == -1.0f) {
            encounterData.genderless = true;
        }
        else {
            // For example, gender_rate 1 gives a male ratio of 7/8 = 0.875 ("87.5") and a female
            // ratio of 1/8 = 0.125 ("12.5"). gender_rate 8 gives "0.0" male and "100.0" female.
            encounterData.maleRatio = (8.0f - genderRate) / 8.0f;
            encounterData.femaleRatio = genderRate / 8.0f;
            encounterData.femaleRatioText = String.format(Locale.US, "%.1f", encounterData.femaleRatio * 100.0f);
            encounterData.maleRatioText = String.format(Locale.US, "%.1f", encounterData.maleRatio * 100.0f);
        }
        final BreedingInfo breedingInfo = pokemonDetails.encounterData;
        final JSONArray eggGroups = jsonObject.getJSONArray("egg_groups");
        final PokemonViewHelper helper = breedingInfo.helper;
        final String dataLocaleCode = helper.getDataLocaleCode();
        if (eggGroups != null) {
            for (int k = 0, length3 = eggGroups.length(); k < length3; ++k) {
                final int eggGroupId = eggGroups.optJSONObject(k).optInt("id");
                // Ids and names are stored at the same index as in egg_groups, so the two arrays
                // stay aligned. A name is left unset when its egg-group file is missing.
                breedingInfo.eggGroupIds[k] = eggGroupId;
                final JSONObject eggGroupJson = helper.readDatabaseAsset("database/egg-group/" + eggGroupId + ".json");
                if (eggGroupJson != null) {
                    try {
                        breedingInfo.eggGroupNames[k] = helper.getStringByLocale(eggGroupJson.getJSONArray("names"), dataLocaleCode, "name");
                    }
                    catch (JSONException ex3) {
                        ex3.printStackTrace();
                    }
                }
            }
        }
        final BreedingInfo breedingInfo2 = pokemonDetails.encounterData;
        breedingInfo2.hatchCounter = jsonObject.getInt("hatch_counter");
        // For example, hatch_counter 20 gives 21 cycles and 21 × 255 = 5355 steps, formatted by
        // DecimalFormat with the default locale's grouping (5,355 with comma grouping).
        final int eggCycles = breedingInfo2.hatchCounter + 1;
        final PokemonViewHelper helper2 = breedingInfo2.helper;
        // The cycle count is bolded and coloured with the theme colour set above, so the colour
        // must be assigned before this line.
        breedingInfo2.hatchStepsText = helper2.colorString(helper2.boldString(String.valueOf(eggCycles)), breedingInfo2.themeColor) + " (" + new DecimalFormat("#,###,###").format(eggCycles * 255) + " " + PokemonViewHelper.get().getWrappedContext().getString(R.string.breeding_egg_steps) + ")";
        pokemonDetails.hasGenderForms = jsonObject.getBoolean("has_gender_differences");
    }

    /**
     * Caches the formatted number of an entry in pokedex n. The lookup uses the base pokemon id
     * for forms unless that pokedex numbers the form by its own id. The pokedex must exist in
     * typeData.
     */
    public final void putDexNumber(final PokemonDetails pokemonDetails, final int n) {
        // Each pokedex number is computed once per entry; later calls for the same pokedex return
        // without work. Nothing is stored when the pokedex has no number for the lookup id.
        if (!((TreeMap) pokemonDetails.cardIdHolder.dexNumbers).containsKey(n)) {
            final PickerData typeData = this.typeData;
            typeData.ensureLoaded();
            final PokedexInfo pokedexInfo = (PokedexInfo)typeData.entries.get(n);
            // Forms are numbered by their own id in matching pokedexes, otherwise by the base pokemon's id
            final int lookupId = pokemonDetails.isMegaForm || pokemonDetails.isAltForm ? ((n == 16 || n == 17) && pokemonDetails.isRegional ? pokemonDetails.speciesId : ((n == 27 || n == 28 || n == 29) && pokemonDetails.isDefaultForm ? pokemonDetails.speciesId : ((n == 31 && pokemonDetails.isLegendary) ? pokemonDetails.speciesId : ((n == 32 || n == 33 || n == 34) && pokemonDetails.isSpecialEvent) ? pokemonDetails.speciesId : pokemonDetails.formId))) : pokemonDetails.speciesId;
            // For example, a mega with formId 6 in pokedex 1 is looked up by 6, while an
            // isLegendary alternate form in pokedex 31 is looked up by its own speciesId.
            final Integer dexNumber = (Integer)pokedexInfo.dexNumbers.get(lookupId);
            if (dexNumber != null) {
                if (pokemonDetails.cardIdHolder.dexNumbers == null) {
                    pokemonDetails.cardIdHolder.dexNumbers = new TreeMap();
                }
                ((TreeMap) pokemonDetails.cardIdHolder.dexNumbers).put(n, String.format(Locale.US, "%03d", dexNumber));
            }
        }
    }
}
