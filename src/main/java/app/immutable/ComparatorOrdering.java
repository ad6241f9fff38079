/*
 * Ordering that hands every comparison to a wrapped comparator object and takes its equality, hash
 * and string form from that object, so two wrappers around equal comparators are equal and hash
 * alike.
 */
package app.immutable;

import java.io.Serializable;

public final class ComparatorOrdering extends Ordering implements Serializable {
    public final com.google.firebase.crashlytics.internal.common.g_2 comparator;

    public ComparatorOrdering(com.google.firebase.crashlytics.internal.common.g_2 comparator) {
        super(0);
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        return this.comparator.compare(a, b);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any other Ordering subclass is unequal, even if it sorts the same way.
        if (object instanceof ComparatorOrdering) {
            return this.comparator.equals(((ComparatorOrdering) object).comparator);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.comparator.hashCode();
    }

    @Override
    public final String toString() {
        return this.comparator.toString();
    }
}
