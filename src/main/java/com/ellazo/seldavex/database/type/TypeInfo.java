package com.ellazo.seldavex.database.type;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Holds the localized names of a type and the upper-case
 * name for the current locale.
 */
public final class TypeInfo {

    public String displayName;
    public final TreeMap localizedNames;

    public TypeInfo(JSONArray names) {
        final PokemonViewHelper resources = PokemonViewHelper.get();
        this.localizedNames = resources.getValuesMap(names, "name");
        // toUpperCase() uses the default locale, so casing follows the device language.
        this.displayName = resources.getNameByLocale(this.localizedNames).toUpperCase();
    }
}
