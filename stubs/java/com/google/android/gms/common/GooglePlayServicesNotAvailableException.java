// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (no registry serves it).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
