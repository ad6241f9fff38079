package dexinfo;

import java.util.TreeMap;

/**
 * One regional pokedex from database/pokedex/<id>.json: its version groups and the entry-number
 * to species-id mapping both ways.
 */
public final class PokedexInfo {
    public final int[] versionGroups;
    public final TreeMap entryMap;
    public final TreeMap dexNumbers;

    public PokedexInfo(int[] versionGroups, TreeMap entryToSpecies, TreeMap speciesToEntry) {
        this.versionGroups = versionGroups;
        this.entryMap = entryToSpecies;
        this.dexNumbers = speciesToEntry;
    }
}
