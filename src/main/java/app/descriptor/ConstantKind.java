/*
 * Final AppFlags subclass exposing two shared static instances, both built with the same
 * constructor argument.
 */
package app.descriptor;

import app.base.AppFlags;

public final class ConstantKind extends AppFlags {

    public static final ConstantKind FIRST = new ConstantKind(0x0000E);

    public static final ConstantKind SECOND = new ConstantKind(0x0000E);

    public ConstantKind(final int correctness) {
        super(correctness);
    }
}
