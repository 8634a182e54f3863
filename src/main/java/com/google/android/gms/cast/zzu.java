/*
 * Captures a cast remote display service and its notification settings so that applying the
 * settings can run later as a Runnable.
 */
package com.google.android.gms.cast;

/**
 * A {@link Runnable} that passes notification settings to the service.
 */
final class zzu implements Runnable {
    private CastRemoteDisplayLocalService zzapJ;
    private CastRemoteDisplayLocalService.NotificationSettings zzapM;

    zzu(CastRemoteDisplayLocalService service,
            CastRemoteDisplayLocalService.NotificationSettings settings) {
        this.zzapJ = service;
        this.zzapM = settings;
    }

    @Override
    public final void run() {
        // Hands the captured settings to the captured service through its static accessor each
        // time run is called.
        CastRemoteDisplayLocalService.access$13800(zzapJ, zzapM);
    }
}
