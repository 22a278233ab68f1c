package com.dravavia.assist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the app's own services as Android would under Robolectric: a started or bound service is
 * created once, onStartCommand follows each start on the main looper, and a bind hands the
 * connection the service's own binder.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHost extends ShadowContextImpl {

    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    @Resetter
    public static void reset() {
        services.clear();
        startId = 0;
    }

    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> service(Intent intent) {
        ComponentName name = intent.getComponent();
        if (name == null || !name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
            return null;
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent);
            } catch (ClassNotFoundException e) {
                return null;
            }
            services.put(name, controller);
            controller.create();
        }
        return controller;
    }

    /** The running instance of an app service, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T running(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(new ComponentName(RuntimeEnvironment.getApplication(), type));
        return controller == null ? null : (T) controller.get();
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ServiceController<? extends Service> controller = service(intent);
        if (controller != null) {
            int id = ++startId;
            new Handler(Looper.getMainLooper()).post(() -> controller.get().onStartCommand(intent, 0, id));
        }
        return super.startService(intent);
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent intent) {
        return startService(intent);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        ServiceController<? extends Service> controller = services.remove(intent.getComponent());
        if (controller != null)
            controller.destroy();
        return super.stopService(intent);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ServiceController<? extends Service> controller = service(intent);
        if (controller != null) {
            IBinder binder = controller.get().onBind(intent);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        }
        return super.bindService(intent, connection, flags);
    }
}
