/*
 * A managed device is simulated by giving Robolectric's RestrictionsManager a bundle of app
 * restrictions before launch: server address and port, own phone, user name, password and auto
 * login. The servers method starts a ctlink server on a free port and a REST server on port 5000
 * with the user nurse; no test here sets PREFS_SERVER_URL. The tests check that the first start
 * copies the server settings into preferences and logs the user in, that pinRequired makes the
 * settings entry open the PIN screen, and that a server port with nothing listening leaves the app
 * on SystemSetupActivity with a dialog showing and no REST request made.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.PIN;
import com.dravavia.assist.Activities.SystemSetupActivity;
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

/** A managed (MDM) device: the app restrictions set up the server and log the user in on the first start. */
@RunWith(RobolectricTestRunner.class)
public class MdmConfigurationTest {

    private ctLinkServer ctlink;
    private AlarmRestServer rest;
    /**
     * Kept so the restrictions and the port check after login use the same port the ctlink server
     * listens on.
     */
    private int ctlinkPort;

    @Before
    public void servers() throws Exception {
        ctlinkPort = SystemSetupTest.freePort();
        ctlink = new ctLinkServer(ctlinkPort);
        ctlink.start();
        rest = new AlarmRestServer(5000);
        rest.start();
        rest.addUser("nurse", "secret", "Nora Nurse", "5551234");
    }

    @After
    public void stop() {
        ctlink.stop();
        rest.stop();
    }

    /**
     * Must run before AppHost.launch, since the app reads its restrictions on the first start.
     */
    private static void restrict(Bundle restrictions) {
        RestrictionsManager manager = (RestrictionsManager) RuntimeEnvironment.getApplication().getSystemService(Context.RESTRICTIONS_SERVICE);
        shadowOf(manager).setApplicationRestrictions(restrictions);
    }

    private static Bundle managed(int port) {
        Bundle restrictions = new Bundle();
        restrictions.putString("systemIPAddress", "127.0.0.1");
        restrictions.putInt("systemPort", port);
        restrictions.putString("ownPhoneNumber", "5551234");
        restrictions.putString("username", "nurse");
        restrictions.putString("user_password", "secret");
        // With auto_login true the app logs in with the managed user and password, with no form
        // filled by the test.
        restrictions.putBoolean("auto_login", true);
        return restrictions;
    }

    @Test
    public void theManagedServerAndUserSetUpAndLogInOnTheFirstStart() {
        restrict(managed(ctlinkPort));

        AppHost host = AppHost.launch();
        // 30 seconds, as the first start runs both the setup and the login before home appears.
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 30000));
        assertTrue(rest.isLoggedIn("nurse"));
        // The managed values end up in the same preferences that manual system setup writes.
        assertEquals("127.0.0.1", Prefs.getString("settings_system_ip", ""));
        assertEquals(ctlinkPort, Prefs.getInt("settings_system_ip_port", 0));
        assertEquals("5551234", Prefs.getString("settings_system_phone", ""));
    }

    @Test
    public void aManagedPinRequirementMakesTheSettingsAskForThePin() {
        Bundle restrictions = managed(ctlinkPort);
        // Added on top of the full managed bundle, so the login still happens before the settings
        // are opened.
        restrictions.putBoolean("pinRequired", true);
        restrict(restrictions);

        AppHost host = AppHost.launch();
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 30000));
        ((NavigationView) host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Opening settings from the drawer must put PIN on top, not the settings screen.
        host.settle();
        assertTrue(host.top() instanceof PIN);
    }

    @Test
    public void aManagedServerThatDoesNotAnswerShowsTheServerDialog() throws Exception {
        // A free port where no ctlink server was started, so the managed server never answers.
        restrict(managed(SystemSetupTest.freePort()));
        AppHost host = AppHost.launch();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null, 20000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.top() instanceof SystemSetupActivity);
        // The app stops at system setup and never reaches the REST server.
        assertTrue(rest.requests().isEmpty());
    }
}
