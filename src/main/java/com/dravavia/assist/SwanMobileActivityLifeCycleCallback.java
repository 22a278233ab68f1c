/*
 * Counts activity resumes and stops in a static counter, and separately reports whether the
 * process is in the foreground by asking ActivityManager for its importance. The other lifecycle
 * callbacks do nothing.
 */
package com.dravavia.assist;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class SwanMobileActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    // Counts activities resumed and not yet stopped
    private static int foregroundActivityCount = 0;

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        // Incremented on every resume and decremented only on stop, so the count depends on the
        // framework's call order.
        foregroundActivityCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        foregroundActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static boolean isSwanMobileInForeground() {

        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        // Fills myProcess with the calling process's own state, so no lookup by package or PID is
        // needed.
        ActivityManager.getMyMemoryState(myProcess);
        boolean isInForeground;
        // True only for exactly IMPORTANCE_FOREGROUND; a process holding only a foreground service
        // reports a different importance and yields false.
        isInForeground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        if(LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Foreground state: " + isInForeground);
        }
        return isInForeground;

    }
}
