// Stand-in for the Baidu Map SDK (a map renderer, not served): an icon, kept as the resource or the view
// it was made from, as no tiles or bitmaps are drawn here.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}
}
