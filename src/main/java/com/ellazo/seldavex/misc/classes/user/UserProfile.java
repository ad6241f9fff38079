package com.ellazo.seldavex.misc.classes.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.database.Exclude;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.GzipUtil;
import com.ellazo.seldavex.misc.classes.utilities.SvIdMigration;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.google.gson.Gson;
import com.instacart.truetime.time.TrueTimeImpl;

/** Data class for Firebase to store/retrieve user data */
public class UserProfile {

    /** The time this Profile was created */
    public long timeStamp;

    /** When migration finished by the user */
    public long migrationSVIdsTimeStamp;

    /** JSON representation of User Pokemon Status Map */
    public String statusMapJson;

    /** JSON representation of Teams Data */
    public String teamsDataJson;

    // -- Preference Data
    public String interfaceLangPref;
    public String dataLangPref;
    public boolean darkModePref;
    public boolean autoPlayCryPref;
    public boolean hideMegaPref;
    public boolean hideAltFormsPref;
    public boolean hideCaughtPref;
    public float seldavexVoicePitch;
    public float seldavexVoiceSpeechRate;
    public boolean nationalDexMode;

    /** Empty constructor used by Firebase */
    @SuppressWarnings("unused")
    public UserProfile() { }

    /** Constructor with fields set to user data */
    public UserProfile(Context context) {
        // Stored in the backup and passed back with migrationSVIdsTimeStamp when the profile is
        // restored.
        timeStamp = System.currentTimeMillis();
        migrationSVIdsTimeStamp = SvIdMigration.getSVIdMigrationTimestamp();

        // Save the status map first, then read the user data
        // -- User Pokemon Status Map
        UserDataManager manager = UserDataManager.get();
        SharedPreferences pref = manager.getPref(context);
        // With no user preferences file, the fields below keep Java defaults: null strings, 0.0
        // floats and false, not the fallbacks given to the getters.
        if(pref != null) {
            // Flush the in-memory status map first so the JSON read next holds current edits
            // rather than the last saved copy. This save is skipped after a restore.
            manager.saveUserPokemonStatusMap(context);
            statusMapJson = pref.getString(context.getString(R.string.settings_key_user_pokemon_status_map), null);

            // -- Teams Data
            teamsDataJson = pref.getString(context.getString(R.string.settings_key_user_teams_array), null);

            // -- Seldavex Voice Pitch/Rate
            seldavexVoicePitch = pref.getFloat(context.getString(R.string.settings_key_seldavex_voice_pitch), 0.75F);
            seldavexVoiceSpeechRate = pref.getFloat(context.getString(R.string.settings_key_seldavex_voice_speech_rate), 0.9F);

            // -- National Dex Mode
            nationalDexMode = pref.getBoolean(context.getString(R.string.settings_key_national_dex_mode), false);
        }

        // -- Seldavex Settings
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        if(pref != null) {
            interfaceLangPref = pref.getString(context.getString(R.string.settings_key_general_interface_language), null);
            dataLangPref = pref.getString(context.getString(R.string.settings_key_general_data_language), null);
            darkModePref = pref.getBoolean(context.getString(R.string.settings_key_general_dark_mode), false);
            autoPlayCryPref = pref.getBoolean(context.getString(R.string.settings_key_pokedex_auto_play_cry), true);
            hideMegaPref = pref.getBoolean(context.getString(R.string.settings_key_pokedex_hide_mega_evolutions), false);
            hideAltFormsPref = pref.getBoolean(context.getString(R.string.settings_key_pokedex_hide_alt_forms), false);
            hideCaughtPref = pref.getBoolean(context.getString(R.string.settings_key_pokedex_hide_caught_pokemon), false);
        }
    }

    /**
     * Gets a timestamped name for the backup
     * @return Backup name with timestamp value
     */
    @Exclude
    public String getFileName() {
        // Two digits each for day, month and year, so all backups made on the same day share one
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
        String datePart;
        TrueTimeImpl now = new TrueTimeImpl();
        // The time from TrueTime is used once its source is ready; otherwise the device clock
        // decides the date.
        if(now.hasTheTime()) {
            datePart = dateFormat.format(now.now());
        } else {
            Calendar calendar = Calendar.getInstance();
            datePart = dateFormat.format(calendar.getTime());
        }

        return "seldavex_profile_".concat(datePart);
    }

    /**
     * Get this profile's JSON object equivalent
     *
     */
    @Exclude
    public String getJson() {
        try {
            // Any failure while serialising yields an empty string instead of an exception, and
            // getCompressed checks for that.
            return new Gson().toJson(this);
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Get this profile's Compress data
     *
     */
    @Exclude
    public byte[] getCompressed() throws IOException {
        String dataJson = getJson();
        // An empty JSON gives a zero-length array rather than compressed empty text.
        if(!dataJson.isEmpty()) {
            return GzipUtil.compress(dataJson);
        }
        return new byte[0];
    }

    /**
     * Replace all current user data with this, and restart
     *
     * @param context The current calling context
     * @param imported If this call is made after importing profile from local device
     */
    @Exclude
    public void restore(Context context, boolean imported) {
        // -- Restore Migration SV Data status
        SvIdMigration.updateSVIdMigrationTimestamp(migrationSVIdsTimeStamp, timeStamp);

        // -- User data
        SharedPreferences pref = UserDataManager.get().getPref(context);
        // Without a user preferences file this block is skipped, but the default preferences are
        // still written and the app still restarts.
        if(pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if(editor != null) {
                // A null string value removes the key, so a profile with no status map or teams
                // clears what is stored now.
                editor.putString(context.getString(R.string.settings_key_user_pokemon_status_map), statusMapJson);
                editor.putString(context.getString(R.string.settings_key_user_teams_array), teamsDataJson);
                editor.putFloat(context.getString(R.string.settings_key_seldavex_voice_pitch), seldavexVoicePitch);
                editor.putFloat(context.getString(R.string.settings_key_seldavex_voice_speech_rate), seldavexVoiceSpeechRate);
                editor.putBoolean(context.getString(R.string.settings_key_national_dex_mode), nationalDexMode);
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously.
                editor.apply();
            }
        }

        // -- Preferences data
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if(editor != null) {
            editor.putString(context.getString(R.string.settings_key_general_interface_language), interfaceLangPref);
            editor.putString(context.getString(R.string.settings_key_general_data_language), dataLangPref);
            editor.putBoolean(context.getString(R.string.settings_key_general_dark_mode), darkModePref);
            editor.putBoolean(context.getString(R.string.settings_key_pokedex_auto_play_cry), autoPlayCryPref);
            editor.putBoolean(context.getString(R.string.settings_key_pokedex_hide_mega_evolutions), hideMegaPref);
            editor.putBoolean(context.getString(R.string.settings_key_pokedex_hide_alt_forms), hideAltFormsPref);
            editor.putBoolean(context.getString(R.string.settings_key_pokedex_hide_caught_pokemon), hideCaughtPref);
            editor.apply();
        }

        // -- Restart app
        UserDataManager.USER_DATA_RESTORED = true;
        if(imported) {
            UserDataManager.PROFILE_IMPORTED = true;
        }
        // The flags must be set before restarting. USER_DATA_RESTORED stops
        // saveUserPokemonStatusMap from overwriting the restored JSON with the old in-memory map,
        // and it forces the next load to re-read the preferences.
        PokemonViewHelper.get().restartApp(context);
    }
}
