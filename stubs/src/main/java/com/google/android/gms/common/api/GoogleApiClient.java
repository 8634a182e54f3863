// Stand-in for com.google.android.gms.common.api.GoogleApiClient of Google Play services (base). The
// services it connects to are the platform's own (see LocationServices), so connecting succeeds
// wherever the platform location service exists; the callbacks come on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context mContext;
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			mContext = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			// The api is dropped here, and build accepts a builder with none. The real builder
			// rejects a build when no API was added.
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder mBuilder;
	private volatile boolean mConnected;

	private GoogleApiClient(Builder builder) {
		mBuilder = builder;
	}

	public Context getContext() {
		return mBuilder.mContext;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void connect() {
		// The callbacks are posted rather than called inline, so they run only after connect
		// returns and the main looper turns. The mConnected check inside makes a second connect
		// before disconnect call no listener at all.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mConnected) {
					return;
				}
				if (getContext().getSystemService(Context.LOCATION_SERVICE) == null) {
					for (OnConnectionFailedListener listener : mBuilder.mFailedListeners) {
						listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
					}
					return;
				}
				mConnected = true;
				for (ConnectionCallbacks callbacks : mBuilder.mCallbacks) {
					callbacks.onConnected(null);
				}
			}
		});
	}

	/** Location updates requested through this client stop with it. */
	public void disconnect() {
		mConnected = false;
	}
}
