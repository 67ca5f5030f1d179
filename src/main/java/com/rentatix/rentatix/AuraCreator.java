/*
 * Serves as the Parcelable.Creator for Aura: it rebuilds an Aura from a Parcel and allocates Aura
 * arrays of a given size.
 */
package com.rentatix.rentatix;

import android.os.Parcel;
import android.os.Parcelable;

final class AuraCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel source)
    {
        return new Aura(source);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Aura[size];
    }
}
