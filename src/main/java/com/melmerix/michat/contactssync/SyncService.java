/*
 * Bound service that exposes a single ContactSyncAdapter to the sync framework. The adapter is
 * created once per process under syncLock and shared by every service instance; onBind depends on
 * onCreate having run first.
 */
package com.melmerix.michat.contactssync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service{

	private static final Object syncLock = new Object();
	private static ContactSyncAdapter syncAdapter = null;
 
    @Override
    public void onCreate() {
        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new ContactSyncAdapter(getApplicationContext(), true);
            }
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		return syncAdapter.getSyncAdapterBinder();
	}

}
