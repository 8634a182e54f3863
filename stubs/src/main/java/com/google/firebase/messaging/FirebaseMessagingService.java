// Stand-in for com.google.firebase.messaging.FirebaseMessagingService of Firebase Cloud Messaging.
// No push service reaches this machine; a push arrives as the real one receives it, an Intent that
// starts the service, whose extras become the RemoteMessage ("from" and the data pairs), handled off
// the main thread as the real one does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// A thread per start lets messages be handled at once; Firebase handles them one after
		// another.
		new Thread() {
			@Override
			public void run() {
				if (intent != null && intent.getExtras() != null) {
					onMessageReceived(new RemoteMessage(intent.getExtras()));
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
