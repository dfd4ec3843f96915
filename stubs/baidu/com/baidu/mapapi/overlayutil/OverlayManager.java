// Stand-in for the Baidu Map SDK's overlay helper (a map renderer's, not served): puts a set of
// overlays on a map as one, and centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap baiduMap;
	private final List<Overlay> added = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	/** Removes what this manager added before, then adds getOverlayOptions() to the map. */
	public void addToMap() {
		for (Overlay overlay : added) {
			overlay.remove();
		}
		added.clear();
		for (OverlayOptions options : getOverlayOptions()) {
			added.add(baiduMap.addOverlay(options));
		}
	}

	/** Centres the map on the span of the markers this manager added; nothing when there are none. */
	public void zoomToSpan() {
		double north = -90, south = 90, east = -180, west = 180;
		boolean any = false;
		for (Overlay overlay : added) {
			if (overlay instanceof Marker) {
				LatLng position = ((Marker) overlay).getPosition();
				north = Math.max(north, position.latitude);
				south = Math.min(south, position.latitude);
				east = Math.max(east, position.longitude);
				west = Math.min(west, position.longitude);
				any = true;
			}
		}
		// Only the centre moves and the zoom stays; Baidu's zoomToSpan fits the markers' bounds,
		// zooming as needed.
		if (any) {
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((north + south) / 2, (east + west) / 2)));
		}
	}
}
