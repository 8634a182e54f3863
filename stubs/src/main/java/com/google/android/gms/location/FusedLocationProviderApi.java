// Stand-in for com.google.android.gms.location.FusedLocationProviderApi of Google Play services
// (location), backed by the platform's LocationManager: GPS for high accuracy, else the network
// provider. Updates stop once the client is disconnected.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (gps == null || (network != null && network.getTime() > gps.getTime())) {
			return network;
		}
		return gps;
	}

	public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
			final LocationListener listener) {
		final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		// Every priority but 100 picks the network provider, so PRIORITY_NO_POWER draws active
		// network fixes here, where Play services delivers only fixes that other clients request.
		String provider = request.mPriority == LocationRequest.PRIORITY_HIGH_ACCURACY
				? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		manager.requestLocationUpdates(provider, request.mInterval, 0f, new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (!client.isConnected()) {
					manager.removeUpdates(this);
					return;
				}
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		}, Looper.getMainLooper());
	}
}
