/*
 * Logs in against a ctlink server and LoginTest's REST server with a simulated GPS position. Setup
 * then waits for the app's subtype-100 message, and for the access PIN grant that follows the
 * server's 5200 setup message. Tests follow an alarm through the list, the detail tab and the
 * accept or reject path, checking the answer recorded on the REST server and the table the alarm
 * is logged in. The slider tests drive raw touch events.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

/**
 * Alarms: one raised from the home screen's slider (a long press counts down and sends it), and an
 * alarm request over ctlink: extended over REST, listed, opened, accepted or rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private ctLinkServer ctlink;
    private AlarmRestServer rest;
    private AppHost host;

    @Before
    public void loggedIn() throws Exception {
        int port = SystemSetupTest.freePort();
        ctlink = new ctLinkServer(port);
        ctlink.start();
        rest = LoginTest.setUp(port);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // The slider test expects these coordinates back as "59.33,18.06" in the alarm it sends.
        here.setLatitude(59.33);
        here.setLongitude(18.06);
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        host = AppHost.launch();
        com.pixplicity.easyprefs.library.Prefs.putBoolean("PREFS_HIDE_ALARM_COMPONENT_LAYOUT", false);
        LoginTest.logIn(host, "secret");
        // Login is done once SwanMobile is on top and the server has seen a subtype-100 message
        // from the app.
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile && received((short) 100), 15000));
        // the server sends this unit its setup (keypad = its phone)
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5200, (short) 1, "5551234", 10, "0#", "1#", "5550000",
                "5551111", "0000", "1234", 40, 20, 0, 0, 0, 0, 0, 0, "", "", "", ""));
        // The setup counts as applied once the app stores the access-PIN-granted flag.
        assertTrue(host.waitFor(() -> prefs().getBoolean(SwanMobile.ACCESS_PIN_GRANTED, false), 15000));
    }

    private static android.content.SharedPreferences prefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private boolean received(short subtype) {
        // True if any message the server has received so far has this subtype.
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
        // The REST side must know the alarm before the ctlink message arrives; otherwise the app
        // answers as if the API were down, as the third test shows.
        extended.put("location", "59.3293,18.0686");
        extended.put("alarmType", 40);
        rest.handAlarm(alarmId, extended);
        // After command 1, the phone and "C1", element 3 carries the alarm id and element 6 the
        // name.
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5001, (short) 1, "5551234", "C1", alarmId, 40, 60,
                name, "Main street 1", "5559876", "Fall in room 4", 0));
    }

    /** Waits for the alarm to be listed, opens it and returns the list's size. */
    private int openListed() {
        assertTrue(host.waitFor(() -> host.top() instanceof AlarmList, 15000));
        RecyclerView list = host.top().findViewById(R.id.recyclerView);
        int listed = list.getAdapter().getItemCount();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.top() instanceof AlarmDetailTab);
        return listed;
    }

    private static boolean logged(String table, int alarmId) {
        AlarmDbService.AlarmDatabase.open();
        boolean logged = false;
        // The |= keeps the flag set once any row matches; the loop still scans the whole table
        // before the database is closed.
        for (Alarm_Message m : AlarmDbService.AlarmDatabase.fetchAll(table))
            logged |= m.Alarm_ID == alarmId;
        AlarmDbService.AlarmDatabase.close();
        return logged;
    }

    @Test
    public void anAlarmIsListedOpenedAndAcceptedOverRestAndKeptInTheLog() {
        alarm(77, "Anna Andersson");
        assertEquals(1, openListed());
        // By the time the alarm is listed and opened, the app has fetched its extended data from
        // REST.
        assertTrue(rest.requests().contains("GET /v1/alarm/77/GetExtended"));
        host.top().findViewById(R.id.acceptBtn).performClick();

        assertTrue(host.waitFor(() -> "accept".equals(rest.answerOf(77, "nurse")), 15000));
        assertTrue(logged("acceptedtable", 77));
    }

    @Test
    public void aRejectedAlarmIsDeclinedOverRestAndKeptAsCancelled() throws Exception {
        alarm(78, "Bertil Berg");
        openListed();
        host.top().findViewById(R.id.rejectBtn).performClick();
        host.settle();
        // Reject first shows a confirmation box, and its rejectView sends the decline.
        assertTrue(host.top() instanceof com.dravavia.assist.Activities.AlertboxRejected);
        host.top().findViewById(R.id.rejectView).performClick();

        assertTrue(host.waitFor(() -> "decline".equals(rest.answerOf(78, "nurse")), 15000));
        assertTrue(logged("cancelledtable", 78));
        // the alarm's wake lock is let go, so the device may sleep again
        java.lang.reflect.Field lock = AlarmHandler.class.getDeclaredField("wakelock");
        lock.setAccessible(true);
        assertFalse(((android.os.PowerManager.WakeLock) lock.get(AlarmHandler.getInstance())).isHeld());
    }

    @Test
    public void anAlarmTheRestApiDoesNotKnowIsAnsweredOverCtlinkAsApiDown() {
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5001, (short) 2, "5551234", "C1", 79, 40, 60,
                "Cecilia Carlsson", "Main street 2", "5559876", "", 0));
        // Alarm 79 was never given to the REST server; the app still asks for it, then replies
        // with subtype 1 over ctlink and lists nothing.
        assertTrue(host.waitFor(() -> received((short) 1), 15000));
        assertTrue(rest.requests().contains("GET /v1/alarm/79/GetExtended"));
        assertTrue(!(host.top() instanceof AlarmList));
    }

    private void touch(View slider, int action) {
        long now = SystemClock.uptimeMillis();
        // Builds a single event at x 10, y 10 with no meta state, using the same uptime value for
        // down time and event time.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void aLongPressOnTheSliderSendsAnAlarmWithTheSystemPhoneAndShowsItActivated() {
        View slider = host.top().findViewById(R.id.alarmSwipeButton);
        assertEquals(View.GONE, host.top().findViewById(R.id.alarmActivatedOverlay).getVisibility());
        // Only a down event is sent and the finger is never lifted, so the countdown runs out and
        // the alarm goes to REST.
        touch(slider, MotionEvent.ACTION_DOWN);
        assertTrue(host.waitFor(() -> !rest.sentAlarms().isEmpty(), 15000));
        // The alarm carries the system phone from settings and the simulated position.
        assertEquals(prefs().getString("settings_system_phone", ""), rest.sentAlarms().get(0).get("phoneNo"));
        assertEquals("59.33,18.06", rest.sentAlarms().get(0).get("location"));
        assertTrue(host.waitFor(() -> host.top().findViewById(R.id.alarmActivatedOverlay).getVisibility() == View.VISIBLE, 15000));
    }

    @Test
    public void liftingTheFingerBeforeTheCountdownEndsSendsNothing() {
        View slider = host.top().findViewById(R.id.alarmSwipeButton);
        touch(slider, MotionEvent.ACTION_DOWN);
        // A condition that never holds turns waitFor into a pause of the given length while the
        // app keeps running.
        host.waitFor(() -> false, 300);
        touch(slider, MotionEvent.ACTION_UP);
        host.waitFor(() -> false, 1500);
        assertTrue(rest.sentAlarms().isEmpty());

        // a parent that takes the gesture over ends it with a cancel instead
        touch(slider, MotionEvent.ACTION_DOWN);
        host.waitFor(() -> false, 300);
        touch(slider, MotionEvent.ACTION_CANCEL);
        // waitFor returns false when its time runs out, so this passes only if no alarm arrived
        // within 5 s.
        assertTrue(!host.waitFor(() -> !rest.sentAlarms().isEmpty(), 5000));
    }
}
