// Stand-in for the Baidu Map SDK (a map renderer, not served): a view from XML that holds one BaiduMap, the
// map's own view (child 0, a plain surface: no tiles are drawn) and the logo (child 1).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	private final BaiduMap map = new BaiduMap();
	private boolean loaded = false;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View surface = new View(context);
		surface.setBackgroundColor(0xffe8e4d8);
		addView(surface);
		addView(new View(context));
	}

	/** No controls are drawn here. */
	public void showZoomControls(boolean show) {
	}

	/** No scale is drawn here. */
	public void showScaleControl(boolean show) {
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These three do nothing here; Baidu's MapView pauses, resumes and releases its map rendering
	 * in them.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, right - left, bottom - top);
		}
		if (!loaded) {
			loaded = true;
			map.onLoaded();
		}
	}
}
