/*
 * Callbacks for battery percentage with charging state, and for connect and disconnect events.
 */
package com.dravavia.assist;

public interface IctClientSwanMobileService {
    void onBatteryChanged(int batteryPercentage, boolean charging);
    void onConnected();
    void onDisconnected();
}
