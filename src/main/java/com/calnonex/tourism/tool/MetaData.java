/*
 * Keeps one shared latitude and longitude pair that callers reach through getInstance and then
 * read or set.
 */
package com.calnonex.tourism.tool;

public class MetaData {
	private double Latitude; //纬度
	private double Longitude; //经度
	/**
	 * Both coordinates read 0.0 until a setter runs on the single instance.
	 */
	private static MetaData metaData;
	
	private MetaData() {
		
	}
	
	public static MetaData getInstance() {
		if(null == metaData) {
			metaData = new MetaData();
		}
		return metaData;
	}
	
	public double getLat() {
		return Latitude;
	}
	
	public void setLat(double latitude) {
	    Latitude = latitude;
	}
	
	public double getLng() {
		return Longitude;
	}
	
	public void setLng(double longitude) {
	    Longitude = longitude;
	}
}
