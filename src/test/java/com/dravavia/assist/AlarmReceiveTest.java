package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.alarmlist.AlarmList;
import com.dravavia.assist.server.AlarmRestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** An alarm request over ctlink: extended over REST, listed, opened, accepted or rejected. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveTest {

    private ctLinkServer ctlink;
    private AlarmRestServer rest;
    private AppHost host;

    @Before
    public void loggedIn() throws Exception {
        int port = SystemSetupTest.freePort();
        ctlink = new ctLinkServer(port);
        ctlink.start();
        rest = LoginTest.setUp(port);
        host = AppHost.launch();
        LoginTest.logIn(host, "secret");
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile && received((short) 100), 15000));
        // the server sends this unit its setup (keypad = its phone)
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5200, (short) 1, "5551234", 10, "0#", "1#", "5550000",
                "5551111", "0000", "1234", 40, 20, 0, 0, 0, 0, 0, 0, "", "", "", ""));
        assertTrue(host.waitFor(() -> prefs().getBoolean(SwanMobile.ACCESS_PIN_GRANTED, false), 15000));
    }

    private static android.content.SharedPreferences prefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private boolean received(short subtype) {
        for (com.data.ctlink.client.ctClientMessage m : ctlink.getReceived())
            if (m.getSType() == subtype)
                return true;
        return false;
    }

    @After
    public void stop() {
        ctlink.stop();
        rest.stop();
    }

    private void alarm(int alarmId, String name) {
        Map<String, Object> extended = new HashMap<>();
        extended.put("location", "59.3293,18.0686");
        extended.put("alarmType", 40);
        rest.handAlarm(alarmId, extended);
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5001, (short) 1, "5551234", "C1", alarmId, 40, 60,
                name, "Main street 1", "5559876", "Fall in room 4", 0));
    }

    @Test
    public void anAlarmIsListedOpenedAndAcceptedOverRestAndKeptInTheLog() {
        alarm(77, "Anna Andersson");
        assertTrue(host.waitFor(() -> host.top() instanceof AlarmList, 15000));
        assertTrue(rest.requests().contains("GET /v1/alarm/77/GetExtended"));
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.top() instanceof AlarmDetailTab);
        host.top().findViewById(R.id.acceptBtn).performClick();

        assertTrue(host.waitFor(() -> "accept".equals(rest.answerOf(77, "nurse")), 15000));
        AlarmDbService.AlarmDatabase.open();
        boolean logged = false;
        for (Alarm_Message m : AlarmDbService.AlarmDatabase.fetchAll("acceptedtable"))
            logged |= m.Alarm_ID == 77;
        AlarmDbService.AlarmDatabase.close();
        assertTrue(logged);
    }

    @Test
    public void aRejectedAlarmIsDeclinedOverRestAndKeptAsCancelled() {
        alarm(78, "Bertil Berg");
        assertTrue(host.waitFor(() -> host.top() instanceof AlarmList, 15000));
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        host.top().findViewById(R.id.rejectBtn).performClick();
        host.settle();
        assertTrue(host.top() instanceof com.dravavia.assist.Activities.AlertboxRejected);
        host.top().findViewById(R.id.rejectView).performClick();

        assertTrue(host.waitFor(() -> "decline".equals(rest.answerOf(78, "nurse")), 15000));
        AlarmDbService.AlarmDatabase.open();
        boolean logged = false;
        for (Alarm_Message m : AlarmDbService.AlarmDatabase.fetchAll("cancelledtable"))
            logged |= m.Alarm_ID == 78;
        AlarmDbService.AlarmDatabase.close();
        assertTrue(logged);
    }

    @Test
    public void anAlarmTheRestApiDoesNotKnowIsAnsweredOverCtlinkAsApiDown() {
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5001, (short) 2, "5551234", "C1", 79, 40, 60,
                "Cecilia Carlsson", "Main street 2", "5559876", "", 0));
        assertTrue(host.waitFor(() -> received((short) 1), 15000));
        assertTrue(rest.requests().contains("GET /v1/alarm/79/GetExtended"));
        assertTrue(!(host.top() instanceof AlarmList));
    }
}
