/*
 * Callbacks for service-state changes, signal strength as a string, and coordinates as strings.
 */
package com.dravavia.assist;

public interface IPhoneStateListener {

    void onServiceStateChanged(int state);

    void onRSSIChanged(String asu);

    void onLocationChanged(String lat, String lon);

}
