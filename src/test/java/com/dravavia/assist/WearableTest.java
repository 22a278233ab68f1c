/*
 * Runs the app under Robolectric against a local ctLink server and a REST server, logs in, then
 * feeds hand-built W9 adverts to the app's BLE scan callbacks. The tests check the alarms the REST
 * server records and the flags bound to the self test screen. Setup order matters: the ctLink
 * server must be listening before LoginTest.setUp receives its port, and the BLE feature and a GPS
 * fix are in place before the app is launched.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.test.platform.app.InstrumentationRegistry;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.server.AlarmRestServer;
import com.ixreno.service.BleService;
import com.dravavia.assist.Activities.w9test.W9SelfTestActivity;
import com.dravavia.assist.databinding.ActivityW9SelfTestBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The W9 wearable, as the BLE scan finds its adverts: its button raises an alarm (POST alarm/send),
 * and in the self test its advert passes the W9 check, then the server's ping and the battery check.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableTest {

    private ctLinkServer ctlink;
    private AlarmRestServer rest;
    private AppHost host;

    @Before
    public void loggedIn() throws Exception {
        int ctlinkPort = SystemSetupTest.freePort();
        ctlink = new ctLinkServer(ctlinkPort);
        ctlink.start();
        rest = LoginTest.setUp(ctlinkPort);
        // Set before launch, so the app already sees LE support when it starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.68);
        here.setLongitude(12.57);
        // The fix is stamped with the current time; its coordinates come back later as the alarm's
        // location "55.68,12.57".
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        host = AppHost.launch();
        LoginTest.logIn(host, "secret");
        // Login counts as done once SwanMobile is the top activity, waiting at most 15000 ms.
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 15000));
    }

    @After
    public void stop() {
        ctlink.stop();
        rest.stop();
    }

    /**
     * A W9 advert as the wearable sends it: flags, its name, a 128-bit service id, then the
     * manufacturer data of id 1105 whose plain payload (no scrambling) starts at byte 33.
     */
    static ScanResult advert(int alarmReason) {
        // Bytes 9 to 24 carry the 16-byte service id and stay zero, because the length byte 17
        // covers the type plus 16 bytes.
        byte[] bytes = new byte[45];
        byte[] head = {2, 0x01, 0x06, 3, 0x09, 'W', '9', 17, 0x07};
        System.arraycopy(head, 0, bytes, 0, head.length);
        byte[] manufacturer = {19, (byte) 0xFF, 0x51, 0x04, 0, 0, 0, 0,
                0x2A, 10, 20, 30, 40, 0x20, (byte) alarmReason, 0, 7, 0, 0, 0};
        System.arraycopy(manufacturer, 0, bytes, 25, manufacturer.length);
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(bytes), -50, System.nanoTime());
    }

    static void scan(ScanResult result) {
        // Delivers the result to every callback registered with the shadow scanner, so only scans
        // the app has started receive it; with none registered, nothing happens.
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    @Test
    public void theWearablesButtonSendsAnAlarm() {
        // Waits until ServiceHost has a running BleService before any advert is fed in.
        assertTrue(host.waitFor(() -> ServiceHost.running(BleService.class) != null, 15000));
        // the wearable repeats its advert: one alarm
        scan(advert(0x01));
        // The same advert arrives twice, yet only one alarm may be posted, as checked at the end
        // of this block.
        scan(advert(0x01));
        assertTrue(host.waitFor(() -> !rest.sentAlarms().isEmpty(), 15000));
        Map<String, Object> alarm = rest.sentAlarms().get(0);
        assertEquals("SINGLE_PUSH", alarm.get("w9AlarmDetails"));
        assertEquals("10.20.30.40", alarm.get("w9Id"));
        assertEquals("5551234", alarm.get("phoneNo"));
        assertEquals("55.68,12.57", alarm.get("location"));
        assertTrue(host.waitFor(() -> host.top().findViewById(R.id.alarmActivatedOverlay).getVisibility() == View.VISIBLE, 15000));
        // Checked after the overlay is shown, so an alarm from the repeated advert would already
        // have been recorded.
        assertEquals(1, rest.sentAlarms().size());

        // a reason with the high bit set keeps its name
        scan(advert(0x80));
        // Reason 0x80 is expected to arrive as START_UP.
        assertTrue(host.waitFor(() -> rest.sentAlarms().size() == 2, 15000));
        assertEquals("START_UP", rest.sentAlarms().get(1).get("w9AlarmDetails"));
    }

    @Test
    public void theSelfTestPassesOnTheWearablesAdvertAndFailsWithoutTheServer() {
        assertTrue(host.waitFor(() -> ServiceHost.running(BleService.class) != null, 15000));
        SwanMobile home = (SwanMobile) host.top();
        NavController nav = Navigation.findNavController(home, R.id.nav_host_fragment_content_main);
        nav.navigate(R.id.nav_w9_pre_self_test);
        // Lets the navigation finish before the advert arrives.
        host.settle();
        scan(advert(0x21));     // low battery
        assertTrue(host.waitFor(() -> host.top() instanceof W9SelfTestActivity, 15000));
        W9SelfTestActivity test = (W9SelfTestActivity) host.top();
        // The data binding is read from the first child of the activity's content view.
        ActivityW9SelfTestBinding binding = DataBindingUtil.getBinding(((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0));
        // Boolean.TRUE.equals also covers the flag still being null before the first run sets it.
        assertTrue(host.waitFor(() -> Boolean.TRUE.equals(binding.getTestsComplete()), 15000));
        assertTrue(binding.getTestSuccess());
        assertTrue(binding.getBatteryLevelLow());
        // The self test pinged the server, but being in test mode it posted no alarm.
        assertTrue(rest.requests().contains("GET /v1/ping"));
        assertTrue(rest.sentAlarms().isEmpty());

        // again, after the screen was paused and resumed, with the server refusing the token:
        // the API check fails the test
        rest.expireTokens();
        // With tokens expired, the screen is paused and resumed and then run again, so the second
        // run must fail on the API check.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(test);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(test);
        binding.tryAgain.performClick();
        // Reason 0x01, unlike 0x21, is expected to report the battery as OK.
        scan(advert(0x01));
        assertTrue(host.waitFor(() -> Boolean.TRUE.equals(binding.getTestsComplete()), 15000));
        assertTrue(binding.getTestFailed());
        assertTrue(binding.getBatteryLevelOk());

        binding.button.performClick();
        // The button must bring the app back to SwanMobile showing the home destination.
        assertTrue(host.waitFor(() -> host.top() == home && nav.getCurrentDestination().getId() == R.id.nav_home, 15000));
        assertTrue(rest.sentAlarms().isEmpty());
    }

    @Test
    public void leavingTheWaitingScreenByItsButtonEndsTheTestMode() {
        assertTrue(host.waitFor(() -> ServiceHost.running(BleService.class) != null, 15000));
        SwanMobile home = (SwanMobile) host.top();
        Navigation.findNavController(home, R.id.nav_host_fragment_content_main).navigate(R.id.nav_w9_pre_self_test);
        host.settle();
        // The waiting screen's button is found through the nav host's primary navigation fragment.
        home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.button).performClick();
        host.settle();
        // An advert now raises a real alarm, which shows the test mode has ended.
        scan(advert(0x01));
        assertTrue(host.waitFor(() -> !rest.sentAlarms().isEmpty(), 15000));
    }
}
