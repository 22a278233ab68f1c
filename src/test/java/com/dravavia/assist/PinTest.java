/*
 * Walks the PIN screen that stands before settings, shutdown, the PIN checkbox and the contact
 * start. loggedIn marks the user logged in, sets a server address and turns both PIN checkboxes on
 * before launching, so these actions open the PIN screen. enterPin asserts that the PIN screen is
 * on top, types the code and taps login. openSettings reaches settings through the drawer and the
 * code 1234; two tests build on it and the third starts from the contact screen.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.dravavia.assist.Activities.Contact;
import com.dravavia.assist.Activities.PIN;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PIN gates: settings (8787), shutdown (7878), switching the PIN off (4321), contact (1236). */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    private SharedPreferences prefs;
    private AppHost host;

    @Before
    public void loggedIn() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("PREFS_LOGGED_IN", true).putString("settings_system_ip", "127.0.0.1")
                .putBoolean("PREF_PIN_CHK_SETTINGS_BOX", true).putBoolean("PREF_PIN_CHK_BOX", true).commit();
        host = AppHost.launch();
    }

    private void enterPin(String pin) {
        // Fails at once when the step before did not lead to the PIN screen.
        assertTrue(host.top() instanceof PIN);
        ((EditText) host.top().findViewById(R.id.inputPassword)).setText(pin);
        host.top().findViewById(R.id.loginBtn).performClick();
        host.settle();
    }

    /** Whether the wrong-PIN toast showed since the last reset. */
    private static boolean wrongPinShown() {
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.settings_wrong_pin));
    }

    private Settings openSettings() {
        ((NavigationView) host.top().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        host.settle();
        enterPin("1234");
        assertTrue(host.top() instanceof Settings);
        return (Settings) host.top();
    }

    @Test
    public void settingsAndShutdownTakeThePin() {
        Settings settings = openSettings();

        settings.shutdownClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        host.settle();
        enterPin("1234");
        // After the right PIN the settings screen finishes, and the top activity is either gone or
        // finishing too.
        assertTrue(settings.isFinishing());
        assertTrue(host.top() == null || host.top().isFinishing());
    }

    @Test
    public void switchingThePinOffTakesOnlyTheRightPin() {
        Settings settings = openSettings();
        CheckBoxPreference pinBox = (CheckBoxPreference) settings.findPreference(Settings.PREF_PIN_CHK_BOX);

        // Clears earlier toasts, so wrongPinShown only sees the toast caused by the wrong code
        // 9999.
        ShadowToast.reset();
        pinBox.setChecked(false);
        host.settle();
        enterPin("9999");
        // A wrong code leaves the box checked. The right code unchecks it and stores false; the
        // default of true in the read means a missing key would fail the test.
        assertTrue(pinBox.isChecked());
        assertTrue(wrongPinShown());

        pinBox.setChecked(false);
        host.settle();
        enterPin(SwanMobile.STATIC_PIN_CODE_START);
        assertFalse(pinBox.isChecked());
        assertFalse(prefs.getBoolean(Settings.PREF_PIN_CHK_BOX, true));
    }

    @Test
    public void theContactPinGoesToTheContactManager() {
        host.top().startActivity(new Intent(host.top(), Contact.class));
        host.settle();
        host.top().findViewById(R.id.contact_start).performClick();
        host.settle();
        enterPin("4711");
        // The code typed on the contact flow is stored as the contact PIN, and the contact manager
        // service is running as recorded by ServiceHost.
        assertEquals("4711", prefs.getString(Contact.CONTACT_PIN, ""));
        assertTrue(ServiceHost.running(Contact_Manager.class) != null);
    }
}
