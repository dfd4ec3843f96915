// Stand-in for the Baidu Map SDK (a map renderer, not served): where the map looks, its centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	/**
	 * Package-private here; Baidu's MapStatus exposes target and zoom as public fields.
	 */
	final LatLng target;
	final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
