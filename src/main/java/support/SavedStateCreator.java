/*
 * Rebuilds SavedState objects while a parcel is read, passing on the class loader the platform
 * supplies, or null through the one-argument entry point; newArray sizes typed arrays for array
 * reads.
 */
package support;

import android.os.Parcel;
import android.os.Parcelable;

import app.saved.SavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SavedState> {
    @Override
    public SavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new SavedState(source, loader);
    }

    @Override
    public SavedState createFromParcel(Parcel source) {
        return new SavedState(source, null);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
