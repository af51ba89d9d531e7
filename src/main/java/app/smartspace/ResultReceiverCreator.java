/*
 * Parcelable creator that hands reading to ResultReceiver's own CREATOR and allocates typed
 * ResultReceiver arrays.
 */
package app.smartspace;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

/**
 * Creates ResultReceiver instances from a parcel.
 */
public final class ResultReceiverCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel p) {
        // Returns whatever the built-in creator builds from the parcel.
        return ResultReceiver.CREATOR.createFromParcel(p);
    }

    @Override
    public Object[] newArray(int size) {
        return new ResultReceiver[size];
    }
}
