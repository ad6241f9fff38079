/*
 * Key-set view of an immutable map that reuses a ready-made key list for ordering, copying and
 * iteration, but asks the map itself for membership and size.
 */
package app.immutable;

public final class ImmutableMapKeySet extends ImmutableSet {
    public final transient ImmutableMap map;
    public final transient ImmutableList keyList;

    public ImmutableMapKeySet(ImmutableMap map, ImmutableList keyList) {
        this.map = map;
        this.keyList = keyList;
    }

    @Override
    public final BillingQueries asList() {
        return this.keyList;
    }

    @Override
    public final boolean contains(Object target) {
        // A key counts as present exactly when the map returns a non-null value for it, so a
        // lookup never scans keyList.
        if (this.map.get(target) == null) {
            return false;
        }
        return true;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dst) {
        return this.keyList.copyIntoArray(offset, dst);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final UnmodifiableIterator iterator() {
        return this.keyList.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
