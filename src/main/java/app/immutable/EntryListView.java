/*
 * Random-access list view over an entry set's flat key-value array that builds a new immutable map
 * entry on each get and takes its size from the set.
 */
package app.immutable;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends BillingQueries {
    public final ImmutableMapEntrySet entries;

    public EntryListView(ImmutableMapEntrySet entries) {
        this.entries = entries;
    }

    @Override
    public final Object get(int index) {
        ImmutableMapEntrySet immutableMapEntrySet = this.entries;
        com.bumptech.glide.d_2.i(index, immutableMapEntrySet.size);
        Object[] objArr = immutableMapEntrySet.entryArray;
        // Keys and values are stored interleaved: key at 2*i, value at 2*i+1.
        int i = index * 2;
        // Example: index 2 reads the key from slot 4 and the value from slot 5, and a null in
        // either slot throws NullPointerException instead of yielding an entry holding null.
        Object e = objArr[i];
        Objects.requireNonNull(e);
        Object e2 = objArr[i + 1];
        Objects.requireNonNull(e2);
        return new AbstractMap.SimpleImmutableEntry<>(e, e2);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return this.entries.size;
    }
}
