/*
 * Stand-in for Google Maps' SupportMapFragment: a plain view (no tiles are drawn) whose
 * GoogleMap is the stand-in above; a long press on the view is a long press on the map.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.rgb(0xD8, 0xE8, 0xC8));
		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				getMap().longPress();
				return true;
			}
		});
		return view;
	}

	public GoogleMap getMap() {
		if (map == null)
			map = new GoogleMap(getActivity());
		return map;
	}
}
