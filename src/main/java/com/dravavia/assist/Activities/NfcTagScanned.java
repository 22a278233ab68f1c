/*
 * Shows a short status popup when an NFC tag is discovered. It reports whether the scan could be
 * registered, then closes on its own. onCreate reads the tag ID from the launching intent, starts
 * in WAIT, registers a receiver for NFC_CONNECTION_STATUS, and broadcasts
 * NFC_GET_CONNECTION_STATUS inside this package. The reply switches the screen to OK, which
 * broadcasts NFC_SCANNED with the tag ID, or to ERROR. A 3-second Handler timer turns an
 * unanswered WAIT into ERROR and finishes from any other state.
 */
package com.dravavia.assist.Activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravavia.assist.LogService;
import com.dravavia.assist.R;

public class NfcTagScanned extends Activity implements View.OnClickListener{
 
	/**
	 * Action names and extra keys for the in-package broadcasts this screen sends and receives.
	 */
	public static final String NFC_CONNECTION_STATUS = "nfc_connection_status";
    public static final String NFC_CONNECTION 		 = "nfc_connection";
    public static final String NFC_GET_CONNECTION_STATUS     = "nfc_get_connection_status";
    public static final String NFC_SCANNED           = "nfc_scanned";
    public static final String NFC_UID			 	 = "nfc_uid";
    
	/**
	 * WAIT means a status reply is still awaited. OK and ERROR are final displays that end when
	 * the timer fires.
	 */
	private enum State {WAIT, OK, ERROR};
	private State mState;
	private 	SharedPreferences prefs;
	private 	BroadcastReceiver nfc_discovered_receiver;
	private 	Intent nfc_intent;
	private 	IntentFilter nfcIntentFilter;
	private 	ImageView icon;
	private     TextView tMessage;
	private	Bundle		extras;	
	private	Vibrator	pVibrator;
	
	/**
	 * Both flags are set false in onCreate, so button presses do not vibrate.
	 */
	private     boolean     accept_vibrate;
	private     boolean     reject_vibrate;
	
	private     boolean     hide_buttons;
	
	private     Button      btnaccept;
    private     View        vbtnaccept;
    private     Button      btnreject;
    private     View        vbtnreject;
	
	private     int         showtime;
	private     String      nfc_id;
	
    private Intent blankIntent = new Intent();
        
    private Handler hShowtime = new Handler();
    /**
     * Fires 3 seconds after each inflateAcitivity call. A WAIT timeout shows ERROR, which re-arms
     * the timer, so an unanswered scan closes after about 6 seconds.
     */
    private Runnable rShowTime = new Runnable() {
        public void run() {
            hShowtime.removeCallbacks(rShowTime);
            if (mState == State.WAIT) {inflateAcitivity(State.ERROR);}
            else {finish();}
        }
    };
	
	@Override
    public void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
		
		// The preference defaults to true. When it is false, the activity finishes without showing
		// anything.
		Boolean nfcdetected = prefs.getBoolean("PREF_NFC_REQUIRED_CHK_BOX", true);
		
		if (nfcdetected) {
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			
    	setContentView(R.layout.nfc_scanned);
    	
    	btnaccept = (Button) findViewById(R.id.alertbox_acceptbutton);
        btnaccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept1, 0, 0, 0);
        vbtnaccept = findViewById(R.id.alertbox_acceptbutton);
        vbtnaccept.setOnClickListener(this);
        
        btnreject = (Button) findViewById(R.id.alertbox_rejectbutton);
        btnreject.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reject1, 0, 0, 0);
        vbtnreject = findViewById(R.id.alertbox_rejectbutton);
        vbtnreject.setOnClickListener(this);
        
        // The buttons are created but kept invisible, so the timer alone closes the screen unless
        // they are made visible elsewhere.
        hide_buttons = true;
        btnaccept.setVisibility(View.INVISIBLE);
        btnreject.setVisibility(View.INVISIBLE);
    	
        btnaccept.setText(getString(R.string.newalarm_alert_accept_btn_text));
        btnreject.setText(getString(R.string.newalarm_alert_reject_btn_text));
        
        accept_vibrate = false;
    	reject_vibrate = false;
    	    	
    	pVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
    	
        // WAIT is shown and the timer armed before the tag ID is read and the status is requested.
        inflateAcitivity(State.WAIT);
        // The launching intent is passed through onNewIntent so the first tag uses the same
        // parsing as later ones.
        onNewIntent(getIntent());
        
		// The receiver is registered before the request is sent, so an immediate reply is not
		// lost.
		prepareStatusReceiver();
		
        
        nfc_intent = new Intent();
        nfc_intent.setAction(NFC_GET_CONNECTION_STATUS);
        nfc_intent.setPackage(getPackageName());
    	sendBroadcast(nfc_intent);
		} else {
			finish();
		}
		Log.i("SwanMobile","onCreate");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);    
		
		// Only ACTION_TECH_DISCOVERED intents update the tag ID. Others leave nfc_id unchanged.
		if (intent.getAction().equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
	        // The tag ID bytes become an uppercase hex string that is later sent in NFC_SCANNED.
	        String temp_id = ByteArrayToHexString(intent.getByteArrayExtra(NfcAdapter.EXTRA_ID));
            
	        nfc_id = temp_id;	        
	        
			if (LogService.LOG_DEBUG) {
				LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "NFC Tag discovered: " + nfc_id);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		
		hShowtime.removeCallbacks(rShowTime);
		// The receiver is registered only in the NFC-required path, so it is unregistered only
		// when it exists.
		if (nfc_discovered_receiver != null) {
		    unregisterReceiver(nfc_discovered_receiver); }
		super.onDestroy();
	}
	
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.alertbox_acceptbutton:
			if (accept_vibrate) {
				
				pVibrator.vibrate(40);
			}
			// Cancelling the timer before finishing keeps rShowTime from running afterward.
			hShowtime.removeCallbacks(rShowTime);
			finish();
		    break;
		case R.id.alertbox_rejectbutton:
			if (reject_vibrate) {
				pVibrator.vibrate(40);
			}
			hShowtime.removeCallbacks(rShowTime);
			finish();
			break;
		}
	}
	
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. Bytes 0x04 and 0xA1 (-95 as a
	 * Java byte) give "04A1". An empty array gives "".
	 */
	private String ByteArrayToHexString(byte [] inarray) {
        int i, j, in;
        String [] hex = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
        String out= "";
 
        for(j = 0 ; j < inarray.length ; ++j) 
        {
            in = (int) inarray[j] & 0xff;
            i = (in >> 4) & 0x0f;
            out += hex[i];
            i = in & 0x0f;
            out += hex[i];
        }
	        
        return out;
    }
	
	// Monitor for NFC connection status broadcasts
	private void prepareStatusReceiver() {
	    nfc_discovered_receiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	if(intent.getAction().equals(NFC_CONNECTION_STATUS)) {
	        		// The flag is read as a Serializable Boolean. A missing extra gives null,
	        		// which is treated the same as false.
	        		Boolean connected = ((Boolean)intent.getSerializableExtra(NFC_CONNECTION));
	        		if (connected != null) {
	        			if(connected) {
	        	            inflateAcitivity(State.OK);
	        			} else {
	        	            inflateAcitivity(State.ERROR);
	        			}
	        		} else {
	        			inflateAcitivity(State.ERROR);
	        		}
	        	} 
	        }
	    };
	    nfcIntentFilter = new IntentFilter();
		nfcIntentFilter.addAction(NFC_CONNECTION_STATUS);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside this app.
		ContextCompat.registerReceiver(this, nfc_discovered_receiver, nfcIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
    private void inflateAcitivity(State state) {
    	
    	
    	// Every state change restarts the 3-second timer, so each status stays on screen for 3
    	// seconds.
    	showtime = 3;
    	mState = state;
    	hShowtime.removeCallbacks(rShowTime);
        hShowtime.postDelayed(rShowTime, showtime * 1000);   
                
        switch (state) {
        
        case WAIT:
        	
        	icon = (ImageView) findViewById(R.id.alertbox_image);
        	icon.setImageResource(R.drawable.wait);
            tMessage = (TextView) findViewById(R.id.alertbox_text_header);
            tMessage.setText(getString(R.string.nfc_wait_text));  
            
            break;
        case OK:
        	
        	icon = (ImageView) findViewById(R.id.alertbox_image);
        	icon.setImageResource(R.drawable.ok);
            tMessage = (TextView) findViewById(R.id.alertbox_text_header);
            tMessage.setText(getString(R.string.nfc_registered_text));
            
            // Only a confirmed status broadcasts the scanned tag ID. ERROR shows a message and
            // sends nothing.
            nfc_intent = new Intent();
            nfc_intent.setAction(NFC_SCANNED);
            nfc_intent.putExtra(NFC_UID, nfc_id);
            nfc_intent.setPackage(getPackageName());
        	sendBroadcast(nfc_intent);
            break;
            
        case ERROR:
        
        	icon = (ImageView) findViewById(R.id.alertbox_image);
        	icon.setImageResource(R.drawable.error);
            tMessage = (TextView) findViewById(R.id.alertbox_text_header);
            tMessage.setText(getString(R.string.nfc_unregistered_text));
        	break;
        }
        
    }
    
    /**
     * The back key is ignored, so the popup closes only through its timer or the buttons.
     */
    public void onBackPressed() {
    	// Do nothing
    }
}
