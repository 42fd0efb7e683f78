/*
 * Carries a Bundle alongside a view's parent saved state through a Parcel, so both come back
 * together when the state is restored.
 */
package app.saved;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import support.SavedStateCreator;

public final class SavedState extends AbsSavedState {

	public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	public Bundle state;

	public SavedState(Parcel source, ClassLoader loader) {

		super(source, loader);

		// Read after the super state, matching writeToParcel, which writes the super state first
		// and the bundle second.
		state = source.readBundle(loader);
	}

	@Override

	public final void writeToParcel(Parcel dest, int flags) {

		dest.writeParcelable(getSuperState(), flags);

		dest.writeBundle(state);
	}

	public SavedState(Parcelable superState) { super(superState); }
}
