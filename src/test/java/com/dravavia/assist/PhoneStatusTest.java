/*
 * Checks the app's battery reporting and its status answer against the link server that setUp
 * starts. setUp stores a low-battery level of 20 before launching, so the app has that level from
 * the start, and waits until the link is shown. battery posts a sticky battery broadcast and waits
 * for the screen to show the percent. That wait means the app has taken in the level before the
 * test asserts on sent messages.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.data.ctlink.client.ctClientMessage;
import com.data.ctlink.server.ctLinkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The server asks for the phone's status (5202) and the app answers (202); it reports a low battery (203). */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatusTest {

    private ctLinkServer ctlink;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        ctlink = HomeTest.loggedInAndLinked();
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(Settings.SETTINGS_LOW_BATT_LEVEL, 20).commit();
        host = AppHost.launch();
        assertTrue(HomeTest.linkShown(host));
    }

    @After
    public void stop() {
        ctlink.stop();
    }

    /** The values of each message of that subtype the app sent, in order. */
    private List<List<Object>> sent(int subtype) {
        List<List<Object>> sent = new ArrayList<>();
        for (ctClientMessage message : ctlink.getReceived()) {
            if (message.getSType() != subtype)
                continue;
            List<Object> values = new ArrayList<>();
            for (int i = 0; i < message.getNumberOfElements(message.getPayload()); i++)
                values.add(message.getElement(message.getPayload(), i).Data.get(0));
            sent.add(values);
        }
        return sent;
    }

    private void battery(int level) {
        // With a scale of 100 the level already is the percent, so 15 shows as 15%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertTrue(host.waitFor(() -> (level + "%").equals(((TextView) host.top().findViewById(R.id.batteryPercentage)).getText().toString()), 15000));
    }

    @Test
    public void theAppAnswersTheStatusRequestAndReportsALowBattery() {
        battery(50);
        // 50 is above the stored 20, so no low-battery report may exist yet. The drop to 15 sends
        // the first report, with 1 in element 2.
        assertTrue(sent(203).isEmpty());
        battery(15);
        assertTrue(host.waitFor(() -> sent(203).size() == 1, 15000));
        assertEquals((byte) 1, sent(203).get(0).get(2));

        // The request carries 0x0102, which the app echoes as element 0 of its 202 answer. That
        // value picks this answer out from any other 202 messages.
        ctlink.send(ctLinkServer.message((short) 0x20D, (short) 5202, (short) 0x0102, ""));
        assertTrue(host.waitFor(() -> sent(202).stream().anyMatch(v -> v.get(0).equals((short) 0x0102)), 15000));
        List<Object> status = sent(202).stream().filter(v -> v.get(0).equals((short) 0x0102)).findFirst().get();
        assertEquals((byte) 15, status.get(4));
        assertTrue(((String) status.get(8)).startsWith("Android SDK: "));

        // The drop to 10 must not add a report. Only the rise to 60 adds the second report, with 0
        // in element 2, so the count stays exactly 2.
        battery(10);
        battery(60);
        assertTrue(host.waitFor(() -> sent(203).size() == 2, 15000));
        assertEquals((byte) 0, sent(203).get(1).get(2));
    }
}
