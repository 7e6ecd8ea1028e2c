// Stand-in for Google Play services' SupportMapFragment: a support-v4 Fragment with an empty view
// (no map is drawn); once its view exists getMap() hands out its stand-in GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	public SupportMapFragment() {
	}

	public static SupportMapFragment newInstance(GoogleMapOptions options) {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public GoogleMap getMap() {
		if (getView() == null) {
			return null;
		}
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
