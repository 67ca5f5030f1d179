/*
 * Parcelable.Creator that rebuilds LaunchOptions from a Parcel and allocates typed arrays for
 * Android parceling.
 */
package com.rentatix.rentatix.application;

import android.os.Parcel;
import android.os.Parcelable;

final class LaunchOptionsCreator implements Parcelable.Creator {
    LaunchOptionsCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        return new LaunchOptions(parcel);
    }

    public final Object[] newArray(int i) {
        return new LaunchOptions[i];
    }
}
