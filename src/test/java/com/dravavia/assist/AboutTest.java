/*
 * Each test starts from HomeTest's logged-in, linked state, grants the phone-state permission and
 * waits until the app's ctlink client service reports connected. Tests open the screen through the
 * drawer menu and read its TextViews by id from the activity on top, so permissions and cell info
 * must be set before the screen is opened.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.data.ctlink.server.ctLinkServer;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

/** The about screen: the app's version, licence and link status, following the link. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * The server comes from the shared setup; stopping it during a test also drives the screen's
     * disconnected state.
     */
    private ctLinkServer ctlink;
    private AppHost host;

    @Before
    public void linked() throws Exception {
        ctlink = HomeTest.loggedInAndLinked();
        // the phone permission asked for at the start was answered
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host = AppHost.launch();
        // Waits up to 15 s for the static client service to exist and connect; the setup fails if
        // it never does.
        assertTrue(host.waitFor(() -> SwanMobile.ctLinkClientService != null && SwanMobile.ctLinkClientService.isConnected(), 15000));
    }

    @After
    public void stop() {
        ctlink.stop();
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private void openAbout() {
        ((NavigationView) host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        host.settle();
    }

    @Test
    public void aboutShowsVersionLicenceAndTheLinkAsItGoes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // camped on a strong LTE cell
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setAllCellInfo(Collections.singletonList(
                CellInfoLteBuilder.newBuilder().setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-80).build()).build()));
        openAbout();
        assertEquals("1.0", text(R.id.about_version_text));
        assertEquals(host.top().getString(R.string.about_signal_excellent), text(R.id.about_cell_info_text));
        assertEquals(host.top().getString(R.string.about_license_text1), text(R.id.about_license_text));
        assertEquals(host.top().getString(R.string.about_ct_connected), text(R.id.about_ct_text));

        // Stopping the server while the screen is open checks that the link text updates by
        // itself, polled for up to 15 s.
        ctlink.stop();
        String disconnected = host.top().getString(R.string.about_ct_disconnected);
        assertTrue(host.waitFor(() -> disconnected.equals(text(R.id.about_ct_text)), 15000));
    }

    @Test
    public void aboutFillsInOnceLocationIsGranted() {
        openAbout();
        // Without location permission the version stays empty, and the screen asks for the
        // permission instead.
        assertEquals("", text(R.id.about_version_text));
        ShadowActivity.PermissionsRequest asked = shadowOf(host.top()).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        // The grant is set before the callback, so any check the activity makes on the permission
        // then passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        host.settle();
        assertEquals("1.0", text(R.id.about_version_text));
    }
}
