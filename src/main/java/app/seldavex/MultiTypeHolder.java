/*
 * Holds loosely typed slots (first to fourth) whose meaning depends on the constructor used, and
 * builds the version catalogue from the two static tables. getContextInstance creates one shared
 * instance whose ensureLoaded turns each VERSION_GROUPS row into VersionGroup objects keyed by
 * version id, kept in third, and one VersionSelection per group keyed by group id. Every catalogue
 * lookup calls ensureLoaded first, so the getters can be called in any order. getVersionColor maps
 * a version id to a colour through the shared PokemonViewHelper, and the pair role builds cube and
 * arrow views for a DexEntryInfoFragment stored in fragment.
 */
package app.seldavex;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dex.ui2.DexEntryInfoFragment;
import app.pokedex.PokemonDetails;
import app.pokedex.ui.SearchState;

import brirerix.VersionGroup;
import brirerix.VersionSelection;

import ranges.DexRange;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One holder class in four roles, told apart by the constructor used:
 * the version catalogue (singleton; third = version id to VersionGroup, second = the helper),
 * species names (name, third = locale to name, label = slug, searchState),
 * art paths (first = silhouette, second = local art, third = remote art, fourth = thumbnail),
 * and a mega/form pair (first = main id, second = optional second id).
 */
public final class MultiTypeHolder {

    /**
     * Version groups as {group id, pokedex id, version ids...}.
     */
    private static final int[][] VERSION_GROUPS = {
            {1, 2, 1, 2}, {2, 2, 3}, {3, 3, 4, 5}, {4, 3, 6}, {5, 4, 7, 8}, {6, 4, 9}, {7, 2, 10, 11},
            {8, 5, 12, 13}, {9, 6, 14}, {10, 7, 15, 16}, {12, 1, 19}, {13, 1, 20}, {11, 8, 17, 18}, {14, 9, 21, 22}, {15, 12, 23, 24},
            {16, 15, 25, 26}, {17, 16, 27, 28}, {18, 17, 29, 30}, {19, 26, 31, 32},
            {20, 27, 33, 34}, {21, 5, 35, 36}, {22, 31, 37}, {23, 32, 38, 39}, {24, 35, 40},
            {25, 37, 41}
    };

    /**
     * Game names by version id; id 0 has no game.
     */
    private static final String[] VERSION_NAMES = {
            null, "Red", "Blue", "Yellow", "Gold", "Silver", "Crystal", "Ruby", "Sapphire", "Emerald",
            "FireRed", "LeafGreen", "Diamond", "Pearl", "Platinum", "HeartGold", "SoulSilver", "Black", "White",
            "Colosseum", "XD",
            "Black 2", "White 2", "X", "Y", "Omega Ruby", "Alpha Sapphire", "Sun", "Moon",
            "Ultra Sun", "Ultra Moon", "Let's Go, Pikachu!", "Let's Go, Eevee!", "Sword", "Shield",
            "Brilliant Diamond", "Shining Pearl", "Legends: Arceus", "Scarlet", "Violet",
            "Legends: Z-A", "Champions"
    };

    /**
     * Shared catalogue instance, created on the first getContextInstance call and kept for the
     * process.
     */
    private static MultiTypeHolder contextInstance;

    /**
     * Untyped slots: readers cast each one to the type that the constructor of their role put
     * there.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /** Display name of a species. */
    public String name;
    /** Slug of a species ("name_resource"). */
    public String label;
    public Object searchState;
    public DexEntryInfoFragment fragment;

    /**
     * Group id to VersionSelection; it stays null until ensureLoaded runs, and ensureLoaded uses
     * that null as its only-once check.
     */
    private TreeMap<Integer, VersionSelection> versionSelections;

    /**
     * Used only by getContextInstance; in the catalogue role, second holds the shared helper.
     */
    private MultiTypeHolder() {
        this.second = PokemonViewHelper.get();
    }

    /** Species names from a names[] array. */
    public MultiTypeHolder(JSONArray names) {
        PokemonViewHelper helper = PokemonViewHelper.get();
        // Locale code to name; getNameByLocale then picks the data language, falling back to
        // English and then to the first locale in key order.
        TreeMap<String, String> namesByLocale = helper.getValuesMap(names, "name");
        this.third = namesByLocale;
        this.name = helper.getNameByLocale(namesByLocale);
        this.searchState = new SearchState();
    }

    /** Art paths; kind is 22 for this role. */
    public MultiTypeHolder(String blackArt, String localArt, String remoteArt, String remoteThumb, int kind) {
        this.first = blackArt;
        this.second = localArt;
        this.third = remoteArt;
        this.fourth = remoteThumb;
    }

    /** A mega/form pair; the second id may be null. */
    public MultiTypeHolder(Integer megaId, Integer secondMegaId) {
        this.first = megaId;
        this.second = secondMegaId;
    }

    // -- Version catalogue

    public static MultiTypeHolder getContextInstance(Context context) {
        // ensureLoaded runs right after creation, so the returned instance already has both maps
        // filled.
        if (contextInstance == null) {
            contextInstance = new MultiTypeHolder();
            contextInstance.ensureLoaded();
        }
        return contextInstance;
    }

    /** Builds the version map and the version groups once. */
    public void ensureLoaded() {
        // Returns early once versionSelections is set, so the repeated calls from the getters cost
        // only this check.
        if (versionSelections != null) return;
        TreeMap<Integer, VersionGroup> versions = new TreeMap<>();
        TreeMap<Integer, VersionSelection> groups = new TreeMap<>();
        for (int[] group : VERSION_GROUPS) {
            ArrayList<Integer> versionIds = new ArrayList<>();
            StringBuilder groupLabel = new StringBuilder();
            // Index 0 is the group id and index 1 the pokedex id, so version ids start at index 2;
            // e.g. row {3, 3, 4, 5} yields versions 4 and 5 in group 3.
            for (int i = 2; i < group.length; i++) {
                int versionId = group[i];
                // The name is looked up in VERSION_NAMES by version id, so every version id in the
                // table must be below that array's length.
                VersionGroup version = new VersionGroup(versionId, group[0], englishNames(VERSION_NAMES[versionId]));
                versions.put(versionId, version);
                versionIds.add(versionId);
                // Names are joined with " & ", so group 23 (versions 38 and 39) gets the name of
                // version 38, then " & ", then the name of version 39.
                if (groupLabel.length() > 0) groupLabel.append(" & ");
                groupLabel.append(version.name);
            }
            // Only group 23 gets a national range; every other group passes null. dexId is filled
            // in after construction from column 1 of the row.
            VersionSelection selection = new VersionSelection(group[0], versionIds, nationalRange(group[0]), groupLabel.toString());
            selection.dexId = group[1];
            groups.put(group[0], selection);
        }
        // third is reused to hold the version-id map that getVersion reads back.
        this.third = versions;
        this.versionSelections = groups;
    }

    /** The national-dex view of a group: Scarlet & Violet reach the shipped species #1-#9 and #386. */
    private static DexRange nationalRange(int versionGroupId) {
        if (versionGroupId != 23) return null;
        ArrayList<Integer> excluded = new ArrayList<>();
        // 376 ids, 10 through 385 inclusive, go on the exclusion list passed to DexRange.
        for (int id = 10; id < 386; id++) excluded.add(id);
        return new DexRange(1, 386, 2, excluded);
    }

    private static JSONArray englishNames(String name) {
        JSONArray names = new JSONArray();
        try {
            // Builds a one-entry names array in the shape getValuesMap reads:
            // {"language":{"name":"en"},"name":name}. If building the entry fails, the array is
            // returned empty.
            names.put(new JSONObject().put("language", new JSONObject().put("name", "en")).put("name", name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;
    }

    private VersionGroup getVersion(int versionId) {
        ensureLoaded();
        // Returns null for a version id that is not in the table; the cast of third relies on
        // ensureLoaded having put the version map there.
        return (VersionGroup) ((TreeMap) this.third).get(versionId);
    }

    public VersionSelection getVersionGroupInfo(int versionGroupId) {
        ensureLoaded();
        return versionSelections.get(versionGroupId);
    }

    /** The short button label: the version's code when it has one, else its name. */
    public String getVersionGroupTitle(int versionId) {
        VersionGroup version = getVersion(versionId);
        // Precondition: versionId is listed in VERSION_GROUPS, because version is dereferenced
        // without a null check.
        return version.code != null ? version.code : version.name;
    }

    public String getVersionGroupName(int versionId) {
        return getVersion(versionId).name;
    }

    public String getVersionGroupLabel(int versionGroupId) {
        return getVersionGroupInfo(versionGroupId).label;
    }

    /**
     * Static: it needs no catalogue, only the shared helper to resolve the resource into a colour.
     */
    public static int getVersionColor(int versionId) {
        int colorRes;
        switch (versionId) {
            case 12: colorRes = R.color.version_diamond; break;
            case 13: colorRes = R.color.version_pearl; break;
            case 14: colorRes = R.color.version_platinum; break;
            case 17: colorRes = R.color.version_black; break;
            case 18: colorRes = R.color.version_white; break;
            case 21: colorRes = R.color.version_black_2; break;
            case 22: colorRes = R.color.version_white_2; break;
            case 23: colorRes = R.color.version_x; break;
            case 24: colorRes = R.color.version_y; break;
            case 25: colorRes = R.color.version_omega_ruby; break;
            case 26: colorRes = R.color.version_alpha_sapphire; break;
            case 27: colorRes = R.color.version_sun; break;
            case 28: colorRes = R.color.version_moon; break;
            case 29: colorRes = R.color.version_ultra_sun; break;
            case 30: colorRes = R.color.version_ultra_moon; break;
            case 31: colorRes = R.color.version_lets_go_pikachu; break;
            case 32: colorRes = R.color.version_lets_go_eevee; break;
            case 33: colorRes = R.color.version_sword; break;
            case 34: colorRes = R.color.version_shield; break;
            case 35: colorRes = R.color.version_brilliant_diamond; break;
            case 36: colorRes = R.color.version_shining_pearl; break;
            case 37: colorRes = R.color.version_legends_arceus; break;
            case 38: colorRes = R.color.version_scarlet; break;
            case 39: colorRes = R.color.version_violet; break;
            case 40: colorRes = R.color.version_legends_z_a; break;
            case 41: colorRes = R.color.version_champions; break;
            // Ids without a case, such as 1 to 11, 15, 16, 19, 20 or any id outside the table, use
            // the accent colour; e.g. 38 gives version_scarlet.
            default: colorRes = R.color.accent;
        }
        return PokemonViewHelper.get().getColor(colorRes);
    }

    // -- Mega/form pair

    /** A cube of shown; it opens that entry unless it is the current Pokémon. */
    public View createPokemonView(Context context, PokemonDetails shown, PokemonDetails current, LinearLayout parent) {
        // fragment must be set on this holder first. The cube is built with no callback, and the
        // entry it opens uses the version group and version from the fragment's view model.
        return PokemonViewHelper.get().getCubeDexItem(context, shown, current, parent, null,
                fragment.viewModel.versionGroupId, fragment.viewModel.versionId);
    }

    public View createSeparatorView(Context context) {
        // Builds a square arrow of the standard icon size, centred vertically so that it lines up
        // with the cubes in a horizontal row.
        int size = PokemonViewHelper.get().getDimensionInPixels(R.dimen.standard_icon_size);
        ImageView arrow = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER_VERTICAL;
        arrow.setLayoutParams(params);
        arrow.setImageResource(R.drawable.ic_arrow_right);
        return arrow;
    }
}
