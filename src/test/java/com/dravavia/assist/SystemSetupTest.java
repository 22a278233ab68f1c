/*
 * Runs the first-start system setup against a link server on a free port and a REST server on port
 * 5000. submit fills the address and port fields and taps the button without waiting, so each test
 * then waits for the screen or dialog it expects. A reachable server leads to the login screen,
 * with the address, port and server URL stored. A blank address is refused on the form, and a port
 * with no listener shows a dialog and leaves setup on top.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.LoginActivity;
import com.dravavia.assist.Activities.SystemSetupActivity;
import com.dravavia.assist.server.AlarmRestServer;
import com.google.android.material.textfield.TextInputLayout;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

/** System setup from the first start: the server's address and port, probed, then the login. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetupTest {

    private ctLinkServer ctlink;
    private AlarmRestServer rest;
    private int ctlinkPort;

    static int freePort() throws Exception {
        // Binding port 0 lets the system pick a free port. The socket is closed on return, so the
        // caller, and SettingsTest as well, can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Before
    public void servers() throws Exception {
        ctlinkPort = freePort();
        ctlink = new ctLinkServer(ctlinkPort);
        ctlink.start();
        // The REST server uses the fixed port 5000, which matches the stored URL regardless of the
        // link port entered.
        rest = new AlarmRestServer(5000);
        rest.start();
    }

    @After
    public void stop() {
        ctlink.stop();
        rest.stop();
    }

    private static SystemSetupActivity submit(AppHost host, String ip, String port) {
        SystemSetupActivity setup = (SystemSetupActivity) host.top();
        ((EditText) setup.findViewById(R.id.inputIpAddress)).setText(ip);
        ((EditText) setup.findViewById(R.id.inputSystemPort)).setText(port);
        setup.findViewById(R.id.loginBtn).performClick();
        return setup;
    }

    @Test
    public void theServersAddressIsProbedStoredAndTheLoginFollows() {
        AppHost host = AppHost.launch();
        submit(host, "127.0.0.1", String.valueOf(ctlinkPort));

        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity, 20000));
        assertTrue(rest.requests().contains("GET /v1/getversion"));
        assertEquals("http://127.0.0.1:5000/v1/", Prefs.getString("PREFS_SERVER_URL", ""));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1", prefs.getString("settings_system_ip", ""));
        assertEquals(ctlinkPort, prefs.getInt("settings_system_ip_port", 0));
        // Setup also stores IP in settings_use_ip_sms and sets the system-request flag.
        assertEquals("IP", prefs.getString("settings_use_ip_sms", ""));
        assertTrue(prefs.getBoolean(System_Message.SYSTEM_REQUEST, false));
    }

    @Test
    public void anEmptyAddressIsRefusedAndOneWhereNothingListensShowsTheServerDialog() throws Exception {
        AppHost host = AppHost.launch();
        SystemSetupActivity setup = submit(host, "", "8888");
        assertEquals(setup.getString(R.string.system_setup_activity_ip_blank_error),
                ((TextInputLayout) setup.findViewById(R.id.inputIpAdressLayout)).getError());

        // A freshly freed port has no listener, so the probe fails: the dialog appears, setup
        // stays on top, and the REST server gets no request.
        submit(host, "127.0.0.1", String.valueOf(freePort()));
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(host.top() instanceof SystemSetupActivity);
        assertTrue(rest.requests().isEmpty());
    }
}
