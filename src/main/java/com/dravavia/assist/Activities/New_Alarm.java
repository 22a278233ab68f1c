/*
 * Shows an incoming alarm as a full-screen popup that can appear over the lock screen and wake the
 * device. The alarm arrives as a Parcelable extra. Its type picks the header icon and title, and
 * it is handed on to two tabs: AlarmDetailTab, which also gets the queued flag, and
 * AlarmHistoryTab. A Handler reposts rUpdateClock every second to keep the header clock at the
 * current hour and minute until onDestroy stops it.
 */
package com.dravavia.assist.Activities;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.dravavia.assist.AlarmDetailTab;
import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.Alarm_Message.AlarmTypes;
import com.dravavia.assist.LogService;
import com.dravavia.assist.R;

import java.util.Calendar;

/**
 * 
 * New_Alarm represents a modal dialog that pops up when a new alarm has arrived.
 * It uses the tab-layout to provide the user with the alarm details in one tab and the call history list in the other.
 */


public class New_Alarm extends TabActivity {
		
	/**
	 * Main-thread Handler that schedules rUpdateClock. It is shared by onCreate, the runnable
	 * itself and onDestroy.
	 */
	private Handler hUpdateClock = new Handler();
	private TextView clock;
	private ImageView iconHeader;
	private TextView tHeader;
	private TextView newalarm;
	
 	private SharedPreferences prefs;
    private TabHost tabHost;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		Resources res = getResources(); // Resource object to get tab titles
        
        // Window flags are added before setContentView. They let the popup appear over the
        // keyguard, dismiss it, turn the screen on and keep it on while shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_alarm);
        
        if (LogService.LOG_DEBUG) {
        	LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "New_Alarm created");
        }

        Bundle b = getIntent().getExtras();
        // The intent must carry extras with this alarm. Every header check and both tabs read it.
        Alarm_Message newAlarm = b.getParcelable("AlarmHandler_NewAlarm");
        // The queued flag is forwarded only to the details tab. The history tab gets just the
        // alarm.
        Boolean queueAlarm = b.getBoolean("AlarmHandler_QueuedAlarm");
        
        Intent alarmdetails_intent = new Intent(this, AlarmDetailTab.class);
        alarmdetails_intent.putExtra("NewAlarm", newAlarm);
        alarmdetails_intent.putExtra("QueuedAlarm", queueAlarm);
        
        Intent alarmhistory_intent = new Intent(this, AlarmHistoryTab.class);
        alarmhistory_intent.putExtra("NewAlarm", newAlarm);
        
        /*
         * Clock
         */
        
        clock = (TextView) findViewById(R.id.newalarm_clock_text);
        // Removing first keeps a repeated onCreate from starting a second update loop. The first
        // tick comes after 100 ms, then every 1000 ms.
        hUpdateClock.removeCallbacks(rUpdateClock);
        hUpdateClock.postDelayed(rUpdateClock, 100);
        
        /*
         * Icon and text in header
         */
        
		if (newAlarm.Alarm_Type == AlarmTypes.DEFAULT) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.alarm_person);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.UNKNOWN) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.alarm_person);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.INFO_TECH) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.info);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_info_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.BATTERY) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.battery_critical);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_battery_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.PRESENCE) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.alarm_person);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_presence_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.PATIENT_CALL) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.alarm_person);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.ASSISTANCE_CALL) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.alarm_person);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_assistance_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.DEMENTIA) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.dementia);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_dementia_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.EMERGENCY) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.alarm_person);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_emergency_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.ASSAULT) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.assault);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_assault_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.FIRE) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.fire);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_fire_header));
		}
		
		if (newAlarm.Alarm_Type == AlarmTypes.HEART_ATTACK) {
			iconHeader = (ImageView) findViewById(R.id.newalarm_icon);
			iconHeader.setImageResource(R.drawable.heart_attack);
			tHeader = (TextView) findViewById(R.id.newalarm_header_text);
			tHeader.setText(getString(R.string.newalarm_heart_attack_header));
		}
        
        /*
         * Number of pending alarms in alarmqueue in header
         */

        newalarm = (TextView) findViewById(R.id.newalarm_pendingalarm_text);
        // The pending-alarm text is found but always hidden here.
        newalarm.setVisibility(View.INVISIBLE);
        
        
        /*
         * Create the tabs
         */
        
        setupTabHost();
        // Tab order sets the index: details is tab 0 and history is tab 1. The history tab uses
        // its own background layout.
        setupTab(new TextView(this), res.getString(R.string.newalarmtab_details), alarmdetails_intent, R.layout.tabs_bg_alarm);
        setupTab(new TextView(this), res.getString(R.string.newalarmtab_history), alarmhistory_intent, R.layout.tabs_bg_history);
        // Opens on the details tab.
        tabHost.setCurrentTab(0);

	}
	
	@Override
	public void onDestroy() {
		// Stopping the loop before destruction keeps the runnable from writing to the clock view
		// of a finished activity.
		hUpdateClock.removeCallbacks(rUpdateClock);
		// Dropping the reference means onCreate's removeCallbacks would no longer find it on this
		// instance.
		rUpdateClock = null;
		
        if (LogService.LOG_DEBUG) {
        	LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "New_Alarm destroyed");
        }

		super.onDestroy();
	}
	
    private void setupTabHost() {
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // setup() must run before addTab on a TabHost obtained through findViewById.
        tabHost.setup();
        // Sets the divider drawn between tab indicators.
        tabHost.getTabWidget().setDividerDrawable(R.drawable.divider);
    }
     
    private void setupTab(final View view, final String tag, final Intent i, int r) {
        // The indicator is a custom view inflated from layout r, with the tag as its label.
        View tabview = createTabView(tabHost.getContext(), tag, r);
        
        TabSpec setContent;
        
        // The tag is the visible tab title and also the TabHost identifier, so the two titles must
        // differ.
        setContent = tabHost.newTabSpec(tag)
        					.setIndicator(tabview)
            				.setContent(new TabContentFactory() {
           						public View createTabContent(String tag) {return view;}
        					});
        
        // The TabSpec's content is set from the intent last, so the tab shows the activity that
        // intent starts.
        setContent.setContent(i);
        
        tabHost.addTab(setContent);
    }
    
    private static View createTabView(final Context context, final String text, int r) {
        // Inflated with no parent. The layout must contain a TextView with id tabsText.
        View view = LayoutInflater.from(context).inflate(r, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
	
	private Runnable rUpdateClock = new Runnable() {
		public void run() {
			// Uses HOUR_OF_DAY, so the clock is 24-hour. Hour 7 and minute 3 format as "07:03".
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			int minute = Calendar.getInstance().get(Calendar.MINUTE);
			
    		clock.setText(String.format("%02d:%02d", hour, minute));
			// Reposts itself each second, so the clock runs until onDestroy removes it.
			hUpdateClock.postDelayed(this, 1000);
		}
	};
}
