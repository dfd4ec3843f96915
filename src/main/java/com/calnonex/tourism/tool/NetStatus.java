/*
 * Reports whether the device is connected over wifi or mobile data, using the Context given at
 * construction to reach the connectivity service.
 */
package com.calnonex.tourism.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatus  {
    private Context context;
    public NetStatus(Context context) {
        super();
        this.context = context;
    }
	/**
	 * Returns true only when one of the two types is in the CONNECTED state, so connecting or
	 * suspended states count as offline.
	 */
	public Boolean GetNetStatus(){
        boolean netStatus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
         // Devices without wifi or mobile radio return no info for that type
         NetworkInfo wifiInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
         if(wifiInfo != null && NetworkInfo.State.CONNECTED== wifiInfo.getState()){
             netStatus = true;
         }
         // Checked even after wifi matched, so the result is an OR of both types, and other
         // network types are never consulted.
         NetworkInfo mobileInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
         if(mobileInfo != null && NetworkInfo.State.CONNECTED== mobileInfo.getState()){
             netStatus = true;
         }
         return netStatus;
     }
}
