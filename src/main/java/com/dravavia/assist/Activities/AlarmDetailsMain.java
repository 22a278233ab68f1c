/*
 * Acts as the entry screen for alarm history. Four buttons each open AlarmDetailsList for one
 * ALARMLIST category, and an options menu item empties all four database tables. onCreate also
 * starts AlarmDbService with the ALARMDB_CONTROL action. The lists are opened for a result under
 * REQUEST_CODE_FINISH_ACTIVITY, and a RESULT_OK coming back closes this screen as well.
 */
package com.dravavia.assist.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dravavia.assist.AlarmDbService;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.AlarmdetailMainBinding;
import com.dravavia.assist.utils.Constants;

public class AlarmDetailsMain extends BaseActivity implements View.OnClickListener {
    /**
     * Values travel to AlarmDetailsList as name() strings and are parsed back with valueOf, so
     * renaming a constant changes what that screen receives. Each value maps to one table there;
     * for example, TIMEDOUT maps to "timedouttable".
     */
    public enum ALARMLIST {ACCEPTED, CANCELLED, TIMEDOUT, REMOTE_ACCEPTED}

    private AlarmdetailMainBinding binding;
    private Intent intent;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the status bar color
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));

        binding = DataBindingUtil.setContentView(this, R.layout.alarmdetail_main);

        setupAlarmButtonComponent(AlarmDetailsMain.this, binding.alarmButtonComponentView);

        binding.back.setOnClickListener(v -> onBackPressed());
        // All four category buttons are handled by this activity's onClick.
        binding.accepted.setOnClickListener(this);
        binding.rejected.setOnClickListener(this);
        binding.expired.setOnClickListener(this);
        binding.remote.setOnClickListener(this);

        // Runs on each creation of this screen; when the service is already running, startService
        // delivers the action to it again.
        Intent i = new Intent(AlarmDetailsMain.this, AlarmDbService.class);
        i.setAction("com.sttcondigi.swanmobile.ALARMDB_CONTROL");
        startService(i);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Buttons map to categories as follows: accepted gives ACCEPTED, rejected CANCELLED,
        // expired TIMEDOUT, and remote REMOTE_ACCEPTED. The name goes under "List" in a bundle
        // stored as the "AlarmList" extra, which is what AlarmDetailsList reads.
        int id = v.getId();
        if (id == R.id.accepted) {
            this.intent = new Intent (AlarmDetailsMain.this, AlarmDetailsList.class);
            bundle = new Bundle();
            bundle.putString("List",ALARMLIST.ACCEPTED.name());
            this.intent.putExtra("AlarmList", bundle);
            startActivityForResult(this.intent , Constants.REQUEST_CODE_FINISH_ACTIVITY);
        } else if (id == R.id.rejected) {
            this.intent = new Intent (AlarmDetailsMain.this, AlarmDetailsList.class);
            bundle = new Bundle();
            bundle.putString("List",ALARMLIST.CANCELLED.name());
            this.intent.putExtra("AlarmList", bundle);
            startActivityForResult(this.intent, Constants.REQUEST_CODE_FINISH_ACTIVITY);
        } else if (id == R.id.expired) {
            this.intent = new Intent (AlarmDetailsMain.this, AlarmDetailsList.class);
            bundle = new Bundle();
            bundle.putString("List",ALARMLIST.TIMEDOUT.name());
            this.intent.putExtra("AlarmList", bundle);
            startActivityForResult(this.intent, Constants.REQUEST_CODE_FINISH_ACTIVITY);
        } else if (id == R.id.remote) {
            this.intent = new Intent (AlarmDetailsMain.this, AlarmDetailsList.class);
            bundle = new Bundle();
            bundle.putString("List",ALARMLIST.REMOTE_ACCEPTED.name());
            this.intent.putExtra("AlarmList", bundle);
            startActivityForResult(this.intent,Constants.REQUEST_CODE_FINISH_ACTIVITY);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.alarmlist_options, menu);
        MenuItem clearList = menu.findItem(R.id.alarmlist_clear_list);
        Intent intent = new Intent(AlarmDetailsMain.this, AlarmDetailsMain.class);
        clearList.setIntent(intent);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        // Clears all four tables inside one open/close; the change shows when a list screen next
        // loads on resume.
        if (item.getItemId() == R.id.alarmlist_clear_list) {
            AlarmDbService.AlarmDatabase.open();
            AlarmDbService.AlarmDatabase.deleteAllAlarm_Messages("acceptedtable");
            AlarmDbService.AlarmDatabase.deleteAllAlarm_Messages("cancelledtable");
            AlarmDbService.AlarmDatabase.deleteAllAlarm_Messages("timedouttable");
            AlarmDbService.AlarmDatabase.deleteAllAlarm_Messages("remoteacceptedtable");
            AlarmDbService.AlarmDatabase.close();
        }
        // Returns true for every item, marking the selection as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK for REQUEST_CODE_FINISH_ACTIVITY closes this screen, so screens started
        // with that code can close together; other results leave it open.
        if(requestCode == Constants.REQUEST_CODE_FINISH_ACTIVITY) {
            if(resultCode == RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
