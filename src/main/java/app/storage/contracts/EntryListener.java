/*
 * Callbacks for an entry keyed by a Descriptor: an update with its update type, value strategy and
 * value, a removal, and a validity check.
 */
package app.storage.contracts;

import app.descriptor.Descriptor;
import serial.ValueStrategy;

public interface EntryListener {
    void onEntryUpdated(
            Descriptor descriptor,
            int updateType,
            ValueStrategy valueType,
            Object value
    );

    void onEntryRemoved(Descriptor descriptor);

    boolean isEntryValid(Descriptor descriptor);
}
