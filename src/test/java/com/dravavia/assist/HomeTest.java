/*
 * loggedInAndLinked and linkShown are shared with the other tests here: the first starts a ctlink
 * server on a free port and writes the preferences of a user logged in to it, and the second waits
 * for the home screen to show the link. The single test launches the app straight into SwanMobile,
 * checks the user name, the phone id, the link and the battery level taken from a sticky
 * broadcast, then selects each drawer entry and checks both the NavController's current
 * destination and the fragment shown. A back press at the end must leave the home destination in
 * place.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.fragments.AboutFragment;
import com.dravavia.assist.fragments.AlarmGroupsFragment;
import com.dravavia.assist.fragments.AlarmLogsFragment;
import com.dravavia.assist.fragments.HomeFragment;
import com.dravavia.assist.fragments.W9PreSelfTestFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen of a logged-in user, its link and battery, and the drawer's destinations. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ctLinkServer ctlink;

    @Before
    public void setUp() throws Exception {
        ctlink = loggedInAndLinked();
    }

    /** A ctlink stand-in started on a free port, and the prefs of a user logged in and set up for it. */
    static ctLinkServer loggedInAndLinked() throws Exception {
        // The server is started before the preferences point at its port; the caller owns it and
        // must stop it.
        int port = SystemSetupTest.freePort();
        ctLinkServer ctlink = new ctLinkServer(port);
        ctlink.start();
        // With PREFS_LOGGED_IN true, the launched app shows SwanMobile at once, which the test
        // below relies on when it casts the top right after launch.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREFS_LOGGED_IN", true).putString("PREFS_USERS_NAME", "Nora Nurse")
                .putString("PREF_OWN_PHONE", "5551234").putString("settings_system_phone", "5551234")
                .putString("settings_system_ip", "127.0.0.1").putInt("settings_system_ip_port", port)
                .putString("settings_udp_tcp", "TCP").putString("settings_use_ip_sms", "IP").commit();
        return ctlink;
    }

    @After
    public void stop() {
        ctlink.stop();
    }

    /** Whether the home screen shows the link connected within 15 seconds. */
    static boolean linkShown(AppHost host) {
        String connected = RuntimeEnvironment.getApplication().getString(R.string.notification_content_connected);
        // Expects the current top to have a connectedValue text view; it is read anew on each
        // round of waitFor.
        return host.waitFor(() -> connected.equals(((TextView) host.top().findViewById(R.id.connectedValue)).getText().toString()), 15000);
    }

    /**
     * The nav host fragment holds the destinations in its child manager, whose primary navigation
     * fragment is the one currently shown.
     */
    private static Fragment shown(SwanMobile home) {
        Fragment host = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void homeShowsTheUserLinkAndBatteryAndTheDrawerOpensEachDestination() {
        AppHost host = AppHost.launch();
        SwanMobile home = (SwanMobile) host.top();
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals("Nora Nurse", ((TextView) home.findViewById(R.id.usersName)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.idValue)).getText().toString().contains("5551234"));
        assertTrue(linkShown(host));

        // Level 42 on scale 100 is expected to show as "42%"; the broadcast is sticky, so it
        // reaches receivers that register later too.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertTrue(host.waitFor(() -> "42%".equals(((TextView) home.findViewById(R.id.batteryPercentage)).getText().toString()), 15000));

        NavigationView drawer = home.findViewById(R.id.nav_view);
        NavController nav = Navigation.findNavController(home, R.id.nav_host_fragment_content_main);
        // Pairs of drawer menu id and the fragment class that destination must show; home comes
        // last so the back press below starts from home.
        Object[][] destinations = {
                {R.id.nav_alarm_groups, AlarmGroupsFragment.class}, {R.id.nav_alarm_logs, AlarmLogsFragment.class},
                {R.id.nav_about, AboutFragment.class}, {R.id.nav_w9_pre_self_test, W9PreSelfTestFragment.class},
                {R.id.nav_home, HomeFragment.class}};
        for (Object[] destination : destinations) {
            drawer.getMenu().performIdentifierAction((Integer) destination[0], 0);
            host.settle();
            // The drawer's menu ids are also the destination ids in the navigation graph.
            assertEquals((int) (Integer) destination[0], nav.getCurrentDestination().getId());
            assertTrue(((Class<?>) destination[1]).isInstance(shown(home)));
        }
        // back on the home screen leaves it in place
        home.onBackPressed();
        // Lets the back press run through the looper before the destination is read.
        host.settle();
        assertEquals(R.id.nav_home, nav.getCurrentDestination().getId());
    }
}
