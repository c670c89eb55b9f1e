/*
 * Hosts AccountAuthenticator as a bound service: onCreate builds the authenticator and onBind
 * hands its binder to the system, so onBind depends on onCreate having run. The Log.isLoggable
 * calls only query the log level and discard the answer.
 */
package com.melmerix.michat.contactssync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AuthenticationService  extends Service{

	private AccountAuthenticator authenticator;
	@Override
    public void onCreate() {
        Log.isLoggable("AuthenticationService", Log.VERBOSE);
        authenticator = new AccountAuthenticator(this);
    }
 
    @Override
    public void onDestroy() {
        Log.isLoggable("AuthenticationService", Log.VERBOSE);
    }
 
    @Override
    public IBinder onBind(Intent intent) {
        Log.isLoggable("AuthenticationService", Log.VERBOSE);
        return authenticator.getIBinder();
    }

}
