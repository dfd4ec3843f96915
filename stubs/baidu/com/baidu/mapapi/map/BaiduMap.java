// Stand-in for the Baidu Map SDK (a map renderer, not served): the map's state, its overlays, info window,
// user position, status and listeners. Tiles, GL drawing and touch handling are not rebuilt: the
// renderer (a test here) calls the draw-frame callback, and a tap the marker and map-click listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapDrawFrameCallback {
		void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Projection projection = new Projection();
	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 4);
	private InfoWindow infoWindow;
	private MyLocationConfiguration myLocationConfiguration;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedCallback mapLoadedCallback;
	private OnMapDrawFrameCallback mapDrawFrameCallback;

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
	}

	public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
		mapDrawFrameCallback = callback;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** Removes every overlay. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public Projection getProjection() {
		return projection;
	}

	/** Called by the MapView once it is first laid out. */
	void onLoaded() {
		// Fires on the first layout with no tiles loaded; Baidu's callback waits until the map has
		// finished loading.
		if (mapLoadedCallback != null) {
			mapLoadedCallback.onMapLoaded();
		}
	}
}
