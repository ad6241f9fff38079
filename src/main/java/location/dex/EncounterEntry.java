/*
 * Encounter record with a rate, level range, variants and display state, ordered so that higher
 * rates come first.
 */
package location.dex;

import java.util.ArrayList;
import java.util.TreeMap;

public final class EncounterEntry extends EncounterBase implements Comparable {
    public final int encounterId;
    public final int pageLimit;
    public int rate;
    public int minLevel;
    public int maxLevel;
    public final ArrayList variants;
    public final String label;
    /**
     * Null until a caller assigns a map; EncounterMethod.applySeasonalRates writes into it, so it
     * must be set before that call.
     */
    public TreeMap seasonalRates;
    public boolean isOwned;
    public boolean isHidden;
    public int level;
    public boolean isLocked;
    public boolean placed;
    public int slot;

    public EncounterEntry(int encounterId, int rate, int minLevel, int maxLevel, int pageLimit, ArrayList variants, String label) {
        // Every entry is built as the default kind.
        super(0);

        this.encounterId = encounterId;
        this.pageLimit = pageLimit;
        this.rate = rate;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.variants = variants;
        this.label = label;
    }

    @Override
    public final int compareTo(Object other) {
        // Arguments are reversed to sort by descending rate, so rates 30 and 10 order 30 first; a
        // non-EncounterEntry argument throws ClassCastException.
        return Integer.compare(((EncounterEntry) other).rate, this.rate);
    }
}
