/*
 * Started service that builds the app-wide AlarmDbAdapter in onCreate and publishes it through a
 * static field. It asks to be restarted if killed and does not support binding.
 */
package com.dravavia.assist;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AlarmDbService extends Service {
	/**
	 * Assigned in onCreate but not opened here; callers must call open() before use, and the field
	 * is null until the service has been created.
	 */
	public static AlarmDbAdapter AlarmDatabase;

	@Override
	public void onCreate() {
		AlarmDatabase = new AlarmDbAdapter(this);
		if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDbService created");
	}

	@Override
	public void onDestroy() {
		if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDbService stopped");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDbService started/restarted");
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and builds a fresh adapter.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
}
