/*
 * A list entry holding a display name, an id and its own search state, ordered by name without
 * regard to case.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import app.pokedex.ui.SearchState;

public class DexListItem implements Comparable {

    public String currentName;
    public int itemId;

    private final SearchState mQueryInfo;

    public DexListItem() {
        mQueryInfo = new SearchState();
    }

    public SearchState getQueryInfo() {
        return mQueryInfo;
    }

    @Override
    public int compareTo(Object o) {
        return compareTo((DexListItem) o);
    }

    /**
     * Both names must be non-null; "Fire" and "fire" compare as equal.
     */
    public int compareTo(DexListItem o) {
        return currentName.compareToIgnoreCase(o.currentName);
    }
}
