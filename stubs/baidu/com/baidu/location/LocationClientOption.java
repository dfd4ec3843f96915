// Stand-in for the Baidu Location SDK (a location device, not served): what LocationClient asks for.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	/** The stand-in always asks the GPS provider. */
	public void setOpenGps(boolean openGps) {
	}

	/** The stand-in hands on the provider's coordinates as they come. */
	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
