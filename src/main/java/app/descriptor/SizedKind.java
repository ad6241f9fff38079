/*
 * Abstract AppFlags base extended by PrimitiveKind, forwarding its constructor value unchanged.
 */
package app.descriptor;

import app.base.AppFlags;

public abstract class SizedKind extends AppFlags {

    public SizedKind(final int correctness) {
        super(correctness);
    }
}
