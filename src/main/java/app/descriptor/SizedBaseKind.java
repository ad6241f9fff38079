/*
 * Abstract AppFlags base extended by ExtendedKind, forwarding its constructor value unchanged.
 */
package app.descriptor;

import app.base.AppFlags;

public abstract class SizedBaseKind extends AppFlags {

    public SizedBaseKind(final int correctness) {
        super(correctness);
    }
}
