/*
 * Sets up app-wide services once at process start: notification helpers, activity lifecycle
 * tracking, the log service's context, the networking client with a Jackson parser, and the
 * preferences store.
 */
package com.dravavia.assist;

import android.app.Application;
import android.content.ContextWrapper;

import com.androidnetworking.AndroidNetworking;
import com.ixreno.NotificationCompat;
import com.jacksonandroidnetworking.JacksonParserFactory;
import com.pixplicity.easyprefs.library.Prefs;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new NotificationUtils(this);
        new NotificationCompat(this);
        registerActivityLifecycleCallbacks(new SwanMobileActivityLifeCycleCallback());
        // The log context is set here, before the first log write just below.
        LogService.getInstance().LogServiceSetContext(this);
        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Application started");
        }
        // The Jackson parser factory is set right after initialize, so responses can be parsed
        // into objects.
        AndroidNetworking.initialize(getApplicationContext());
        AndroidNetworking.setParserFactory(new JacksonParserFactory());

        // Preferences
        new Prefs.Builder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

    }
}
