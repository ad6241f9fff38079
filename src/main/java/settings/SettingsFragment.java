/*
 * Settings screen built from a preference XML resource that reacts to changes of particular
 * shared-preference keys while it is resumed. onCreatePreferences loads the preferences, resolves
 * the key strings, sets the language summaries and attaches the click handlers. onResume and
 * onPause add and remove the change listener and flip a static resumed flag.
 * onSharedPreferenceChanged picks a branch by key: a language change either restarts the app or
 * rewrites every cached localized name and refreshes the open list screens, dark mode is allowed
 * only under the pro flag, and the three hide switches copy their state into the database instance
 * and reapply the list filters.
 */
package settings;

import app.dex.ui.DexFragment;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import app.seldavex.MultiTypeHolder;
import app.dex.data.AbilityEntry;
import app.dex.data.DexRepository;
import app.dex.list.DexListAdapter;
import app.data.Nature;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.pokedex.ui.PickersManager;
import sheets.ItemEntry;
import ui.dex.pickers.MoveData;
import brirerix.VersionGroup;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.database.type.TypeInfo;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import consent.ConsentManager;
import consent.ConsentReader;

import flags.AppFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Captured in onCreatePreferences and later passed to the restart, database, upgrade and
     * consent calls; it stays null until that method has run.
     */
    public FragmentActivity activity;
    public ConsentManager consentManager;

    /**
     * Static, so it is shared by every instance; it is true only between onResume and onPause of
     * the most recent call.
     */
    public static boolean sResumed;
    /**
     * Each key is resolved from a string resource in onCreatePreferences; until then they are
     * null, and key.equals(null) never matches, so no branch of the change handler can run.
     */
    public String autoPlayCryKey;
    public String dataLanguageKey;
    public String darkModeKey;
    public String hideAltFormsKey;
    public String hideCaughtKey;
    public String hideMegaEvolutionsKey;
    public String interfaceLanguageKey;

    @Override public final void onPause() {
        super.onPause();
        sResumed = false;
        SharedPreferences pref = getPreferenceManager().getSharedPreferences();
        if (pref != null) {
            // Paired with the registration in onResume, so that changes made while the screen is
            // paused are not handled here.
            pref.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override public final void onResume() {
        super.onResume();
        sResumed = true;
        SharedPreferences pref = getPreferenceManager().getSharedPreferences();
        if (pref != null) {
            pref.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // A null key matches none of the handled preferences, so it is dropped before any equals
        // call.
        if (key == null) return;

        if (key.equals(interfaceLanguageKey)) {
            ListPreference pref = (ListPreference) findPreference(key);
            if (pref != null) {
                Bundle bundle = new Bundle();
                bundle.putString("language_id", pref.getValue());
                AnalyticsLogger.logEvent(getContext(), "user_selected_interface_lang", bundle);
            }
            // Passing null for the data key refreshes only the interface-language summary.
            updateLanguageSummaries(key, null);
            // The restart happens after the analytics event and the summary update, and it is the
            // last step of this branch.
            PokemonViewHelper.get().restartApp(activity);
            return;
        }

        if (key.equals(dataLanguageKey)) {
            ListPreference pref1 = (ListPreference)findPreference(key);
            // All of the name refresh below sits inside this check, so a missing preference skips
            // the whole refresh, and the summary update too.
            if (pref1 != null) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("language_id", pref1.getValue());
                AnalyticsLogger.logEvent(getContext(), "user_selected_data_lang", bundle1);

                // Refresh the cached localized names for the newly selected data language.
                String dataLocaleCode = pref1.getValue();
                // The new locale code is stored before any of the getNameByLocale rebuilds below
                // run.
                PokemonViewHelper.get().setDataLocaleCode(dataLocaleCode);
                PokemonDatabase db = PokemonDatabase.getInstance(activity);
                // Called before displayList is read, so the loop walks a loaded list.
                db.ensureLoaded();
                ArrayList displayList = db.displayList;
                int n = displayList.size();
                for (int i = 0; i < n; i++) {
                    PokemonDetails details = (PokemonDetails)displayList.get(i);
                    MultiTypeHolder speciesEntry = details.speciesEntry;
                    // The species display name is rebuilt from the locale map
                    // held in the third slot.
                    speciesEntry.name = db.dataSource.getNameByLocale((TreeMap)speciesEntry.third);
                }

                MultiTypeHolder contextInstance = MultiTypeHolder.getContextInstance(activity);
                Iterator iterator;
                for(iterator = ((TreeMap)contextInstance.third).values().iterator(); iterator.hasNext(); ) {
                    VersionGroup versionGroup = (VersionGroup)iterator.next();
                    // Version-group names are rebuilt through the helper held in the context
                    // instance's second slot, from each group's own localized-name map.
                    versionGroup.name = ((PokemonViewHelper)contextInstance.second).getNameByLocale(versionGroup.localizedNames);
                }
                TypeManager typeM;
                Iterator typeMValues = (typeM = TypeManager.getInstance(activity)).typesById.values().iterator();
                while (typeMValues.hasNext()) {
                    TypeInfo typeInfo = (TypeInfo)typeMValues.next();
                    // Type display names are kept in upper case, so the recomputed name is
                    // upper-cased the same way.
                    typeInfo.displayName = typeM.resources.getNameByLocale(typeInfo.localizedNames).toUpperCase();
                }

                // Moves and natures are walked through their sorted lists, while abilities and
                // items are walked through the values of their id maps; every entry's current name
                // is replaced in place.
                DexRepository moveRepository = DexRepository.getMoveRepository();
                ArrayList moveRepositorySortedEntries = moveRepository.sortedEntries;
                int moveRepositorySortedEntriesSize = moveRepositorySortedEntries.size();
                for (int i = 0; i < moveRepositorySortedEntriesSize; i++) {
                    MoveData moveData = (MoveData)moveRepositorySortedEntries.get(i);
                    String nameByLocale = moveRepository.reader.getNameByLocale(moveData.localizedNames);
                    moveData.currentName = nameByLocale;
                }
                DexRepository abilityRepository = DexRepository.getAbilityRepository();
                Iterator abilityRepositoryIterator = abilityRepository.entriesById.values().iterator();
                while (abilityRepositoryIterator.hasNext()) {
                    AbilityEntry abilityEntry = (AbilityEntry)abilityRepositoryIterator.next();
                    abilityEntry.currentName = abilityRepository.reader.getNameByLocale(abilityEntry.localizedNames);
                }
                DexRepository itemRepository = DexRepository.getItemRepository();
                Iterator itemRepositoryIterator = itemRepository.entriesById.values().iterator();
                while (itemRepositoryIterator.hasNext()) {
                    ItemEntry itemEntry = (ItemEntry)itemRepositoryIterator.next();
                    itemEntry.currentName = itemRepository.reader.getNameByLocale(itemEntry.localizedNames);
                }
                DexRepository natureRepository = DexRepository.getNatureRepository();
                ArrayList natureRepositorySortedEntries = natureRepository.sortedEntries;
                int natureRepositoryEntriesSize = natureRepositorySortedEntries.size();
                int i = 0;
                while (i < natureRepositoryEntriesSize) {
                    Nature nature = (Nature)natureRepositorySortedEntries.get(i);
                    // The counter is advanced before the name is read, which is harmless because
                    // the entry was already fetched.
                    i++;
                    String nameByLocale = natureRepository.reader.getNameByLocale(nature.namesByLocale);
                    nature.currentName = nameByLocale;
                }
                // A fragment that the app fragment manager does not currently hold is skipped.
                // Without the main screen (settings restored alone after the process died) nothing is held.
                if (AppProcess.APP_FRAGMENT_MANAGER != null) {
                    DexFragment pokedexFragment = (DexFragment)AppProcess.APP_FRAGMENT_MANAGER.findFragmentByTag(getString(R.string.general_pokedex));
                    if (pokedexFragment != null) {
                        PickersManager pickers = pokedexFragment.pickers;
                        if (pickers != null) {
                            // The pickers are invalidated so that they pick up the rewritten
                            // names; a fragment without pickers yet skips this step.
                            pickers.invalidatePickers();
                        }
                        // Afterwards the list is scrolled back to the position DexListAdapter last
                        // recorded.
                        pokedexFragment.recyclerView.scrollToPosition(DexListAdapter.previousPosition);
                    }
                    DexListFragment dexFragment = (DexListFragment)AppProcess.APP_FRAGMENT_MANAGER.findFragmentByTag(getString(R.string.list_dex));
                    if (dexFragment != null) {
                        // The adapter is told all of its data changed, so the visible rows are
                        // bound again with the new names.
                        dexFragment.listDexAdapter.notifyDataSetChanged();
                    }
                }
                // Passing null for the interface key refreshes only the data-language summary;
                // unlike the interface branch, the app is not restarted.
                updateLanguageSummaries(null, key);
            }
            return;
        }

        if (key.equals(darkModeKey)) {
            // Dark mode takes effect only when the pro flag is set; otherwise the change is undone
            // and the upgrade screen is opened.
            if (AppFlags.isPro()) {
                SwitchPreferenceCompat darkModePref = (SwitchPreferenceCompat)findPreference(key);
                if (darkModePref != null && darkModePref.isChecked()) {
                    AnalyticsLogger.logEvent(getContext(), "user_enabled_dark_mode");
                }
                // The stored dark-mode value is cleared before updateDarkModeStatus runs, and then
                // the app is restarted.
                AppSettings.IS_DARK_MODE = null;
                AppSettings.updateDarkModeStatus();
                PokemonViewHelper.get().restartApp(activity);
                return;
            }
            SwitchPreferenceCompat darkModePref = (SwitchPreferenceCompat)findPreference(key);
            if (darkModePref != null) {
                // The switch is turned back off on screen, and the false value is also written
                // through AppSettings.getPref(), so the enabled state is reverted in both places.
                darkModePref.setChecked(false);
            }
            AppSettings.getPref().edit().putBoolean(darkModeKey, false).apply();
            PokemonViewHelper.get().startProUpgradeActivity(activity, 9999);
            return;
        }

        if (key.equals(autoPlayCryKey)) {
            SwitchPreferenceCompat autoPlayCry = (SwitchPreferenceCompat)findPreference(key);
            // Auto-play only logs an event when it is switched on; nothing else is updated here.
            if (autoPlayCry != null && autoPlayCry.isChecked()) {
                AnalyticsLogger.logEvent(getContext(), "user_enabled_auto_play_cry");
            }
            return;
        }

        if (key.equals(hideMegaEvolutionsKey)) {
            SwitchPreferenceCompat hideMegaEvo = (SwitchPreferenceCompat)findPreference(key);
            if (hideMegaEvo != null) {
                if (hideMegaEvo.isChecked()) {
                    AnalyticsLogger.logEvent(getContext(), "user_enabled_hide_mega_evo");
                }
                // The switch state is copied into the database flag before the filters are
                // reapplied; if the preference is not found, the flag is left unchanged but the
                // filters are still reapplied.
                PokemonDatabase.getInstance(activity).hideMegaEvolutions = hideMegaEvo.isChecked();
            }
            refreshPokedexFilters();
            return;
        }

        if (key.equals(hideAltFormsKey)) {
            SwitchPreferenceCompat hideAltForms = (SwitchPreferenceCompat)findPreference(key);
            if (hideAltForms != null) {
                if (hideAltForms.isChecked()) {
                    AnalyticsLogger.logEvent(getContext(), "user_enabled_hide_alt_forms");
                }
                // Same pattern as the mega-evolution switch: update the database flag, then
                // reapply the filters even when the preference lookup fails.
                PokemonDatabase.getInstance(activity).hideAltForms = hideAltForms.isChecked();
            }
            refreshPokedexFilters();
            return;
        }

        if (key.equals(hideCaughtKey)) {
            SwitchPreferenceCompat hideCaught = (SwitchPreferenceCompat)findPreference(key);
            if (hideCaught != null) {
                if (hideCaught.isChecked()) {
                    AnalyticsLogger.logEvent(getContext(), "user_enabled_hide_caught");
                }
                // Same pattern again for the caught filter: copy the checked state, then reapply
                // the filters below.
                PokemonDatabase.getInstance(activity).hideCaughtPokemon = hideCaught.isChecked();
            }
            refreshPokedexFilters();
        }
    }

    @Override public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences must be loaded first, because every findPreference call below and in the
        // change handler searches this hierarchy.
        setPreferencesFromResource(R.xml.settings, rootKey);

        // The activity is null if the fragment is not attached at this point.
        activity = getActivity();
        consentManager = ConsentManager.get();

        interfaceLanguageKey = getString(R.string.settings_key_general_interface_language);
        dataLanguageKey = getString(R.string.settings_key_general_data_language);
        darkModeKey = getString(R.string.settings_key_general_dark_mode);
        autoPlayCryKey = getString(R.string.settings_key_pokedex_auto_play_cry);
        hideMegaEvolutionsKey = getString(R.string.settings_key_pokedex_hide_mega_evolutions);
        hideAltFormsKey = getString(R.string.settings_key_pokedex_hide_alt_forms);
        hideCaughtKey = getString(R.string.settings_key_pokedex_hide_caught_pokemon);

        // Both summaries are set at creation, so they reflect the stored values before the user
        // changes anything.
        updateLanguageSummaries(interfaceLanguageKey, dataLanguageKey);

        Preference notifPref = findPreference(getString(R.string.settings_key_general_notifications));
        if (notifPref != null) {
            // Action code 0 selects the notification branch of PreferenceClickListener.
            notifPref.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
        }

        Preference consentPref = findPreference(getString(R.string.settings_key_general_consent));
        if (consentPref != null) {
            // The consent entry only works for users for whom isEEAUser is true and who are not
            // under the age of consent; for everyone else it is hidden instead of being given a
            // handler.
            if (ConsentReader.isEEAUser() && !consentManager.isUnderAgeOfConsent()) {
                // Any action code other than 0 selects the consent branch of
                // PreferenceClickListener.
                consentPref.setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
            }
            else {
                // Hide the consent entry and let the adapter resync its visible items.
                consentPref.setVisible(false);
            }
        }
    }

    /**
     * Either argument may be null to skip that preference, which lets each language branch refresh
     * only its own summary; each summary is the selected entry's label followed by a fixed
     * resource suffix.
     */
    public final void updateLanguageSummaries(String interfaceLanguageKey, String dataLanguageKey) {
        if (interfaceLanguageKey != null) {
            ListPreference interfacePref =  (ListPreference) findPreference(interfaceLanguageKey);
            if (interfacePref != null) {
                interfacePref.setSummary(interfacePref.getEntry() + activity.getString(R.string.settings_app_interface_language_summary));
            }
        }
        if (dataLanguageKey != null) {
            ListPreference dataPref = (ListPreference) findPreference(dataLanguageKey);
            if (dataPref != null) {
                dataPref.setSummary(dataPref.getEntry() + activity.getString(R.string.settings_app_data_language_summary));
            }
        }
    }

    public final void refreshPokedexFilters() {
        // Nothing happens when the app fragment manager is absent, as when the settings screen is
        // restored without the main screen.
        if (AppProcess.APP_FRAGMENT_MANAGER == null) return;
        DexFragment dexFragment = (DexFragment)AppProcess.APP_FRAGMENT_MANAGER.findFragmentByTag(getString(R.string.general_pokedex));
        if (dexFragment != null && dexFragment.pickers != null) {
            // The filters are reapplied with the current version-group id, generation and type
            // taken from the fragment's pickers, so the hide flags set in the database take effect
            // without changing those selections.
            dexFragment.dexAdapter.applyFilters(dexFragment.pickers.getBrireRix().groupId, dexFragment.pickers.getGenerationPicker().generation, dexFragment.pickers.getTypePicker().currentType);
        }
    }
    
}
