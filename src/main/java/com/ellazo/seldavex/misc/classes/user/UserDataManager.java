package com.ellazo.seldavex.misc.classes.user;

import android.content.Context;
import android.content.SharedPreferences;

import app.dex.list.DexListAdapter;
import app.dralevo.PickerData;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import callbacks.Callback;

import com.google.gson.Gson;

// User preference core class
public class UserDataManager {
    private SharedPreferences mSharedPreferences;
    private TreeMap<Integer, PokemonStatus> mUserPokemonStatusMap;
    private static UserDataManager instance;
    public static boolean USER_DATA_RESTORED;
    public static boolean PROFILE_IMPORTED;
    public double caughtCount;

    // Constructor
    private UserDataManager() { }

    // Get Singleton instance
    public static UserDataManager get() {
        // Created on first use, and every caller shares this one instance afterwards.
        if(instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }

    /**
     * Get app's user SharedPreferences object for read/write
     */
    public SharedPreferences getPref(Context context) {
        if(context != null) {
            // -- Prevents leaking activity context
            context = context.getApplicationContext();
        }
        // Cached after the first non-null context. Until then a null context gives null, and every
        // caller checks for that.
        if(mSharedPreferences == null && context != null) {
            mSharedPreferences = context.getSharedPreferences(context.getString(R.string.user_settings_pref_file), Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    /**
     * Retrieve TreeMap of all User Pokemon Status data
     */
    public void loadUserPokemonStatusMap(Context context, Callback UICallback) {
        // The application context is kept because the background callback holds it after this call
        // returns.
        context = context.getApplicationContext();
        // -- Load user Pokemon status map
        new BackgroundTaskBuilder()
        .setBackgroundCallback(new StatusBackgroundCallback(this, context,0))
        .setUICallback(UICallback).executeParallel();
    }

    // -- Method for loading the map, used as callback
    void loadUserPokemonStatusMapInBackground(Context context) {
        // After a restore the map is read again from preferences even if it was already loaded.
        if(mUserPokemonStatusMap != null && !USER_DATA_RESTORED) {
            // -- Already loaded and not replaced by a restore
            return;
        }
        // getPref is called only to fill mSharedPreferences, which is read directly below.
        getPref(context); String statusMapJson = null;
        if(mSharedPreferences != null) {
            statusMapJson = mSharedPreferences.getString(context.getString(R.string.settings_key_user_pokemon_status_map), null);
        }
        if(statusMapJson != null) {
            // -- Build the map from json
            Type type = new TypeToken<TreeMap<Integer, PokemonStatus>>(){}.getType();
            // The TypeToken makes the JSON keys Integers. The TreeMap keeps species IDs ascending,
            // so the id lists below come out sorted.
            mUserPokemonStatusMap = (TreeMap<Integer, PokemonStatus>) new Gson().fromJson(statusMapJson, type);
        }
        else {
            // A missing map is expected on first open, so only returning users produce a report.
            if(!AppSettings.isFirstOpen()) {
                // -- Report missing user data for returning users
                FirebaseCrashlytics.getInstance().recordException(new Exception("User pokemon status map could not be read. New map created."));
            }
            mUserPokemonStatusMap = new TreeMap<>();
        }
    }

    // Remove entries that only hold default values
    private void trimUserPokemonStatusMap() {
        // -- Remove useless data
        List<Integer> pokemonToClear = new ArrayList<>();
        Integer speciesId; PokemonStatus status;
        for (Map.Entry<Integer, PokemonStatus> entry : mUserPokemonStatusMap.entrySet()) {
            speciesId = entry.getKey();
            status = entry.getValue();
            if(status.isDefault()) {
                pokemonToClear.add(speciesId);
            }
        }
        // Removal happens after the loop. Removing inside the entrySet iteration would throw
        // ConcurrentModificationException.
        for (Integer nextInt : pokemonToClear) {
            mUserPokemonStatusMap.remove(nextInt);
        }
    }

    /**
     * Get a Pokemon's user status
     * @param speciesId Pokemon's national dex ID
     * @return Pokemon's user status
     */
    public PokemonStatus getUserPokemonStatus(int speciesId) {
        PokemonStatus status = null;
        if(mUserPokemonStatusMap != null) {
            status = mUserPokemonStatusMap.get(speciesId);
        }
        if(status != null) {
            return status;
        }
        else {
            // The fresh default object is not put in the map. Changes to it are lost unless passed
            // to putUserPokemonStatusInMap.
            return new PokemonStatus();
        }
    }

    /**
     * Save the user Pokemon status map to user settings SharedPreferences
     */
    public void saveUserPokemonStatusMap(Context context) {
        context = context.getApplicationContext();
        // After a restore the in-memory map is stale. Saving it would overwrite the restored JSON.
        if(!USER_DATA_RESTORED) {
            getPref(context);
            if(mSharedPreferences != null && mUserPokemonStatusMap != null) {
                // Trimming first means only non-default entries are serialised.
                trimUserPokemonStatusMap();
                mSharedPreferences.edit()
                    .putString(context.getString(R.string.settings_key_user_pokemon_status_map),
                            (new Gson().toJson(mUserPokemonStatusMap)))
                    .apply();
            }
        }
    }

    // -- Adapter callback for caught status
    static void notifyAdapterAfterMarkCaught(DexListAdapter adapter) {
        // -- Run this on UI thread
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // -- Adapter callback for revealed
    static void notifyAdapterAfterReveal(DexListAdapter adapter) {
        // -- Run this on UI thread
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clear one user status for all Pokemon in the map
     *
     * @param statusType The user data type to reset
     */
    @SuppressWarnings("MagicNumber")
    public void clearAll(int statusType) {
        // -- Value used to clear each status
        final Boolean needFalse = false;
        // -- Cycle thru Pokemon and clear the requested status
        for (PokemonStatus status : mUserPokemonStatusMap.values()) {
            // Only 4 (favorites) and 5 (caught) do anything. This method needs the map loaded and
            // does not save it.
            switch (statusType) {
                case 4: // -- Favorites
                    status.isFavorite = needFalse;
                    break;
                case 5: // -- Caught
                    status.isCaught = needFalse;
            }
        }
        // -- Caught requires separate action
        if(statusType == 5) {
            // Keeps the percentage at 0% until getCaughtPokemonIds counts again.
            caughtCount = 0;
        }
    }

    /**
     * Mark all Pokemon as caught
     */
    public void markAllCaught(Context context, DexListAdapter adapter) {
        // Build and run background task
        new BackgroundTaskBuilder()
                .setBackgroundCallback(new StatusBackgroundCallback(this, context,1))
                .setUICallback(new AdapterRefreshCallback(adapter, 0))
                .executeSerial();
    }

    // -- Method for marking all caught, used as callback
    void markAllCaughtInBackground(Context context) {
        // -- Get ready to read Pokemon data
        PokemonDatabase pokemonDatabase = PokemonDatabase.getInstance(context);
        // The database must be loaded before the displayed list is read.
        pokemonDatabase.ensureLoaded();
        ArrayList<PokemonDetails> combinedPokemon = pokemonDatabase.getDisplayedPokemon(true);

        // -- Mark each valid Pokemon as caught
        for (PokemonDetails pokemon : combinedPokemon) {
            if(pokemon != null) {
                int speciesId = pokemon.speciesId;
                PokemonStatus status = getUserPokemonStatus(speciesId);
                status.isCaught = true;
                // The status is put back because getUserPokemonStatus may have returned a new
                // object that is not in the map.
                mUserPokemonStatusMap.put(speciesId, status);
            }
        }
    }

    /**
     * Mark / unmark all Pokemon as revealed
     * @param adapter The DexListAdapter to refresh
     */
    public void revealOrHideAll(Context context, DexListAdapter adapter, boolean reveal) {
        // Build and run background task
        new BackgroundTaskBuilder()
                .setBackgroundCallback(() -> {
                    // -- Get ready to read Pokemon data
                    PokemonDatabase pokemonDatabase = PokemonDatabase.getInstance(context);
                    pokemonDatabase.ensureLoaded();
                    ArrayList<PokemonDetails> combinedPokemon = pokemonDatabase.getDisplayedPokemon(true);

                    // -- Mark each valid Pokemon as revealed or hidden
                    for (PokemonDetails pokemon : combinedPokemon) {
                        if(pokemon != null) {
                            int speciesId = pokemon.speciesId;
                            PokemonStatus status = getUserPokemonStatus(speciesId);
                            status.isRevealed = reveal;
                            // Revealing can leave an entry at its default values. It stays in the
                            // map until the next save trims it.
                            mUserPokemonStatusMap.put(speciesId, status);
                        }
                    }
                })
                .setUICallback(new AdapterRefreshCallback(adapter, 1))
                .executeSerial();
    }

    /**
     * Save a user Pokemon status to the user Pokemon status map
     * @param speciesId Pokemon's national dex ID
     * @param status User save data for the Pokemon
     */
    public void putUserPokemonStatusInMap(int speciesId, PokemonStatus status) {
        // The map must already be loaded. Storing only non-default entries keeps the saved JSON
        // small.
        if(status.isDefault()) {
            // -- Remove the status so we don't store whatever is default
            mUserPokemonStatusMap.remove(speciesId);
            return;
        }
        mUserPokemonStatusMap.put(speciesId, status);
    }

    /**
     * Validate User Pokemon Status available and complete with callback once done
     */
    public void validateMapThenRun(Context context, Callback callback) {
        // Runs the callback at once when the map is loaded. Otherwise it runs as the UI callback
        // after a background load.
        if(mUserPokemonStatusMap != null) {
            callback.runCallback();
        }
        else {
            loadUserPokemonStatusMap(context, callback);
        }
    }

    // Returns ids of favorite Pokemon in the user save data
    public ArrayList<Integer> getFavoritePokemonIds() {
        ArrayList<Integer> favoritePokemonIds = new ArrayList<>();
        PokemonStatus status; Integer speciesId;
        for (Map.Entry<Integer, PokemonStatus> entry : mUserPokemonStatusMap.entrySet()) {
            status = entry.getValue();
            speciesId = entry.getKey();

            // IDs inside the current generation's special range are skipped.
            if(PickerData.getGeneration().isInSpecialRange(speciesId)) { continue; }

            if(status.isFavorite) {
                favoritePokemonIds.add(speciesId);
            }
        }
        return favoritePokemonIds;
    }

    // Returns ids of caught Pokemon in the user save data
    public ArrayList<Integer> getCaughtPokemonIds(Context context) {
        // Recounted on every call. Every caught ID goes in the list, but caughtCount only counts
        // those for which isBetween(speciesId, 1, 1025) holds.
        caughtCount = 0;
        PokemonDatabase pokemonDatabase = PokemonDatabase.getInstance(context);
        ArrayList<Integer> caughtPokemonIds = new ArrayList<>();
        PokemonStatus status; Integer speciesId;
        for(Map.Entry<Integer, PokemonStatus> entry : mUserPokemonStatusMap.entrySet()) {
            status = entry.getValue();
            speciesId = entry.getKey();

            if(PickerData.getGeneration().isInSpecialRange(speciesId)) { continue; }

            if(status.isCaught) {
                caughtPokemonIds.add(speciesId);
                if(pokemonDatabase.dataSource.isBetween(speciesId, 1, 1025)) {
                    caughtCount++;
                }
            }
        }
        return caughtPokemonIds;
    }

    /**
     * Get formatted String of caught percentage
     *
     * @return String in format: (Caught Count / 1025) * 100 + %
     */
    public String getCaughtPercentageString() {
        // caughtCount is a double, so the division keeps fractions. For example, 512 caught gives
        // 512 / 1025 * 100 = 49.95, shown as "50.0%". Locale.US fixes '.' as the separator. The
        // value is only current after getCaughtPokemonIds has run.
        return String.format(Locale.US,"%.1f",(caughtCount / 1025) * 100).concat("%");
    }
}
