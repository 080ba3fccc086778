/*
 * Reports whether the GPS location provider is enabled, treating a missing LocationManager or any
 * exception as false.
 */
package com.solritor.base2app.util;

import android.content.Context;
import android.location.LocationManager;

import com.solritor.base2app.BaseApplication;

public class LocationUtil {
    private LocationUtil(){

    }
    public static boolean isGpsOpen(){
        try{
            LocationManager locationManager = (LocationManager) BaseApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked, so network-based location being on still yields
            // false.
            return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
