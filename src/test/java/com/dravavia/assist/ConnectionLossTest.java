/*
 * Each test starts from the preferences of a logged-in user linked to a ctlink server on a free
 * port, launches the app and waits until the home screen shows the link connected, then stops that
 * server. With the notification setting and the disconnect delay both put to 1 before launch, the
 * Disconnectbox activity comes to the top and the status bar says disconnected, and starting the
 * server again brings SwanMobile back on top. With neither preference written, only the status bar
 * changes and SwanMobile stays on top.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.Disconnectbox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ctlink server goes away: the app tells the user, with the alert screen after the set delay. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionLossTest {

    private ctLinkServer ctlink;
    /**
     * Set only by connected(), so each test must call that before it uses the host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        ctlink = HomeTest.loggedInAndLinked();
    }

    @After
    public void stop() {
        ctlink.stop();
    }

    private void connected() {
        host = AppHost.launch();
        assertTrue(HomeTest.linkShown(host));
    }

    /**
     * Reads notification id 1 from Robolectric's notification manager: null when none is posted,
     * while a notification without EXTRA_TEXT gives the string "null" through String.valueOf.
     */
    private static String statusBar() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void withADelayTheAlertShowsUntilTheLinkIsBack() throws Exception {
        // Written and committed before connected() launches the app, so the app finds both values
        // on its first start.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("PREF_NOTIFICATION_SETTING", 1).putInt(Settings.PREF_DISCONNECT_NOTIFICATION_DELAY, 1).commit();
        connected();
        ctlink.stop();
        assertTrue(host.waitFor(() -> host.top() instanceof Disconnectbox, 15000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_content_disconnected), statusBar());

        // The same server object listens on the same port again, so the app can reconnect without
        // new preferences.
        ctlink.start();
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 30000));
    }

    @Test
    public void withoutADelayOnlyTheStatusBarTells() {
        connected();
        ctlink.stop();
        String disconnected = RuntimeEnvironment.getApplication().getString(R.string.notification_content_disconnected);
        assertTrue(host.waitFor(() -> disconnected.equals(statusBar()), 15000));
        // The condition never holds, so this runs the app for a full 2 seconds, giving any delayed
        // alert time to come up before the top is checked.
        host.waitFor(() -> false, 2000);
        assertTrue(host.top() instanceof SwanMobile);
    }
}
