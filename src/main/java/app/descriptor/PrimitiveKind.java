/*
 * Final SizedKind subclass offering five shared static instances, all built from the same
 * constructor argument.
 */
package app.descriptor;

public final class PrimitiveKind extends SizedKind {

    public static final PrimitiveKind FIRST = new PrimitiveKind(0x0000E);

    public static final PrimitiveKind SECOND = new PrimitiveKind(0x0000E);

    public static final PrimitiveKind THIRD = new PrimitiveKind(0x0000E);

    public static final PrimitiveKind FOURTH = new PrimitiveKind(0x0000E);

    public static final PrimitiveKind FIFTH = new PrimitiveKind(0x0000E);

    /**
     * Public, so callers may create instances beyond the five constants.
     */
    public PrimitiveKind(final int correctness) {
        super(correctness);
    }
}
