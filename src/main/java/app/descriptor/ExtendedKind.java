/*
 * Final SizedBaseKind subclass offering four shared static instances, all created with the same
 * constructor argument, which the constructor forwards unchanged to its superclass.
 */
package app.descriptor;

public final class ExtendedKind extends SizedBaseKind {

    public static final ExtendedKind FIRST = new ExtendedKind(0x0000E);

    public static final ExtendedKind SECOND = new ExtendedKind(0x0000E);

    public static final ExtendedKind THIRD = new ExtendedKind(0x0000E);

    public static final ExtendedKind FOURTH = new ExtendedKind(0x0000E);

    public ExtendedKind(final int correctness) {
        super(correctness);
    }
}
