/*
 * Entry-set view of an immutable map whose entries sit in a flat array of alternating keys and
 * values. Membership is answered by looking the key up in the backing map, while iteration and
 * copying go through the EntryListView that createAsList returns.
 */
package app.immutable;

import java.util.Map;

public final class ImmutableMapEntrySet extends ImmutableSet {
    public final transient ImmutableMap map;
    public final transient Object[] entryArray;
    public final transient int size;

    public ImmutableMapEntrySet(ImmutableMap map, Object[] entryArray, int size) {
        this.map = map;
        this.entryArray = entryArray;
        this.size = size;
    }

    @Override
    public final boolean contains(Object entry) {
        if (entry instanceof Map.Entry) {
            Map.Entry entry2 = (Map.Entry) entry;
            Object key = entry2.getKey();
            Object value = entry2.getValue();
            // True only for a non-null value equal to the map's value for that key, so a Map.Entry
            // with a null value, or any object that is not an entry, gives false.
            if (!(value == null || !value.equals(this.map.get(key)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dst) {
        return asList().copyIntoArray(offset, dst);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final BillingQueries createAsList() {
        return new EntryListView(this);
    }

    @Override
    public final UnmodifiableIterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
