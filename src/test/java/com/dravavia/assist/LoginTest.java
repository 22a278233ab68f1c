/*
 * Each test starts a ctlink server on a free port and a REST server with the user nurse, writes
 * the preferences that system setup leaves, and launches the app, which then shows LoginActivity
 * because no logged-in flag is set. logIn fills the login form and presses the button without
 * settling, so each test then waits for the result it expects. The tests cover a login through to
 * home, the ctlink message, the ping and the logout; a wrong password; the token refresh after a
 * failed ping and the fresh login after a refused refresh; and the availability switch in the
 * drawer, including a server that cannot be reached.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.LoginActivity;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.server.AlarmRestServer;
import com.google.android.material.navigation.NavigationView;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, home, log out and the token's refresh, against the stand-in servers as setup left them. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ctLinkServer ctlink;
    private AlarmRestServer rest;
    /**
     * Launched in setUp, so every test begins with LoginActivity on top.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        int ctlinkPort = SystemSetupTest.freePort();
        ctlink = new ctLinkServer(ctlinkPort);
        ctlink.start();
        rest = setUp(ctlinkPort);
        host = AppHost.launch();
    }

    /** The REST stand-in with the user nurse, and the prefs that system setup leaves behind. */
    static AlarmRestServer setUp(int ctlinkPort) throws Exception {
        // The URL read with getUrl after start goes into PREFS_SERVER_URL below, so the app talks
        // to this instance.
        AlarmRestServer rest = new AlarmRestServer(0);
        rest.start();
        rest.addUser("nurse", "secret", "Nora Nurse", "5551234");
        // PREFS_LOGGED_IN is left unset here, which is why the launched app stays on the login
        // screen.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("settings_system_ip", "127.0.0.1")
                .putInt("settings_system_ip_port", ctlinkPort)
                .putInt("settings_system_udp_port", 7777)
                .putString("settings_udp_tcp", "TCP")
                .putString("settings_use_ip_sms", "IP")
                .putString("PREFS_SERVER_URL", rest.getUrl())
                .commit();
        return rest;
    }

    @After
    public void stop() {
        ctlink.stop();
        rest.stop();
    }

    private void logIn(String password) {
        logIn(host, password);
    }

    /**
     * Requires LoginActivity on top; the phone matches the one given to addUser above, and the
     * click is not settled here.
     */
    static void logIn(AppHost host, String password) {
        LoginActivity login = (LoginActivity) host.top();
        ((EditText) login.findViewById(R.id.inputUsername)).setText("nurse");
        ((EditText) login.findViewById(R.id.inputPassword)).setText(password);
        ((EditText) login.findViewById(R.id.inputPhone)).setText("5551234");
        login.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void logInShowsHomeLinksCtlinkPingsAndLogsOut() {
        assertTrue(host.top() instanceof LoginActivity);
        logIn("secret");

        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 15000));
        assertTrue(rest.isLoggedIn("nurse"));
        assertFalse(Prefs.getString("PREFS_REFRESH_TOKEN", "").isEmpty());
        SwanMobile home = (SwanMobile) host.top();
        assertEquals("Nora Nurse", ((TextView) home.findViewById(R.id.usersName)).getText().toString());
        // Any message at all reaching the ctlink server shows the app connected to it after the
        // login.
        assertTrue(host.waitFor(() -> !ctlink.getReceived().isEmpty(), 15000));
        assertTrue(host.waitFor(() -> rest.requests().contains("GET /v1/ping"), 15000));

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity, 15000));
        // Checked only after LoginActivity is back on top, by which time the logout call has been
        // recorded.
        assertTrue(rest.requests().contains("POST /v1/user/logout"));
        assertFalse(rest.isLoggedIn("nurse"));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        logIn("wrong");
        assertTrue(host.waitFor(() -> ShadowToast.getLatestToast() != null, 15000));
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aFailedPingRefreshesTheTokenAndARefusedRefreshLogsInAgain() {
        logIn("secret");
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 15000));

        // The token from the login; the expired tokens make the next ping fail, and the test waits
        // for the app to store a different token after a refresh request.
        String token = Prefs.getString("PREFS_TOKEN", "");
        rest.expireTokens();
        Services.pingApi(host.top());
        assertTrue(host.waitFor(() -> !Prefs.getString("PREFS_TOKEN", "").equals(token), 15000));
        assertTrue(rest.requests().contains("GET /v1/user/refresh"));

        String refreshed = Prefs.getString("PREFS_TOKEN", "");
        // A refresh token the server does not know makes the refresh fail, so the app must log in
        // again: the count of login requests taken before the ping has to grow.
        Prefs.putString("PREFS_REFRESH_TOKEN", "stale");
        rest.expireTokens();
        int logins = java.util.Collections.frequency(rest.requests(), "GET /v1/user/login");
        Services.pingApi(host.top());
        assertTrue(host.waitFor(() -> java.util.Collections.frequency(rest.requests(), "GET /v1/user/login") > logins, 15000));
        assertTrue(host.waitFor(() -> !Prefs.getString("PREFS_TOKEN", "").equals(refreshed), 15000));
        // The fresh login replaces the stale refresh token as well as the access token.
        assertNotEquals("stale", Prefs.getString("PREFS_REFRESH_TOKEN", ""));
        assertTrue(rest.isLoggedIn("nurse"));
    }

    @Test
    public void theDrawersAvailabilitySwitchReportsToTheServer() throws Exception {
        logIn("secret");
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 15000));
        com.google.android.material.switchmaterial.SwitchMaterial available = host.top().findViewById(R.id.availabilitySwitch);
        // A freshly logged-in user starts out available.
        assertTrue(available.isChecked());

        // Each click must reach both the server and the PREFS_IS_AVAILABLE preference; the second
        // click sets both back to true.
        available.performClick();
        assertTrue(host.waitFor(() -> Boolean.FALSE.equals(rest.availableOf("nurse")), 15000));
        assertTrue(host.waitFor(() -> !Prefs.getBoolean("PREFS_IS_AVAILABLE", true), 15000));
        available.performClick();
        assertTrue(host.waitFor(() -> Boolean.TRUE.equals(rest.availableOf("nurse")), 15000));
        assertTrue(host.waitFor(() -> Prefs.getBoolean("PREFS_IS_AVAILABLE", false), 15000));

        // the server unreachable: one request, one error dialog, and the switch turned back once
        Prefs.putString("PREFS_SERVER_URL", "http://127.0.0.1:" + SystemSetupTest.freePort() + "/v1/");
        int dialogs = ShadowDialog.getShownDialogs().size();
        available.performClick();
        // The failed request puts the switch back to checked.
        assertTrue(host.waitFor(available::isChecked, 15000));
        // waitFor must time out here: a second dialog within 2 seconds fails the test.
        assertFalse(host.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs + 1, 2000));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(available.isChecked());
    }
}
