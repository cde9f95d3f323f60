/*
 * Stand-in for Google Maps' GoogleMap (the Maps SDK and its renderer cannot be had here). It draws
 * nothing: it keeps its markers, camera and map type; with my-location on it hands the device's
 * last known location (LocationManager) to the my-location listener; a long press on the map's
 * view reaches the long-click listener at the camera's target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private final Context context;
	private final List<Marker> markers = new ArrayList<Marker>();
	private int mapType = MAP_TYPE_NORMAL;
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom;
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;
	private OnMyLocationChangeListener myLocationListener;
	private OnMarkerDragListener markerDragListener;
	private OnMapLongClickListener mapLongClickListener;

	GoogleMap(Context context) {
		this.context = context;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void animateCamera(CameraUpdate update) {
		cameraTarget = update.target;
		cameraZoom = update.zoom;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		postMyLocation();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		myLocationListener = listener;
		postMyLocation();
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	void longPress() {
		if (mapLongClickListener != null)
			mapLongClickListener.onMapLongClick(cameraTarget);
	}

	/** Like the real map, the fix arrives after the screen is built, not inside the setter. */
	private void postMyLocation() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!myLocationEnabled || myLocationListener == null)
					return;
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				for (String provider : lm.getProviders(true)) {
					Location location = lm.getLastKnownLocation(provider);
					if (location != null) {
						myLocationListener.onMyLocationChange(location);
						return;
					}
				}
			}
		});
	}
}
