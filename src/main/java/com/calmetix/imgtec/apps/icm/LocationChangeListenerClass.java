/*
 * Feeds position fixes from the Google Play services fused location provider into the ICM layer.
 * The constructor builds a high-accuracy request with a 2-second interval, and it builds a
 * GoogleApiClient only when the Play services check passes. onStart and onStop connect and
 * disconnect that client, so callers pair them with their own lifecycle. Once connected, and if
 * either location permission is granted, it logs the last known fix and subscribes this object to
 * updates. Each non-null fix is copied into a GpsInfo and passed to ImgIcm.updateGpsInfo, stamped
 * with server UTC time reduced to whole seconds.
 */
package com.calmetix.imgtec.apps.icm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.icm.GpsInfo;
import com.calmetix.imgtec.systemsdk.api.icm.ImgIcm;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationChangeListenerClass implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Stays null when the Play services check fails, so every method that uses it checks for null
     * first.
     */
    GoogleApiClient gac;
    final String TAG = "LocationChange";
    private Context mContext;
    /**
     * Both intervals are in milliseconds, so updates are requested every 2 seconds and never
     * delivered faster than that.
     */
    private long UPDATE_INTERVAL = 2000;  /* 2 secs */
    private long FASTEST_INTERVAL = 2000; /* 2 sec */
    LocationRequest locationRequest;


    public LocationChangeListenerClass(Context mContext) {
        this.mContext = mContext;
        isLocationEnabled();
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without Play services no client is built, so onStart does nothing and no fixes ever
        // reach ICM.
        if (AppMain.rcsAppMain.checkPlayServices()) {
            gac = new GoogleApiClient.Builder(this.mContext)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    public void onStart() {
        if (gac != null) {
            gac.connect();
        }
    }

    public void onStop() {
        if (gac != null) {
            gac.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The method returns only when both permissions are missing, so coarse permission alone is
        // enough to go on; without either, no updates are requested.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Log.d(TAG, "onConnected");

        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(gac);

        if (lastLocation == null) {
            Log.d(TAG, "LastLocation: NO LastLocation");
        } else {
            Log.d(TAG, "LastLocation: " + lastLocation.toString());
        }
        // Fixes are delivered to onLocationChanged on this same object.
        LocationServices.FusedLocationApi.requestLocationUpdates(gac, locationRequest, this);

    }

    /**
     * Returns true when either the GPS provider or the network provider is enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Shows the failure to the user as a long toast as well as logging it.
        Toast.makeText(mContext, "onConnectionFailed: \n" + connectionResult.toString(), Toast.LENGTH_LONG).show();
        Log.d(TAG, connectionResult.toString());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            try {
                Log.d(TAG, "Inside onLocationChanged");
                sendMobileDeviceStopGPSData(location);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
    private void sendMobileDeviceStopGPSData(Location location) throws InterruptedException {
        Log.d(TAG,"Inside sendMobileDeviceStopGPSData()");
        // A zero server time means it has not been fetched yet; the fetch is started on its own
        // thread, only when the network is up, and is not awaited before the timestamp below is
        // read.
        if (AppMain.serverTimeInMills == 0) {
            if (CallbackHandler.isNetworkAvailable())
                new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();
        }
        // The value is divided by 1000 and then narrowed to int, so 1700000000123 becomes
        // 1700000000.
        long startTime = AppMain.getServerUtcTimeNow() / 1000;
        int stopDate = (int)startTime;
        GpsInfo gpsInfo = new GpsInfo(Parcel.obtain());
        gpsInfo.longitute = location.getLongitude();
        gpsInfo.latitude = location.getLatitude();
        gpsInfo.altitude = location.getAltitude();


        Log.d(TAG,":gpsInfo.longitute:"+ gpsInfo.longitute+":gpsInfo.latitude:"+gpsInfo.latitude+":gpsInfo.altitude:"+gpsInfo.altitude);

        // Gets the ImgIcm instance for this context and hands it the fix with the timestamp in
        // seconds.
        ImgIcm icm = ImgIcm.getInstance(mContext);

        icm.updateGpsInfo(stopDate, gpsInfo);
    }
}
