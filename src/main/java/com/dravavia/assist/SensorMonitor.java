/*
 * Forwards the battery level and readings from the light, ambient temperature and proximity
 * sensors to one ISensorListener. start registers a battery-change receiver and a listener for
 * each of those sensors the device has, and stop undoes both. A started flag makes repeated calls
 * to either method do nothing. The receiver and onSensorChanged turn each event into a plain value
 * for the listener.
 */
package com.dravavia.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;

public class SensorMonitor implements SensorEventListener
{
    private final Context mcontext;
    private final SensorManager mSensorMgr;
    private static final String LOG_TAG = "SensorMonitor";
    private final ISensorListener sListener;
    private boolean started;

    public SensorMonitor(Context context, ISensorListener listener)
    {
        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Sensor Monitor created");

        mcontext = context;
        mSensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sListener = listener;
    }

    public void start()
    {
        // A repeated start returns here, so registration happens once per start/stop cycle.
        if (started) return;
        started = true;
        mcontext.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        for (int type : new int[] {Sensor.TYPE_LIGHT, Sensor.TYPE_AMBIENT_TEMPERATURE, Sensor.TYPE_PROXIMITY}) {
            Sensor sensor = mSensorMgr.getDefaultSensor(type);
            // A missing sensor comes back as null and is skipped, so a device without it never
            // reports that value.
            if (sensor != null)
                mSensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop()
    {
        if (!started) return;
        started = false;
        mcontext.unregisterReceiver(mBatteryReceiver);
        // Removes this listener from every sensor it was registered for.
        mSensorMgr.unregisterListener(this);
    }

    private final BroadcastReceiver mBatteryReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            // A missing level (-1) or a zero scale reports nothing. Otherwise the percentage is
            // truncated; for example, level 45 of scale 50 gives 90.
            if (level >= 0 && scale > 0)
                sListener.onBatteryLevelChanged(level * 100 / scale, plugged);
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        switch (event.sensor.getType())
        {
            case Sensor.TYPE_LIGHT:
                // Each of these sensors reports its reading in values[0]; types not registered in
                // start never reach this switch.
                sListener.onLightChanged(event.values[0]);
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                sListener.onTemperatureChanged(event.values[0]);
                break;
            case Sensor.TYPE_PROXIMITY:
                sListener.onProximityChanged(event.values[0]);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
