/*
 * Sorts move entries by the currentName that the owner fragment's listRepository returns for each
 * entry id, in case-insensitive String order, so "apple" comes before "Banana".
 */
package app.dex.ui2;

import ui.dex.pickers.MoveData;

import model.MoveEntry;

import java.util.Comparator;

public final class DexEntryNameComparator implements Comparator<MoveEntry> {

    public final int mode;
    public final DexListFragment owner;

    public DexEntryNameComparator(DexListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public int compare(MoveEntry e1, MoveEntry e2) {
        // Every mode compares by name, ignoring case
        switch(mode) {
            case 0:
            case 1:
                // Names are fetched anew on every comparison, so each sort does two repository
                // lookups per comparison.
                MoveData a1 = owner.listRepository.getMove(e1.id);
                MoveData a2 = owner.listRepository.getMove(e2.id);
                return a1.currentName.compareToIgnoreCase(a2.currentName);

            default:
                a1 = owner.listRepository.getMove(e1.id);
                a2 = owner.listRepository.getMove(e2.id);
                return a1.currentName.compareToIgnoreCase(a2.currentName);
        }
    }
}
