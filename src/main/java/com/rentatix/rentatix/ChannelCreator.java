/*
 * Serves as the Parcelable.Creator for Channel: it rebuilds a Channel from a Parcel and allocates
 * Channel arrays of a given size.
 */
package com.rentatix.rentatix;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel source)
    {
        return new Channel(source);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Channel[size];
    }
}
