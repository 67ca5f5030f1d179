// Stand-in for the Facebook SDK's internal Utility (sign-in service, see Session): the Facebook
// application id the host app declares in its manifest meta-data, or null when it declares none.
package com.facebook.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class Utility {

    private Utility() {
    }

    public static String getMetadataApplicationId(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
