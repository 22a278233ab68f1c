/*
 * Stores one accepted alarm directly in the app's alarm database, then walks the UI: the drawer's
 * alarm logs screen, its accepted category, and the detail view of that alarm. The ctlink server
 * comes from HomeTest's shared login setup and is stopped after the test.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.AlarmDetailsList;
import com.dravavia.assist.Activities.alarmlist.AlarmLogDetailActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

/** The alarm log: the drawer's alarm logs, a category's stored alarms, and one alarm's details. */
@RunWith(RobolectricTestRunner.class)
public class AlarmHistoryTest {

    private ctLinkServer ctlink;

    @After
    public void stop() {
        ctlink.stop();
    }

    @Test
    public void anAcceptedAlarmIsListedUnderAcceptedAndShownInDetail() throws Exception {
        ctlink = HomeTest.loggedInAndLinked();
        AppHost host = AppHost.launch();
        // The static database may not exist right after launch, so the test waits up to 15 s
        // before writing to it.
        assertTrue(host.waitFor(() -> AlarmDbService.AlarmDatabase != null, 15000));
        Alarm_Message alarm = new Alarm_Message();
        alarm.Alarm_ID = 4711;
        alarm.Name = "Dora Dahl";
        alarm.Address = "Harbour road 3";
        alarm.Alarm_Type = Alarm_Message.AlarmTypes.FIRE;
        alarm.ReceivedTime = new Date();
        // The database is opened around the insert and closed again, the same way logged() in
        // AlarmTest does it for reads.
        AlarmDbService.AlarmDatabase.open();
        AlarmDbService.AlarmDatabase.createAlarm_Message(alarm, "acceptedtable");
        AlarmDbService.AlarmDatabase.close();

        ((NavigationView) host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_alarm_logs, 0);
        host.settle();
        // Each category row must carry its title exactly once; each pair holds a view id and a
        // string resource.
        int[][] rows = {{R.id.accepted, R.string.alarmdetails_list_accepted_title}, {R.id.rejected, R.string.alarmdetails_list_cancelled_title},
                {R.id.expired, R.string.alarmdetails_list_timedout_title}, {R.id.remote, R.string.alarmdetails_list_remote_accepted_title}};
        for (int[] row : rows) {
            ArrayList<View> labels = new ArrayList<>();
            host.top().findViewById(row[0]).findViewsWithText(labels, host.top().getString(row[1]), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, labels.size());
        }
        host.top().findViewById(R.id.accepted).performClick();
        host.settle();
        assertTrue(host.top() instanceof AlarmDetailsList);
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        // The accepted list shows the one stored alarm.
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.top() instanceof AlarmLogDetailActivity);
        // The detail screen shows the alarm's Name in the department field and its id as text.
        assertEquals("Dora Dahl", ((TextView) host.top().findViewById(R.id.departmentValue)).getText().toString());
        assertEquals("4711", ((TextView) host.top().findViewById(R.id.idValue)).getText().toString());
    }
}
