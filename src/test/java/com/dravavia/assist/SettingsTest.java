/*
 * Opens the settings screen from the drawer of a linked app and drives its rows the way taps
 * would. linked starts a second link server on a free port, launches the app, and opens settings
 * only after the first server has received a message, so the link is up beforehand. enter sets an
 * edit-text preference and settles. getTheSetup clicks the PREF_CTLINK_UPDATE row. The tests check
 * whether the link moves to the second server or, with the own phone blank, goes nowhere.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.PIN;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen from the drawer: the server entered there is set up and the link moves to it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ctLinkServer ctlink;
    private ctLinkServer moved;
    private int movedPort;
    private AppHost host;

    @Before
    public void linked() throws Exception {
        ctlink = HomeTest.loggedInAndLinked();
        movedPort = SystemSetupTest.freePort();
        moved = new ctLinkServer(movedPort);
        moved.start();
        host = AppHost.launch();
        assertTrue(host.waitFor(() -> !ctlink.getReceived().isEmpty(), 15000));
        ((NavigationView) host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        host.settle();
        assertTrue(host.top() instanceof Settings);
    }

    @After
    public void stop() {
        ctlink.stop();
        moved.stop();
    }

    private void enter(String key, String text) {
        ((EditTextPreference) ((Settings) host.top()).findPreference(key)).setText(text);
        host.settle();
    }

    private void getTheSetup() {
        ListView list = ((Settings) host.top()).getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // performItemClick with the row's own view reaches the preference's click handling as
            // a tap would. With no matching row, nothing is clicked.
            if (rows.getItem(i) instanceof Preference && Settings.PREF_CTLINK_UPDATE.equals(((Preference) rows.getItem(i)).getKey()))
                list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
        }
        host.settle();
    }

    @Test
    public void theServerEnteredInSettingsIsSetUpAndTheLinkMovesToIt() {
        enter(Settings.PREF_CTLINK_IPADDRESS, "127.0.0.1");
        enter(Settings.PREF_CTLINK_PORT, String.valueOf(movedPort));
        // The port row's summary follows the entered text.
        assertEquals(String.valueOf(movedPort), ((Settings) host.top()).findPreference(Settings.PREF_CTLINK_PORT).getSummary().toString());
        getTheSetup();

        // The port is stored as an int. Any message reaching the second server shows that the link
        // moved there.
        assertEquals(movedPort, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("settings_system_ip_port", 0));
        assertTrue(host.waitFor(() -> !moved.getReceived().isEmpty(), 15000));
    }

    @Test
    public void getTheSetupWithoutTheOwnPhoneAsksForIt() {
        enter(Settings.PREF_CTLINK_IPADDRESS, "127.0.0.1");
        enter(Settings.PREF_CTLINK_PORT, String.valueOf(movedPort));
        // An empty own phone must stop the setup with the missing-phone toast before the second
        // server is contacted.
        enter(Settings.PREF_OWN_PHONE, "");
        getTheSetup();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.settings_missing_ownphone_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(moved.getReceived().isEmpty());
    }

    @Test
    public void everyRowShowsAndTheShutdownRowAsksForThePin() {
        ListView list = ((Settings) host.top()).getListView();
        ListAdapter rows = list.getAdapter();
        java.util.Map<String, CharSequence> summaries = new java.util.HashMap<>();
        android.view.View shutdown = null;
        for (int i = 0; i < rows.getCount(); i++) {
            android.view.View row = rows.getView(i, null, list);
            // Every row is cast to Preference, so a row of any other kind would fail the test with
            // a ClassCastException.
            Preference preference = (Preference) rows.getItem(i);
            summaries.put(preference.getKey(), preference.getSummary());
            if (row.findViewById(R.id.shutDown) != null)
                shutdown = row.findViewById(R.id.shutDown);
        }
        assertEquals("Alarm volume: 100", summaries.get(Settings.PREF_VOLUME_SETTING).toString());
        assertEquals("The server is pinged every 2 minutes", summaries.get(Settings.PREF_API_PING_INTERVAL).toString());
        // The PIN-settings preference must have no row in this list.
        assertFalse(summaries.containsKey(Settings.PREF_PIN_SETTINGS));

        // shutdown stays null if no row holds the shutDown view, and the click then fails the
        // test. Confirming the dialog leads to the PIN screen.
        shutdown.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        host.settle();
        assertTrue(host.top() instanceof PIN);
    }
}
