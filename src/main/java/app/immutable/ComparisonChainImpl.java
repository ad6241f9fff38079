/*
 * Active link of a comparison chain: each compare turns the sign of one comparison into the LESS,
 * GREATER or ACTIVE constant, with a tie returning ACTIVE.
 */
package app.immutable;

import java.util.Comparator;

public final class ComparisonChainImpl extends ComparisonChain {
    public static ComparisonChain forSign(int result) {
        if (result < 0) {
            return ComparisonChain.LESS;
        }
        if (result > 0) {
            return ComparisonChain.GREATER;
        }
        return ComparisonChain.ACTIVE;
    }

    @Override
    public final ComparisonChain compare(int left, int right) {
        return forSign(Integer.compare(left, right));
    }

    @Override
    public final ComparisonChain compare(Object left, Object right, Comparator comparator) {
        return forSign(comparator.compare(left, right));
    }

    @Override
    public final ComparisonChain compareFalseFirst(boolean left, boolean right) {
        return forSign(Boolean.compare(left, right));
    }

    @Override
    public final ComparisonChain compareTrueFirst(boolean left, boolean right) {
        // The arguments are swapped so that true sorts first: left true and right false give
        // Boolean.compare(false, true) = -1, hence LESS.
        return forSign(Boolean.compare(right, left));
    }

    @Override
    public final int result() {
        return 0;
    }
}
