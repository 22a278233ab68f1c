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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the app's own services as Android would under Robolectric: a started or bound service is
 * created once, onStartCommand follows each start on the main looper, a bind hands the connection
 * the service's own binder, and a service neither started nor bound any more is destroyed.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHost extends ShadowContextImpl {

    private static final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Set<ComponentName> started = new HashSet<>();
    private static final Map<ServiceConnection, ComponentName> bindings = new HashMap<>();
    private static int startId;

    /** The process ends: services still running are destroyed, so none of their threads lives on. */
    @Resetter
    public static void reset() {
        started.clear();
        while (!services.isEmpty()) {
            ServiceController<? extends Service> controller = services.remove(services.keySet().iterator().next());
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                // a service that fails to end does not stop the next test
            }
        }
        started.clear();
        bindings.clear();
        startId = 0;
    }

    /** Destroys the service once it is neither started nor bound, as Android does. */
    private static void release(ComponentName name) {
        if (name != null && !started.contains(name) && !bindings.containsValue(name)) {
            ServiceController<? extends Service> controller = services.remove(name);
            if (controller != null)
                controller.destroy();
        }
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
            started.add(intent.getComponent());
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
        started.remove(intent.getComponent());
        release(intent.getComponent());
        return super.stopService(intent);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ServiceController<? extends Service> controller = service(intent);
        if (controller != null) {
            IBinder binder = controller.get().onBind(intent);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
            bindings.put(connection, intent.getComponent());
        }
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        // Android calls onServiceDisconnected only when a bound service dies, not on unbind
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        super.unbindService(connection);
        release(bindings.remove(connection));
    }

    /** A broadcast that an ended test's connection thread sends before the next app starts goes nowhere. */
    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        if (RuntimeEnvironment.getActivityThread() != null)
            super.sendBroadcast(intent);
    }
}
