/*
 * Wraps one package-private MarkerOptions field and has no methods of its own.
 */
package com.bralario.objects;

import com.google.android.gms.maps.model.MarkerOptions;

public class MarkerObject {
	MarkerOptions markerOptions;
}
