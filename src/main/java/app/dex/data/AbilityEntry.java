/*
 * Holds one ability as a dex list item: localized names, effect text, and descriptions and
 * holder-id lists that are filled in separately from construction. getBundle lazily builds a
 * Bundle with the id and current name, and keeps it for reuse. getDescription asks the ability
 * repository to load details when descriptions are still null, maps the requested version onto a
 * version group, and picks the flavor text for the data locale, with English as the fallback.
 */
package app.dex.data;

import android.os.Bundle;

import app.bundle.BundleSource;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import flavor.FlavorText;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;

public final class AbilityEntry extends DexListItem implements BundleSource
{
    public Bundle bundle;
    /**
     * FlavorText objects; null until details are loaded, in which case getDescription returns
     * null.
     */
    public ArrayList descriptions;
    public final String effect;
    /**
     * Ids passed to the Pokémon database when the sheet shows hidden holders; pokemonList plays
     * the same role for normal holders.
     */
    public ArrayList hiddenPokemonList;
    public String inDepthEffect;
    public final TreeMap localizedNames;
    public ArrayList pokemonList;
    /**
     * Compared against 7 in getDescription to decide the version-group mapping.
     */
    public final int version;

    public AbilityEntry(final int n, final int version, final JSONArray jsonArray, final String effect) {
        final  PokemonViewHelper appHelper = PokemonViewHelper.get();
        // Collects the "name" values from jsonArray, and the current name is then picked from them
        // by locale.
        this.localizedNames = appHelper.getValuesMap(jsonArray, "name");
        this.itemId = n;
        this.version = version;
        this.effect = effect;
        this.currentName = appHelper.getNameByLocale(this.localizedNames);
    }

    @Override
    public final Bundle getBundle() {
        final  Bundle bundle = this.bundle;
        // Rebuilt when missing or empty; the id is stored as a string under "ability_id".
        if (bundle == null || bundle.isEmpty()) {
            (this.bundle = new Bundle()).putString("ability_id", String.valueOf(this.itemId));
            this.bundle.putString("entry_name", this.currentName);
        }
        return this.bundle;
    }

    public final String getDescription(int selectedVersion) {
        // The repository result is ignored; the null check below covers the case where
        // descriptions are still unset afterwards.
        if (this.descriptions == null) DexRepository.getAbilityRepository().loadAbilityDetails(this.itemId);

        if (this.descriptions == null) return null;

        int fastInt;
        final int version1 = this.version;

        // Traced cases: selected 0 gives 16, or 17 when version is 7; selected 17 or 18 gives 16
        // unless version is 7; with version 7, 18 gives 17 and 17 stays 17. Any other value is
        // used unchanged.
        if (selectedVersion == 0) {
            if(version1 != 7) fastInt = 16;
            else fastInt = 17;
        }else if((selectedVersion == 17 || selectedVersion == 18) && version1 != 7){
            fastInt = 16;
        }else if(selectedVersion == 18){
            fastInt = 17;
        }else{
            fastInt=selectedVersion;
        }

        final int v = fastInt;
        final  String localeCode = PokemonViewHelper.get().getDataLocaleCode();

        String s2 = null;

        // Falls back to the English text when the data locale has none.
        for (final Object o : this.descriptions) {
            final FlavorText flavorText = (FlavorText) o;

            // An exact locale match returns at once. An English match is only remembered, so a
            // later English entry replaces an earlier one, and the result is null when neither
            // matches.
            if (flavorText.versionGroup == v && flavorText.localeCode.equals(localeCode)) {
                return flavorText.text;
            }
            if (flavorText.versionGroup == v && flavorText.localeCode.equals("en")) {
                s2 = flavorText.text;
            }
        }

        return s2;
    }
}
