/*
 * Holds one move's identity and stats for dex lists: default power, accuracy and PP, plus
 * per-level MoveOverrides that replace any non-null stat. Names come from a JSON array and are
 * resolved to the current locale at construction. getBundle builds the arguments that identify the
 * move to another screen.
 */
package ui.dex.pickers;

import android.os.Bundle;
import android.util.SparseIntArray;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;

import app.bundle.BundleSource;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;

public final class MoveData extends DexListItem implements BundleSource
{
    public Bundle cachedArgs;
    public final int defaultAccuracy;
    public final int defaultPower;
    public final int defaultPp;
    public int cooldown;
    public boolean hasOverrides = false;
    public final boolean isVolatileMove;
    public String label;
    public SparseIntArray levelCounts;
    public int levelIndex;
    public ArrayList levelMoves;
    /**
     * Looked up by exact level, so an override for level 5 does not apply at level 6.
     */
    public final TreeMap<Integer, MoveOverrides> overrides = new TreeMap<>();
    public final int maxLevel;
    public final int minLevel;
    public final int moveCategory;
    public TreeMap movesByLevel;
    public final TreeMap localizedNames;

    public MoveData(int moveId, int minLevel, int defaultPp, int maxLevel, int moveCategory, int defaultPower, int defaultAccuracy, JSONArray names)
    {
        this.itemId = moveId;
        this.minLevel = minLevel;
        this.defaultPp = defaultPp;
        this.maxLevel = maxLevel;
        this.moveCategory = moveCategory;
        this.defaultPower = defaultPower;
        this.defaultAccuracy = defaultAccuracy;
        PokemonViewHelper helper = PokemonViewHelper.get();
        // The move counts as volatile when its id falls in any of the three ranges. The bounds are
        // checked by PokemonViewHelper.isBetween.
        boolean volatileMove = helper.isBetween(moveId, 630, 635) ||
                helper.isBetween(moveId, 669, 677) ||
                helper.isBetween(moveId, 688, 701);
        this.isVolatileMove = volatileMove;
        // Collects the "name" value of each JSON entry, then currentName is picked from that map
        // for the active locale.
        this.localizedNames = helper.getValuesMap(names, "name");
        this.currentName = helper.getNameByLocale(this.localizedNames);
    }

    @Override
    public final Bundle getBundle()
    {
        // The Bundle is rebuilt when absent or emptied, so a consumer that cleared it still gets
        // move_id and entry_name on the next call.
        if (this.cachedArgs == null || this.cachedArgs.isEmpty()) {
            this.cachedArgs = new Bundle();
            this.cachedArgs.putString("move_id", String.valueOf(this.itemId));
            this.cachedArgs.putString("entry_name", this.currentName);
        }
        return this.cachedArgs;
    }

    /**
     * With an override at level 5 holding accuracy 90 and a default of 100, getAccuracy(5) returns
     * 90 and getAccuracy(6) returns 100; a level-5 override with null accuracy also yields 100.
     */
    public final int getAccuracy(int level)
    {
        MoveOverrides overrides = this.overrides.get(level);
        if (overrides != null && overrides.accuracy != null) {
            return overrides.accuracy;
        }
        return this.defaultAccuracy;
    }

    /**
     * Same lookup as getAccuracy: an override's non-null pp wins, otherwise defaultPp.
     */
    public final int getPp(int level)
    {
        MoveOverrides overrides = this.overrides.get(level);
        if (overrides != null && overrides.pp != null) {
            return overrides.pp;
        }
        return this.defaultPp;
    }

    /**
     * Same lookup as getAccuracy: an override's non-null power wins, otherwise defaultPower.
     */
    public final int getPower(int level)
    {
        MoveOverrides overrides = this.overrides.get(level);
        if (overrides != null && overrides.power != null) {
            return overrides.power;
        }
        return this.defaultPower;
    }
}
