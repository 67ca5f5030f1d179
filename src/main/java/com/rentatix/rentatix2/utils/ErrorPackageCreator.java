/*
 * Rebuilds an ErrorPackage from a parcel in the same order that writeToParcel wrote it.
 */
package com.rentatix.rentatix2.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentatix.rentatix2.utils.TwitterHelper.ErrorPackage;
import com.rentatix.rentatix2.utils.TwitterHelper.ErrorType;

final class ErrorPackageCreator implements Parcelable.Creator<ErrorPackage> {
    @Override
    public ErrorPackage createFromParcel(final Parcel in) {
        final ErrorType errorType = (ErrorType) in.readSerializable();
        // A 0 flag means writeToParcel stored no message, so null is restored without reading a
        // string; 1 means a string follows.
        final String message = in.readInt() == 0 ? null : in.readString();
        return new ErrorPackage(errorType, message);
    }

    @Override
    public ErrorPackage[] newArray(final int size) {
        return new ErrorPackage[size];
    }
}
