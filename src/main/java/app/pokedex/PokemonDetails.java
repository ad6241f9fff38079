/*
 * Holds one species or form and turns raw JSON and numbers into lookup tables and display text.
 * The parsers fill per-version ability and stat tables keyed by the caller's int, along with type
 * ids, localized entries and move entries, and the getters read them with fallbacks to a capped
 * version or key 0. setSpeciesId derives art paths, the special-event flag and the card id.
 * Sorting uses species id, or form id for mega and alternate forms.
 */
package app.pokedex;

import android.content.Context;
import android.os.Bundle;

import app.bundle.BundleSource;
import app.dex.data.DexRepository;
import app.seldavex.MultiTypeHolder;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import evolution.view.EvolutionViewBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeMap;

import forms.EvolutionChainBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oh.ProductDetailsParamsBuilder;

import com.google.gson.Gson;

import stats.BaseStatSet;
import colors.PokemonColors;

import te.AbilityChoice;
import details.BreedingInfo;
import details.CatchInfo;
import details.FormInfo;
import details.MeasureText;
import model.LoadFlags;
import model.MoveEntry;
import species.GenusInfo;
import types.TypePair;

public final class PokemonDetails implements Comparable, BundleSource {
    public Bundle arguments;
    public ProductDetailsParamsBuilder cardIdHolder;
    public int formId;
    public final PokemonColors moveSet;
    public GenusInfo evolutionData;
    /**
     * Version key to BaseStatSet; the constructor creates it because getStats reads it without a
     * null check.
     */
    public TreeMap statEntries;
    public LoadFlags spriteSet;
    public int generation;
    public ArrayList localizedEntries;
    public EvolutionChainBuilder genderInfo;
    public MultiTypeHolder formSprites;
    public MultiTypeHolder sprites;
    public MultiTypeHolder speciesEntry;
    public EvolutionViewBuilder typeChart;
    public boolean isLegendary;
    public boolean isMegaForm;
    public boolean hasAltForms;
    public MeasureText heightInfo;
    public ArrayList tags;
    public int speciesId;
    public ArrayList extraData;
    public BreedingInfo encounterData;
    public CatchInfo captureInfo;
    public MeasureText weightInfo;
    public TypePair typeInfo;
    public boolean hasGenderForms;
    public boolean isRegional;
    public ArrayList typeIds;
    public boolean isAltForm;
    /**
     * Version key to three-slot AbilityChoice arrays; null until parseAbilities first runs.
     */
    public TreeMap abilitySlots;
    public boolean isSpecialEvent;
    public boolean isFemaleOnly;
    public boolean isDefaultForm;

    public PokemonDetails() {
        spriteSet = new LoadFlags();
        moveSet = new PokemonColors();
        typeChart = new EvolutionViewBuilder();
        encounterData = new BreedingInfo();
        captureInfo = new CatchInfo();
        statEntries = new TreeMap();
        typeIds = new ArrayList();
    }

    /**
     * Files one ability into the shared three-element array by the choice's b field: 1 to index 0,
     * 2 to index 1, and 3 to index 2 only when its a field is true. Other values are dropped, yet
     * the ability's details are still requested; a JSONException skips the entry entirely.
     */
    public static void parseAbility(AbilityChoice[] abilityChoices, JSONObject jsonObject) {
        try {
            int abilityId = jsonObject.getJSONObject("ability").getInt("id");
            boolean isHidden = jsonObject.getBoolean("is_hidden");
            AbilityChoice abilityChoice = new AbilityChoice(abilityId, jsonObject.getInt("slot"), isHidden);
            int slot = abilityChoice.b;
            if (slot == 1) {
                abilityChoices[0] = abilityChoice;
            } else if (slot == 2) {
                abilityChoices[1] = abilityChoice;
            } else if (slot == 3 && abilityChoice.a) {
                abilityChoices[2] = abilityChoice;
            }
            DexRepository.getAbilityRepository().loadAbilityDetails(abilityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Bundle getBundle() {
        Bundle bundle = this.arguments;
        // An empty cached bundle counts as missing and is replaced; speciesEntry must be set by
        // then, since its name is read.
        if (bundle == null || bundle.isEmpty()) {
            Bundle newBundle = new Bundle();
            this.arguments = newBundle;
            newBundle.putString("pokemon_id", String.valueOf(this.speciesId));
            this.arguments.putString("entry_name", (String) this.speciesEntry.name);
        }
        return this.arguments;
    }

    /**
     * Stores a fresh three-slot array under key i, replacing any earlier one; a null array changes
     * nothing, and entries that fail to parse leave their slots null.
     */
    public final void parseAbilities(JSONArray array, int i) {
        if (array == null) {
            return;
        }
        if (this.abilitySlots == null) {
            this.abilitySlots = new TreeMap();
        }
        AbilityChoice[] choices = new AbilityChoice[3];
        int length = array.length();
        for (int index = 0; index < length; index++) {
            try {
                parseAbility(choices, array.getJSONObject(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.abilitySlots.put(i, choices);
    }

    /**
     * Each side uses formId when it is a mega or alternate form and speciesId otherwise, so a mega
     * form with formId 50 sorts before a default entry with speciesId 60, whatever its own
     * speciesId.
     */
    @Override
    public final int compareTo(Object obj) {
        PokemonDetails other = (PokemonDetails) obj;
        return (!this.isMegaForm && !this.isAltForm ? Integer.valueOf(this.speciesId) : Integer.valueOf(this.formId)).compareTo(!other.isMegaForm && !other.isAltForm ? Integer.valueOf(other.speciesId) : Integer.valueOf(other.formId));
    }

    /**
     * Builds a new BaseStatSet from every object and its position and stores it under key i,
     * replacing the earlier set; a null array is ignored and a failing entry is skipped.
     */
    public final void parseStats(JSONArray array, int i) {
        if (array == null) {
            return;
        }
        if (this.statEntries == null) {
            this.statEntries = new TreeMap();
        }
        BaseStatSet baseStatSet = new BaseStatSet();
        int length = array.length();
        for (int index = 0; index < length; index++) {
            try {
                baseStatSet.a(index, array.getJSONObject(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.statEntries.put(i, baseStatSet);
    }

    /**
     * Appends without clearing, so a second call duplicates entries; a missing key throws out of
     * the loop and keeps the entries added before it.
     */
    public final void parseLocalizedEntries(JSONArray array) throws JSONException {
        int length = array.length();
        for (int i = 0; i < length; ++i) {
            JSONObject objectAt = array.getJSONObject(i);
            if (objectAt != null) {
                int versionId = objectAt.getInt("version_id");
                String localCode = objectAt.getString("local_code");
                String entry = objectAt.getString("entry");
                if (this.localizedEntries == null)
                    this.localizedEntries = new ArrayList();
                this.localizedEntries.add(new FormInfo(versionId, localCode, entry));
            }
        }
    }

    /**
     * Tries key version, then min(version, 17), then 0: version 20 with no key 20 reads 17, then
     * 0. Returns null if the table was never created or no key matches.
     */
    public final AbilityChoice[] getAbilities(int version) {
        TreeMap abilitySlots = this.abilitySlots;
        if (abilitySlots == null) {
            return null;
        }
        AbilityChoice[] abilities = (AbilityChoice[]) abilitySlots.get(version);
        if (abilities != null) return abilities;
        AbilityChoice[] array = (AbilityChoice[]) this.abilitySlots.get((version < 17) ? version : 17);
        if (array != null) return array;
        return (AbilityChoice[]) this.abilitySlots.get(0);
    }

    public final BaseStatSet getStats(int version) {
        // Versions the helper counts as between 17 and 18 read key 17, others their own key,
        // falling back to key 0 and then null.
        BaseStatSet stats = (BaseStatSet) this.statEntries.get(PokemonViewHelper.get().isBetween(version, 17, 18) ? 17 : version);
        if (stats != null) return stats;
        return (BaseStatSet) this.statEntries.get(0);
    }

    /**
     * Returns the largest type id, or 0 for a null or empty list. When that maximum is 22 and
     * other ids exist, one 22 is dropped from a copy and the next largest returned: [3, 22] gives
     * 3, while [22] alone gives 22.
     */
    public final int getPrimaryTypeId() {
        ArrayList list = this.typeIds;
        if (list != null) {
            if (!list.isEmpty()) {
                int intValue = (Integer) Collections.max(this.typeIds);
                if (intValue == 22) {
                    ArrayList ids = this.typeIds;
                    if (ids != null && ids.size() > 1) {
                        // Works on a copy so the stored list keeps its entries.
                        Gson productSet = new Gson();
                        // The type token makes Gson rebuild the numbers as Integer; a raw list
                        // would hold Double values that never equal Integer.valueOf(22).
                        ArrayList copy = (ArrayList) productSet.fromJson(productSet.toJson(this.typeIds), new AbilityIdListToken().getType());
                        copy.remove(Integer.valueOf(22));
                        return (Integer) Collections.max(copy);
                    }
                }
                return intValue;
            }
        }
        return 0;
    }

    /**
     * Legendary and special-event entries get 22. Otherwise, with two or more ids, a copy loses
     * one occurrence each of id, 21 and 22, and the largest left is returned; if none is left, or
     * there are fewer than two ids, id comes back unchanged, so [4, 10] with id 10 gives 4.
     */
    public final int getSecondaryTypeId(int id) {
        if (!this.isLegendary && !this.isSpecialEvent) {
            ArrayList list = this.typeIds;
            if (list != null && list.size() > 1) {
                Gson productSet = new Gson();
                ArrayList copy = (ArrayList) productSet.fromJson(productSet.toJson(this.typeIds), new ExcludedIdListToken().getType());
                // Integer.valueOf picks remove(Object), so the value is removed, not the element
                // at that index.
                copy.remove(Integer.valueOf(id));
                copy.remove(Integer.valueOf(21));
                copy.remove(Integer.valueOf(22));
                if (!copy.isEmpty()) {
                    id = (Integer) Collections.max(copy);
                }
            }
            return id;
        } else {
            return 22;
        }
    }

    /**
     * Other species asking for 31 or 32 read version 3, and species 808 or 809 asking for anything
     * below 31 read 31. It returns the first entry for that version in the data locale, else the
     * last one in the English locale code, else null.
     */
    public final FormInfo getLocalizedEntry(int version) {
        PokemonViewHelper helper = PokemonViewHelper.get();
        String dataLocaleCode = helper.getDataLocaleCode();
        String stringRes = helper.getStringRes(R.string.locale_code_english);
        // Versions 31 and 32 only hold entries for species 808 and 809, which have no earlier ones.
        if (version == 31 || version == 32) {
            int id = this.speciesId;
            if (id != 808 && id != 809) {
                version = 3;
            }
        } else if (version < 31) {
            int id = this.speciesId;
            if (id == 808 || id == 809) {
                version = 31;
            }
        }
        ArrayList localizedEntries = this.localizedEntries;
        FormInfo info = null;
        if (localizedEntries != null) {
            int size = localizedEntries.size();
            for (int i = 0; i < size; ++i) {
                FormInfo candidate = (FormInfo) localizedEntries.get(i);
                int entryVersion = candidate.versionId;
                String localeCode = candidate.language;
                if (entryVersion == version && localeCode.equals(dataLocaleCode)) {
                    return candidate;
                }
                if (candidate.versionId == version && localeCode.equals(stringRes)) {
                    info = candidate;
                }
            }
        }
        return info;
    }

    /**
     * Example: height 17 becomes "170", 170 / 2.54 rounds to 67 inches, shown as 5'7". The metric
     * text is rebuilt from those feet and inches, 170.18 rounding to 170 and reading 1.70, so it
     * can differ slightly from height times ten.
     */
    public final void updateHeight(int height) {
        MeasureText info = new MeasureText();
        // Appending "0" scales the value by ten before it is converted to inches.
        int totalInches = (int) Math.round(Double.valueOf(height + "0").doubleValue() / 2.54D);
        int feet = totalInches / 12;
        int inches = totalInches % 12;
        info.a = feet + "\'" + inches + "\"";
        int centimetres = (int) Math.round(feet * 30.48D + inches * 2.54D);
        int metres = centimetres / 100;
        int remainder = centimetres % 100;
        info.b = String.format(Locale.US, "%d.%02d", metres, remainder) + " " + PokemonViewHelper.get().getWrappedContext().getString(R.string.pokemon_height_metric_postfix);
        this.heightInfo = info;
    }

    public final void setSpeciesId(int id) {
        this.speciesId = id;
        PokemonViewHelper helper = PokemonViewHelper.get();
        // The flag is only ever set, never cleared, so a later id outside these ranges keeps an
        // earlier true.
        if (helper.isBetween(id, 899, 905) || helper.isBetween(id, 200501, 200516) || helper.isBetween(id, 20010901, 20010905)) {
            this.isSpecialEvent = true;
        }
        this.sprites = new MultiTypeHolder(
                "file:///android_asset/images/art/black/" + id + ".png",
                "file:///android_asset/images/art/" + id + ".png",
                "http://assets.example/images/art/" + id + ".png",
                "http://assets.example/images/art-thumb/" + id + ".png",
                22
        );
        // isMegaForm, isAltForm and formId must be set before this call, since they decide
        // which id the card holder gets.
        if (!this.isMegaForm && !this.isAltForm) {
            this.cardIdHolder = new ProductDetailsParamsBuilder(Integer.valueOf(id));
        } else {
            this.cardIdHolder = new ProductDetailsParamsBuilder(Integer.valueOf(this.formId));
        }
    }

    /**
     * Appends to the existing list, so repeated calls duplicate ids; an element that fails to read
     * throws after earlier ones were added.
     */
    public final void parseTypes(JSONArray array) throws JSONException {
        if (array != null) {
            if (this.typeIds == null)
                this.typeIds = new ArrayList();
            int length = array.length();
            for (int i = 0; i < length; ++i) {
                this.typeIds.add(array.getInt(i));
            }
        }
    }

    /**
     * Replaces extraData each call and skips elements that are not objects; unlike the other
     * parsers it has no null check, so array must be non-null.
     */
    public final void parseMoves(JSONArray array) {
        this.extraData = new ArrayList();
        int length = array.length();

        for(int i = 0; i < length; ++i) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                this.extraData.add(new MoveEntry(object));
            }
        }

    }

    /**
     * Example: weight 69 is 6.9 kilograms, giving 6.9 with the metric suffix and 15.21 with the
     * imperial one; the metric part uses default double text, so 100 reads 10.0.
     */
    public final void updateWeight(int weight) {
        MeasureText info = new MeasureText();
        double kilograms = weight / 10.0;
        Context context = PokemonViewHelper.get().getWrappedContext();
        info.b = kilograms + " " + context.getString(R.string.pokemon_weight_metric_postfix);
        info.a = String.format(Locale.US, "%.2f", kilograms * 2.20462262D) + " " + context.getString(R.string.pokemon_weight_imperial_postfix);
        this.weightInfo = info;
    }
}
