/*
 * Holds the two custom permission name strings, both under this app's package.
 */
package com.bralario.activities;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bralario.activities.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.bralario.activities.permission.MAPS_RECEIVE";
    }
}
