/*
 * Stand-in for Google Maps' BitmapDescriptor: names the marker image, either a drawable of the
 * app or the default pin tinted with a hue.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;
	private final float hue;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}
}
