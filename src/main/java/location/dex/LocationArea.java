/*
 * Named area holding encounter methods, sortable by name and searchable for an encounter id.
 */
package location.dex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

public final class LocationArea implements Comparable {
    public String name;
    public ArrayList methods;

    @Override
    public final int compareTo(Object other) {
        // Case-insensitive, so alpha and Alpha compare equal; a null name throws
        // NullPointerException.
        return name.compareToIgnoreCase(((LocationArea) other).name);
    }

    public final boolean hasEncounter(int id) {
        // Walks methods, then sections, then entries, skipping nulls and empty lists, and stops at
        // the first matching encounterId; null methods or no match give false.
        if (methods != null) for (Object method : methods) {
            TreeMap entriesBySection = ((EncounterMethod) method).entriesBySection;
            if (entriesBySection != null) for (ArrayList encounters : (Collection<ArrayList>) entriesBySection.values()) {
                if (encounters != null && !encounters.isEmpty()) for (Object encounter : encounters) {
                    EncounterEntry entry = (EncounterEntry) encounter;
                    if (entry != null && entry.encounterId == id)
                        return true;
                }
            }
        }

        return false;
    }
}
