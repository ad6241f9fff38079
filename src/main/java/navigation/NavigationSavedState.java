/*
 * A Parcelable saved state that adds one Bundle after the superclass's own data. The parcel
 * constructor reads the bundle in the same position where writeToParcel writes it, so the two must
 * stay in step. An instance created from a Parcelable holds a null bundle until a caller assigns
 * one.
 */
package navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.h3_2;

public final class NavigationSavedState extends d1.b_2
{
    public static final Parcelable.Creator<NavigationSavedState> CREATOR;
    public Bundle bundle;

    static {
        CREATOR = (Parcelable.Creator)new h3_2(11);
    }

    public NavigationSavedState(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);
        this.bundle = parcel.readBundle(classLoader);
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
        // Must follow the super write to match the read order in the parcel constructor.
        parcel.writeBundle(this.bundle);
    }

    public NavigationSavedState(final Parcelable parcelable) {
        super(parcelable);
    }
}
