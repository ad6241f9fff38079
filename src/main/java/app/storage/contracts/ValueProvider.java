/*
 * Read side of a stored value: typed getters for primitives and strings, an object read through a
 * ValueStrategy, a per-descriptor lookup, and isPresent.
 */
package app.storage.contracts;

import androidx.appcompat.widget.t_2;

import app.descriptor.Descriptor;
import serial.ValueStrategy;

public interface ValueProvider {

    int getInt();

    Object getObject(ValueStrategy valueDispatch);

    t_2 getValueFor(Descriptor descriptor);

    boolean getBoolean();

    String getString();

    long getLong();

    double getDouble();

    boolean isPresent();
}
