/*
 * Lets Android rebuild PerfSession objects from a Parcel and create typed PerfSession arrays.
 */
package perf;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.perf.session.PerfSession;

public final class PerfSessionCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Delegates the reading to PerfSession's parcel constructor, passing null as its second
        // argument.
        return new PerfSession(parcel, null);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new PerfSession[n];
    }
}
