// Stand-in for the Baidu Map SDK (a map renderer, not served): turns a point into the GL coordinates of a
// frame, Web Mercator around the status's centre, 256 units a tile at the status's zoom, y to the north.
package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * Only toOpenGLLocation here; Baidu's Projection also converts between LatLng and screen points.
 */
public class Projection {
	public PointF toOpenGLLocation(LatLng point, MapStatus status) {
		double worldSize = 256 * Math.pow(2, status.zoom);
		double x = (point.longitude - status.target.longitude) / 360 * worldSize;
		double y = (mercatorY(point.latitude) - mercatorY(status.target.latitude)) / (2 * Math.PI) * worldSize;
		return new PointF((float) x, (float) y);
	}

	private static double mercatorY(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
	}
}
