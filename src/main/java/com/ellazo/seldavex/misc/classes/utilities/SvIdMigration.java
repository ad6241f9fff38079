/*
 * Rewrites stored Pokemon IDs in the user's saved data, using an old-to-new ID map read from the
 * asset migration_sv-id-map.json. migrateSVIds first decides from two timestamps in the app
 * settings whether to run. It then remaps the keys of the status map and the mPokemonId of every
 * team member, both of which are stored as JSON strings in the user data preferences. On success
 * it stores the migration time and clears the backup timestamp, so the check then reports that no
 * migration is needed. On a JSONException it puts the old status map back and leaves the
 * timestamps unchanged.
 */
package com.ellazo.seldavex.misc.classes.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SvIdMigration {

    public static long getBackupTimestamp() {
        SharedPreferences pref = AppSettings.getPref();
        Context context = AppProcess.get().getApplicationContext();
        // Returns 0 when no backup time has been stored.
        return pref.getLong(context.getString(R.string.settings_key_backup_timestamp), 0);
    }

    public static long getSVIdMigrationTimestamp() {
        SharedPreferences pref = AppSettings.getPref();
        Context context = AppProcess.get().getApplicationContext();
        return pref.getLong(context.getString(R.string.settings_key_migration_timestamp_sv_ids), 0);
    }

    public static boolean isSVIdsMigrationNeeded() {
        // 0 means no migration time has ever been recorded, so the migration must run.
        if (getSVIdMigrationTimestamp() == 0) {
            return true;
        }
        // Example: a migration at 1000 and a backup at 500 give true, so the migration runs again;
        // a backup of 0 or 2000 gives false.
        return getBackupTimestamp() != 0 && getBackupTimestamp() < getSVIdMigrationTimestamp();
    }

    public static void migrateSVIds(Context context) {
        if (isSVIdsMigrationNeeded()) {
            DebugLog.display("SV IDs migration needed. Performing migration.");
            SharedPreferences pref = UserDataManager.get().getPref(context);
            if (pref != null) {
                String statusMapKey = context.getString(R.string.settings_key_user_pokemon_status_map);
                // Snapshot kept for the rollback in the catch; it is null when no status map is
                // stored.
                String statusMapBefore = pref.getString(statusMapKey, null);
                try {
                    /* Update the Status Map and the teams */
                    final String svIdMapLocation = "migration_sv-id-map.json";
                    JSONObject svIdMap = PokemonViewHelper.get().readDatabaseAsset(svIdMapLocation);
                    // The status map is saved before the teams are processed. If the teams step
                    // throws, the status map is restored in the catch below and the timestamp
                    // stays unset, so the next run starts from the original data.
                    migrateSVIdsStatusMap(context, pref, svIdMap);
                    migrateSVIdsTeamsArray(context, pref, svIdMap);
                    long migrationTimestamp = System.currentTimeMillis();
                    updateSVIdMigrationTimestamp(migrationTimestamp, 0);
                    AnalyticsLogger.logEvent(context, AnalyticsLogger.USER_MIGRATED_SV_IDS);
                    DebugLog.display("SV IDs migration completed successfully.");

                } catch (JSONException e) {
                    // When the snapshot is null, putString with null removes the key, which
                    // matches the state before the migration.
                    pref.edit().putString(statusMapKey, statusMapBefore).apply();
                    String message = "SV IDs migration failed. Cause: " + e.getMessage();
                    DebugLog.display(message);
                    FirebaseCrashlytics.getInstance().recordException(new Exception(message));
                }
            } else {
                DebugLog.display("SV IDs migration failed. User Setting pref is null.");
            }
        } else {
            DebugLog.display("SV IDs migration not needed. Continuing with app startup.");
        }
    }

    private static void migrateSVIdsStatusMap(Context context, SharedPreferences pref, JSONObject svIdMap) throws JSONException {
        String userStatusMapKey = context.getString(R.string.settings_key_user_pokemon_status_map);
        String oldStatusMapStr = pref.getString(userStatusMapKey, null);
        if (oldStatusMapStr != null) {
            JSONObject oldStatusMap = new JSONObject(oldStatusMapStr);
            JSONObject newStatusMap = new JSONObject();

            /* Add back all mapped Ids */
            Iterator<String> keys = oldStatusMap.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys missing from the map keep their old ID. If two keys end up with the same
                // ID, the key iterated later keeps its value.
                if (svIdMap.has(key)) {
                    // Map values are read as strings here but with getInt in the teams step, so
                    // each value must be a number or a numeric string.
                    String mappedId = svIdMap.getString(key);
                    newStatusMap.put(mappedId, oldStatusMap.get(key));
                }
                else {
                    newStatusMap.put(key, oldStatusMap.get(key));
                }
            }

            /* Sort them by key */
            List<String> keysAsArray = new ArrayList<String>();
            Iterator<String> keys2 = newStatusMap.keys();
            while (keys2.hasNext()) {
                keysAsArray.add(keys2.next());
            }
            // Sorts as strings, not as numbers: "10" comes before "9".
            Collections.sort(keysAsArray);
            // Rebuilt in sorted order and saved with apply() before the teams step runs, which is
            // why migrateSVIds restores it on failure.
            JSONObject sortedStatusMap = new JSONObject();
            for (String key : keysAsArray) {
                sortedStatusMap.put(key, newStatusMap.get(key));
            }

            /* Save the end result */
            pref.edit().putString(userStatusMapKey, sortedStatusMap.toString()).apply();
        }
    }

    private static void migrateSVIdsTeamsArray(Context context, SharedPreferences pref, JSONObject svIdMap) throws JSONException {
        String userTeamArrayKey = context.getString(R.string.settings_key_user_teams_array);
        String oldTeamArrayStr = pref.getString(userTeamArrayKey, null);
        if (oldTeamArrayStr != null) {
            JSONArray oldTeamArray = new JSONArray(oldTeamArrayStr);

            /* Update all teams Pokemon Ids */
            int teamArraySize = oldTeamArray.length();
            for (int i = 0; i < teamArraySize; i++) {
                // Each team needs teamParty.mTeamPokemons, and each member needs an mPokemonId. A
                // missing key throws JSONException, which triggers the rollback in migrateSVIds.
                JSONObject currentTeamArray = oldTeamArray.getJSONObject(i);
                JSONObject teamParty = currentTeamArray.getJSONObject("teamParty");
                JSONArray teamMembers = teamParty.getJSONArray("mTeamPokemons");
                int pokemonArraySize = teamMembers.length();
                for (int j = 0; j < pokemonArraySize; j++) {
                    JSONObject pokemonObj =  teamMembers.getJSONObject(j);
                    // The map is keyed by the ID as text, so the int is converted first; for
                    // example, 25 becomes "25".
                    String oldId =  String.valueOf(pokemonObj.getInt("mPokemonId"));
                    if (svIdMap.has(oldId)) {
                        int newId = svIdMap.getInt(oldId);
                        // Changes the member inside oldTeamArray in place; the whole array is
                        // saved once after the loop.
                        pokemonObj.put("mPokemonId", newId);
                    }
                }
            }

            /* Save the entire team array once we are done */
            pref.edit().putString(userTeamArrayKey, oldTeamArray.toString()).apply();
        }
    }

    /**
     * Both values go to the AppSettings preferences, not the user data preferences the migration
     * edits. migrateSVIds passes 0 as the backup time, so isSVIdsMigrationNeeded returns false
     * while the migration timestamp is nonzero.
     */
    public static void updateSVIdMigrationTimestamp(long newTimestamp, long backupTimestamp) {
        Context context = AppProcess.get().getApplicationContext();
        SharedPreferences.Editor editor = AppSettings.getPref().edit();
        editor.putLong(context.getString(R.string.settings_key_migration_timestamp_sv_ids), newTimestamp).apply();
        editor.putLong(context.getString(R.string.settings_key_backup_timestamp), backupTimestamp).apply();
        editor.apply();
    }
}
