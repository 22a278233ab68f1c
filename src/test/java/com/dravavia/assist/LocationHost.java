package com.dravavia.assist;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Google Play services' fused location provider, which the host lacks, as a plain stand-in: the
 * current and the last location are the device's last GPS fix (Robolectric's LocationManager,
 * where a test puts it); every other call succeeds and does nothing.
 */
@Implements(LocationServices.class)
public class LocationHost {

    /**
     * Stands in for the static factory, so every client the app asks for is this proxy.
     */
    @Implementation
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        // Object's own methods, such as equals, hashCode and toString, run on a plain object so
        // the proxy behaves as an ordinary one.
        Object self = new Object();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCurrentLocation") || method.getName().equals("getLastLocation")) {
                        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
                        // The task succeeds with null when no GPS fix has been set.
                        return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                    }
                    // Every other client call returns an already completed task with a null
                    // result.
                    return method.getDeclaringClass() == Object.class ? method.invoke(self, args) : Tasks.forResult(null);
                });
    }
}
