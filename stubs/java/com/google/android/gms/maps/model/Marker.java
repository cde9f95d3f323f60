/*
 * Stand-in for Google Maps' Marker: one marker on the stand-in GoogleMap, holding what its
 * MarkerOptions gave it.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> markers;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private final boolean draggable;
	private boolean infoWindowShown;

	public Marker(List<Marker> markers, MarkerOptions options) {
		this.markers = markers;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
		this.draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void remove() {
		markers.remove(this);
	}
}
