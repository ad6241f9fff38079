/*
 * Immutable list backed by an array of which only the first count slots are used, and it exposes
 * that array directly through internalArray with offset 0 and length count.
 */
package app.immutable;

import java.util.Objects;

public final class RegularImmutableArray extends BillingQueries {
    public static final RegularImmutableArray EMPTY = new RegularImmutableArray(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int count;

    public RegularImmutableArray(Object[] elements, int count) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dst) {
        Object[] objArr = this.elements;
        int i = this.count;
        // Copies count elements into dst starting at offset and returns the next free index, so
        // offset 3 with count 4 fills slots 3 to 6 and returns 7.
        System.arraycopy(objArr, 0, dst, offset, i);
        return offset + i;
    }

    @Override
    public final Object get(int index) {
        com.bumptech.glide.d_2.i(index, this.count);
        Object e = this.elements[index];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(e);
        return e;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalLength() {
        return this.count;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
