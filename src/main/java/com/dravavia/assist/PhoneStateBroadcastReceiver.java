/*
 * Runs a one-shot action shortly after a phone call ends. The first broadcast received registers a
 * single call-state listener with the telephony service, and later broadcasts return at once. The
 * listener tracks whether the last state was ringing or off-hook. When the phone then goes idle,
 * it posts whatever action SetHangupAction last stored, to run 2000 ms later. The stored action
 * clears itself after it runs, so SetHangupAction has to be called again for each call.
 */
package com.dravavia.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = "PhoStaBrocaRec";

    private int prev_state;
    Context mContext;
    private Handler _handler;
    private static Runnable _hangupAction;
    private static CustomPhoneStateListener _phoneListener;

    /**
     * Wraps the action so that the static slot is set back to null once it has run. A later call
     * replaces the stored wrapper.
     */
    public static void SetHangupAction(final Runnable action)
    {
        _hangupAction = new Runnable()
        {
            @Override
            public void run()
            {
                action.run();
                _hangupAction = null;
            }
        };
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The static field means registration happens once per process. The listener stays bound
        // to the receiver instance that created it, and uses that instance's _handler and
        // prev_state.
        if (_phoneListener != null)
        {
            return;
        }
        _handler = new Handler();
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        CustomPhoneStateListener phoneListener = new CustomPhoneStateListener();
        _phoneListener = phoneListener;
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        mContext = context;
    }

    public class CustomPhoneStateListener extends PhoneStateListener
    {
        private final Handler hndler = new Handler();

        private static final String TAG = "CustPhoStaListener";

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            switch (state)
            {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d(TAG, "CALL_STATE_OFFHOOK");
                    prev_state = state;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d(TAG, "CALL_STATE_RINGING");
                    prev_state = state;
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle counts as a hang-up only after off-hook or ringing. prev_state starts
                    // at 0, which is CALL_STATE_IDLE, so an idle report with no call before it
                    // posts nothing.
                    if (prev_state == TelephonyManager.CALL_STATE_OFFHOOK)
                    {
                        // Resetting to idle stops the ringing check below from matching. It also
                        // makes repeated idle reports post nothing.
                        prev_state = state;

                        if (_hangupAction != null)
                        {
                            _handler.postDelayed(_hangupAction, 2000);
                        }
                    }

                    if (prev_state == TelephonyManager.CALL_STATE_RINGING)
                    {
                        prev_state = state;

                        if (_hangupAction != null)
                        {
                            _handler.postDelayed(_hangupAction, 2000);
                        }
                    }
                    break;
            }
        }
    }
}
