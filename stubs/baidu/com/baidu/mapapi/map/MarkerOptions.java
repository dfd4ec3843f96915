// Stand-in for the Baidu Map SDK (a map renderer, not served): a marker to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	float anchorX;
	float anchorY;
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions anchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	@Override
	Overlay createOverlay() {
		// The anchor is dropped here; Baidu's Marker is placed on the map by it.
		return new Marker(position, icon);
	}
}
