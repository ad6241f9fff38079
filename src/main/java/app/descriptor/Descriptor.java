/*
 * Read-only contract for a named element that reports a type, flags, annotations, nullability and
 * inline state, plus per-index names, parameters, type parameters and vararg markers.
 */
package app.descriptor;

import java.util.List;

import app.base.AppFlags;

public interface Descriptor {

    String getName();

    boolean isNullable();

    int indexOfName(String nodeName);

    AppFlags getType();

    int getFlags();

    String getNameAt(int index);

    List getAnnotations();

    List getTypeParameters(int index);

    Descriptor getParameter(int index);

    boolean isInline();

    boolean isVarargAt(int index);
}
