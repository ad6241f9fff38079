/*
 * Presents the range from start (inclusive) to end (exclusive) of a shared int array as a
 * fixed-size List of Integer. Each index the list takes is relative to start, so list index i maps
 * to values[start + i]. Reads box the stored int, and set writes straight into the shared array,
 * so changes made through one view are visible through the array and through any other view over
 * it. subList builds another view over the same array instead of copying, so nested views all
 * share one backing store. Searches scan the range linearly and translate absolute positions back
 * to relative ones.
 */
package primitives;

import com.bumptech.glide.d_2;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    public final int end;
    public final int start;
    public final int[] values;

    /**
     * The bounds are not checked here; callers must pass 0 <= start <= end <= values.length,
     * otherwise reads fail later with ArrayIndexOutOfBoundsException.
     */
    public IntArrayView(int[] values, int start, int end) {
        this.values = values;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-Integer arguments, including null, can never match an int element.
        if (!(obj instanceof Integer)) return false;
        int value = ((Integer)obj).intValue();
        int start = this.start;
        for(;;) {
            if (start < end) {
                if (values[start] == value) {
                    break;
                }
                start++;
            } else {
                // Running off the end marks the search as failed with -1, which is what the return
                // statement tests.
                start = -1;
                break;
            }
        }

        return start != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IntArrayView) {
            IntArrayView other = (IntArrayView) obj;
            int n = size();
            if (other.size() != n) {
                return false;
            }
            for (int i = 0; i < n; i++) {
                // Two views are compared over their own ranges, so views at different offsets, or
                // over different arrays, are equal when they hold the same values.
                if (values[start + i] != other.values[other.start + i]) {
                    return false;
                }
            }
            return true;
        }
        // Any other kind of object falls back to the element-by-element comparison that
        // AbstractList provides.
        return super.equals(obj);
    }

    @Override
    public final Object get(int i) {
        d_2.i(i, size());
        return Integer.valueOf(values[start + i]);
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        int index = start;
        while (index < end) {
            // Because an Integer hashes to its own value, this gives the same result as the List
            // hash rule over the boxed elements, which keeps it consistent with equals against
            // other lists.
            hash = (hash * 31) + values[index];
            index++;
        }
        return hash;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int value = ((Integer) obj).intValue();
        int start = this.start;
        int index = start;
        int found = -1;
        while (true) {
            if (index >= end) {
                break;
            } else if (values[index] == value) {
                found = index;
                break;
            } else {
                index++;
            }
        }
        // The match position is absolute in the array; subtracting start turns it into a list
        // index, e.g. values [5, 7, 9, 7] with start 1 and end 4 finds 7 at position 1 and returns
        // 0.
        return found >= 0 ? found - start : -1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        int found = -1;
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int end = this.end;
            while (true) {
                // Scans backwards from end - 1 down to start; with the example array [5, 7, 9, 7],
                // start 1, end 4, the value 7 is found at position 3 and 2 is returned.
                end--;
                if (end < start) {
                    break;
                } else if (values[end] == intValue) {
                    found = end;
                    break;
                }
            }
            if (found >= 0) {
                return found - start;
            }
        }
        return -1;
    }

    @Override
    public final Object set(int i, Object obj) {
        // A non-Integer argument fails here with ClassCastException before anything is read or
        // written.
        Integer value = (Integer) obj;
        d_2.i(i, size());
        int[] array = values;
        int index = start + i;
        int previous = array[index];
        // Dereferencing a null value throws NullPointerException at this point, before the array
        // slot is overwritten, so a failed set leaves the array unchanged.
        value.getClass();
        array[index] = value.intValue();
        return Integer.valueOf(previous);
    }

    @Override
    public final int size() {
        // The view's length always follows from its two bounds; nothing else is stored.
        return end - start;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        d_2.l(fromIndex, toIndex, size());
        // When the requested range is empty, an immutable empty list is returned instead of a
        // view; otherwise the new view's bounds are shifted by this view's start so that they stay
        // absolute in the shared array.
        return fromIndex == toIndex ? Collections.emptyList() : new IntArrayView(values, start + fromIndex, start + toIndex);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[').append(values[start]);
        for (int i = start + 1; i < end; i++) {
            sb.append(", ").append(values[i]);
        }
        sb.append(']');
        return sb.toString();
    }
}
