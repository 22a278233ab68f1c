/*
 * Watches the cellular radio and passes service state, signal strength and serving cell to an
 * IPhoneStateListener. The constructor fetches the telephony service and stores the callback.
 * start registers the inner mPhoneListener for signal, service-state and cell-location events, and
 * stop unregisters it with LISTEN_NONE. Each callback converts the raw value, calls the matching
 * method on the stored listener and logs at debug level. An Exception thrown inside a callback is
 * caught and written to the error log instead of leaving the callback.
 */
package com.dravavia.assist;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.content.ContextCompat;

public class PhoneStateMonitor extends PhoneStateListener
{
    private final Context mcontext;
    private final TelephonyManager mTelephonyMgr;
    private static final String LOG_TAG = "PhoneStateMonitor";
    private final IPhoneStateListener psListener;

    public PhoneStateMonitor(Context context, IPhoneStateListener listener)
    {
	    if (LogService.LOG_DEBUG)
	    	LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Phone State Monitor created");

        mcontext = context;
        mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        psListener = listener;
    }

    public void start()
    {
	    // Without fine-location permission, start registers nothing and no callbacks arrive.
	    if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CELL_LOCATION);
    }

    public void stop()
    {
        mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * start and stop register this anonymous listener, not the monitor object itself, so stop has
     * to pass this same instance to unregister it.
     */
    private final PhoneStateListener mPhoneListener = new PhoneStateListener()
    {
        @Override
        public void onServiceStateChanged(ServiceState state)
        {
            super.onServiceStateChanged(state);

            try
            {
                // The switch only logs. The listener below receives the raw state code for every
                // state, including codes not listed here.
                switch (state.getState())
                {
                    case ServiceState.STATE_IN_SERVICE:
					    if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Phone state service is: In Service");
                        break;
                    case ServiceState.STATE_OUT_OF_SERVICE:
					    if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Phone state service is: Out of Service");
                        break;
                    case ServiceState.STATE_EMERGENCY_ONLY:
					    if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Phone state service is: Emergency only");
                        break;
                    case ServiceState.STATE_POWER_OFF:
					    if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Phone state service is: Power off");
                        break;
                }
                psListener.onServiceStateChanged(state.getState());
            }
            catch (Exception e)
            {
                LogService.getInstance().writeToLog("ERROR", LOG_TAG, "Phone state service failed: " + e.getMessage());
            }
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);

            try
            {
                // getGsmSignalStrength reports ASU in the range 0 to 31, or 99 when unknown.
                int rssi = signalStrength.getGsmSignalStrength();

                // Convert the GSM signal strength (ASU) to dBm; 99 means unknown
                String resultString = Integer.toString(-113 + rssi*2);
                // Example: ASU 10 gives -113 + 20 = -93 dBm. The value 99 would give -15, so it is
                // replaced with a text marker before delivery.
                if (rssi == 99) resultString = "Unknown RSSI";

                psListener.onRSSIChanged(resultString);

				if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "New GSM RSSI value delivered: " + Integer.toString(rssi, 10) + " = "+ resultString);
            }
            catch (Exception e)
            {
				LogService.getInstance().writeToLog("ERROR", LOG_TAG, "GSM RSSI value change failed: " + e.getMessage());
            }
        }

        @Override
        public void onCellLocationChanged(CellLocation location)
        {
            super.onCellLocationChanged(location);

            try
            {
                // The cast succeeds only for GSM-style locations. Any other CellLocation type, or
                // null, throws here, is logged as an error and skips the listener call.
                GsmCellLocation loc = (GsmCellLocation)location;
                int cid = loc.getCid();
                int lac = loc.getLac();

                // The listener gets CID and LAC as decimal strings, while the debug log shows them
                // in hex.
                psListener.onLocationChanged(Integer.toString(cid), Integer.toString(lac));
                if (LogService.LOG_DEBUG)
                	LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Cell location changed: CID = " + Integer.toString(cid, 16) + "  LAC = " + Integer.toString(lac, 16));
            }
            catch (Exception e)
            {
				LogService.getInstance().writeToLog("ERROR", LOG_TAG, "Cell location changed failed: " + e.getMessage());
            }
        }
    };
}
