/*
 * Broadcast receiver that, on each broadcast it gets, samples connectivity and battery-saver state
 * and forwards both to the slide show interface. onReceive packs the two flags into one ArrayMap
 * and calls networkChanged and then powerSaveMode with it; an exception from either call is logged
 * and not rethrown. The static helpers query system services and work without an instance, and
 * checkNetWorkStatus runs a one-off connectivity check that also notifies the interface.
 */
package com.zoho.show.renderer.slideshow.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.ArrayMap;

import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;

public class SlideShowNetWorkListener extends BroadcastReceiver {

    private SlideShowInterface slideShowInterface;

    /**
     * The Context argument is not kept; only the interface is stored.
     */
    public SlideShowNetWorkListener(SlideShowInterface slideShowInterface,Context context){
        this.slideShowInterface = slideShowInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetWorkConnected = SlideShowNetWorkListener.isNetworkConnected(context);
        boolean isPowerSaverModeOn = SlideShowNetWorkListener.isBatterySaverOn(context);
        try {
            ArrayMap<String,Object> mapData = new ArrayMap<>();
            mapData.put("connected", isNetWorkConnected);
            mapData.put("powerSaveMode", isPowerSaverModeOn);
            // If networkChanged throws, powerSaveMode is skipped, since both calls sit in the same
            // try.
            slideShowInterface.networkChanged(mapData);
            slideShowInterface.powerSaveMode(mapData);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }


    /**
     * To check the network is available
     *
     * @param context
     * @return true -> connected, false -> disconnected
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isBatterySaverOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Below Lollipop this short-circuits to false before calling isPowerSaveMode, which exists
        // only from that API level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && powerManager.isPowerSaveMode();
    }

    /**
     * Unlike onReceive, an exception from networkChanged reaches the caller, and no powerSaveMode
     * flag is sent.
     */
    public boolean checkNetWorkStatus(Context context) throws Exception {
        boolean isConnected = SlideShowNetWorkListener.isNetworkConnected(context);
        ArrayMap<String,Object> mapData = new ArrayMap<>();
        mapData.put("connected", isConnected);
        slideShowInterface.networkChanged(mapData);
        return isConnected;
    }
}
