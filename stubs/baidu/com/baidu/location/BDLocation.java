// Stand-in for the Baidu Location SDK (a location device, not served): a fix as LocationClient hands it on.
package com.baidu.location;

/**
 * Holds only a position and radius; Baidu's BDLocation also has getLocType and address fields.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	public BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The fix's accuracy in metres. */
	public float getRadius() {
		return radius;
	}
}
