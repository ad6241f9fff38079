/*
 * Wraps another tree visitor: nodes whose Boolean value is true pass the accumulator through
 * untouched, and all others go to the delegate with a null value, whose result becomes the new
 * accumulator.
 */
package app.query;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.ImmutableTree;

public final class NullableValueVisitor implements ImmutableTree.TreeVisitor {
    public final ImmutableTree.TreeVisitor delegate;

    public NullableValueVisitor(ImmutableTree.TreeVisitor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object onNodeValue(Path relativePath, Object hasExplicitValue, Object accumulator) {
        return (Boolean) hasExplicitValue ? accumulator : this.delegate.onNodeValue(relativePath, null, accumulator);
    }
}
