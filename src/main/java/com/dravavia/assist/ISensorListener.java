package com.dravavia.assist;

/**
 * Callbacks for battery level with charging state, light in lux, temperature in Celsius and
 * proximity.
 */
public interface ISensorListener {
    void onBatteryLevelChanged(int level, boolean charging);

    void onLightChanged(float lux);

    void onTemperatureChanged(float celsius);

    void onProximityChanged(float value);
}
