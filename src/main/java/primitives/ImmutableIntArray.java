/*
 * Fixed-size sequence of ints with value equality, a list-style hash and a bracketed string form.
 * The instance keeps the array passed to its constructor rather than a copy, so later writes to
 * that array by the caller show up in equals, hashCode and toString.
 */
package primitives;

import com.bumptech.glide.d_2;

import java.io.Serializable;

public final class ImmutableIntArray implements Serializable {
    public final int size;
    public final int[] values;

    public static final int EMPTY;

    static {
        int[] values = new int[0];
        EMPTY = 0;
        new ImmutableIntArray(values);
    }

    /**
     * The size is taken from the array length at construction and is never updated afterwards.
     */
    public ImmutableIntArray(int[] values) {
        int size = values.length;
        this.values = values;
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ImmutableIntArray) {
            ImmutableIntArray other = (ImmutableIntArray) obj;
            int n = other.size;
            int m = size;
            // Arrays of different lengths are never equal; equal lengths are compared element by
            // element, stopping at the first mismatch.
            if (m == n) {
                for (int i = 0; i < m; i++) {
                    d_2.i(i, m);
                    int value = values[i];
                    d_2.i(i, n);
                    
                    if (value != other.values[i]) {
                        return false;
                    }
                }
                return true;
                }
            }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = size;
        int hash = 1;
        for (int j = 0; j < i; j++) {
            // Each element is folded into the result with the same factor 31 that list hash codes
            // use; for example [1, 2] gives (1*31+1)*31+2 = 994.
            hash = hash * 31 + values[j];
        }
        return hash;
    }

    @Override
    public final String toString() {
        int i = size;
        // The empty case returns early because the loop below always appends the first element.
        if (i == 0) {
            return "[]";
        }
        // Sized for roughly five characters per element; a longer result still works because the
        // builder grows.
        StringBuilder builder = new StringBuilder(i * 5);
        builder.append('[');
        int[] values = this.values;
        builder.append(values[0]);
        int j = 1;
        while (j < size) {
            builder.append(", ").append(values[j]);
            j++;
        }
        builder.append(']');
        return builder.toString();
    }

}
