/*
 * Write side of a stored value: typed put methods for primitives and strings, an object written
 * through a ValueStrategy, clear, and an EntryListener looked up per descriptor.
 */
package app.storage.contracts;

import app.descriptor.Descriptor;
import serial.ValueStrategy;

public interface ValueStore {

    void clear();

    void putLong(long value);

    void putInt(int value);

    void putObject(ValueStrategy valueDispatch, Object value);

    EntryListener getListener(Descriptor descriptor);

    void putBoolean(boolean value);

    void putDouble(double value);

    void putString(String value);
}
