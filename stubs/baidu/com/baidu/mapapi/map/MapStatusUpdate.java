// Stand-in for the Baidu Map SDK (a map renderer, not served): a change to the map status; each part
// left unset (target null, zoom NaN) keeps what the map has.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;
	private final float zoomBy;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	MapStatus applyTo(MapStatus status) {
		// Zoom is never clamped here; Baidu keeps the level within the range the map supports.
		return new MapStatus(target != null ? target : status.target,
				(Float.isNaN(zoom) ? status.zoom : zoom) + zoomBy);
	}
}
