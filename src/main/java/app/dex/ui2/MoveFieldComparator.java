/*
 * For each of the two entries, looks up its MoveData in the owner's listRepository and reads the
 * key stored under fieldKey in levelCounts. It resolves that key through machineCache to an
 * OptionalValue and compares the two level values with compareTo. Equal levels return 0, so a
 * stable sort keeps those entries in their incoming order.
 */
package app.dex.ui2;

import ui.dex.pickers.MoveData;

import model.MoveEntry;
import sheets.OptionalValue;
import app.dralevo.PickerData;

import java.util.Comparator;

/**
 * Orders move entries by the level of the machine stored under fieldKey in each move's levelCounts.
 * The result is the same in every mode.
 */
public final class MoveFieldComparator implements Comparator<MoveEntry> {

    /**
     * Index into each move's levelCounts; the value found there is a machine key, not a level.
     */
    public final int fieldKey;
    public final int mode;
    /**
     * Supplied by the caller, so each comparison reads from whatever cache the creator chose.
     */
    public final PickerData machineCache;
    public final DexListFragment owner;

    public MoveFieldComparator(DexListFragment owner, PickerData machineCache, int fieldKey, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.machineCache = machineCache;
        this.fieldKey = fieldKey;
    }

    @Override
    public int compare(MoveEntry e1, MoveEntry e2) {
        // Every mode compares the machines stored under fieldKey
        switch(mode) {
            case 0:
                MoveData a1 = owner.listRepository.getMove(e1.id);
                MoveData a2 = owner.listRepository.getMove(e2.id);
                int m1 = a1.levelCounts.get(fieldKey);
                int m2 = a2.levelCounts.get(fieldKey);
                OptionalValue mach1 = machineCache.getMachine(m1);
                OptionalValue mach2 = machineCache.getMachine(m2);
                return mach1.level.compareTo(mach2.level);

            default:
                a1 = owner.listRepository.getMove(e1.id);
                a2 = owner.listRepository.getMove(e2.id);
                m1 = a1.levelCounts.get(fieldKey);
                m2 = a2.levelCounts.get(fieldKey);
                mach1 = machineCache.getMachine(m1);
                mach2 = machineCache.getMachine(m2);
                return mach1.level.compareTo(mach2.level);
        }
    }
}
