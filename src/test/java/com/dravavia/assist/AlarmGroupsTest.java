/*
 * Sets up a ctlink server and an AlarmRestServer with two users and two groups, points the app's
 * preferences at both, and logs in as the nurse before each test. openGroups() reaches the groups
 * list from the drawer and waits for both rows. Rows are read through their child views, and each
 * toggle through the row's data binding. Assertions compare what the list shows with the
 * memberships the REST server records, so each action is checked on both sides.
 */
package com.dravavia.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.data.ctlink.server.ctLinkServer;
import com.dravavia.assist.Activities.LoginActivity;
import com.dravavia.assist.Activities.alarmgroups.AlarmGroupsShowMembersActivity;
import com.dravavia.assist.databinding.GroupItemNewBinding;
import com.dravavia.assist.server.AlarmRestServer;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Alarm groups from the drawer: the server's groups, joining and leaving, a group's members. */
@RunWith(RobolectricTestRunner.class)
public class AlarmGroupsTest {

    private ctLinkServer ctlink;
    private AlarmRestServer rest;
    private AppHost host;

    @Before
    public void loggedIn() throws Exception {
        int ctlinkPort = SystemSetupTest.freePort();
        ctlink = new ctLinkServer(ctlinkPort);
        ctlink.start();
        rest = new AlarmRestServer(0);
        rest.start();
        rest.addUser("nurse", "secret", "Nora Nurse", "5551234");
        rest.addUser("carer", "pw", "Carl Carer", "5559876");
        // The nurse is in Ward A only, so the list opens with row 0 on and row 1 off; Ward A shows
        // first even though it was added second.
        rest.addGroup("Ward B", "carer");
        rest.addGroup("Ward A", "nurse", "carer");
        // The app reads its server address, port, transport and REST URL from default shared
        // preferences, so they are committed before launch.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("settings_system_ip", "127.0.0.1").putInt("settings_system_ip_port", ctlinkPort)
                .putString("settings_udp_tcp", "TCP").putString("settings_use_ip_sms", "IP")
                .putString("PREFS_SERVER_URL", rest.getUrl()).commit();
        host = AppHost.launch();
        LoginActivity login = (LoginActivity) host.top();
        ((EditText) login.findViewById(R.id.inputUsername)).setText("nurse");
        ((EditText) login.findViewById(R.id.inputPassword)).setText("secret");
        ((EditText) login.findViewById(R.id.inputPhone)).setText("5551234");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(host.waitFor(() -> host.top() instanceof SwanMobile, 15000));
    }

    @After
    public void stop() {
        ctlink.stop();
        rest.stop();
    }

    private static String text(RecyclerView list, int row, int id) {
        // getChildAt counts laid-out rows, which match list positions while all rows are laid out,
        // as openGroups waits for.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static SwitchMaterial toggle(RecyclerView list, int row) {
        return ((GroupItemNewBinding) DataBindingUtil.getBinding(list.getChildAt(row))).toggle;
    }

    private RecyclerView openGroups() {
        SwanMobile home = (SwanMobile) host.top();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_alarm_groups, 0);
        host.settle();
        RecyclerView groups = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView().findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> groups.getChildCount() == 2, 15000));
        return groups;
    }

    @Test
    public void groupsListJoinLeaveAndShowMembers() {
        RecyclerView groups = openGroups();
        assertEquals("Ward A", text(groups, 0, R.id.name));
        assertEquals("2", text(groups, 0, R.id.memberCount));
        assertTrue(toggle(groups, 0).isChecked());
        assertFalse(toggle(groups, 1).isChecked());

        // Joining Ward B raises its count from 1 to 2; the wait needs both the server's membership
        // and the count shown on screen.
        toggle(groups, 1).performClick();
        assertTrue(host.waitFor(() -> rest.membersOf("Ward B").contains("nurse") && "2".equals(text(groups, 1, R.id.memberCount)), 15000));
        toggle(groups, 0).performClick();
        assertTrue(host.waitFor(() -> !rest.membersOf("Ward A").contains("nurse") && "1".equals(text(groups, 0, R.id.memberCount)), 15000));

        groups.getChildAt(1).performClick();
        assertTrue(host.waitFor(() -> host.top() instanceof AlarmGroupsShowMembersActivity, 15000));
        AlarmGroupsShowMembersActivity members = (AlarmGroupsShowMembersActivity) host.top();
        assertEquals("Ward B", ((TextView) members.findViewById(R.id.header)).getText().toString());
        RecyclerView list = members.findViewById(R.id.recyclerView);
        assertTrue(host.waitFor(() -> list.getChildCount() == 2, 15000));
        // The signed-in user heads the member list under the self-label format, and the other
        // member follows with name and number.
        assertEquals(members.getString(R.string.alarm_groups_show_members_activity_self, "Nora Nurse"), text(list, 0, R.id.name));
        assertEquals("Carl Carer", text(list, 1, R.id.name));
        assertEquals("5559876", text(list, 1, R.id.number));

        // The action button takes the nurse out of Ward B, leaving only the carer in the list and
        // on the server.
        members.findViewById(R.id.btnAction).performClick();
        assertTrue(host.waitFor(() -> list.getChildCount() == 1, 15000));
        assertEquals(List.of("carer"), rest.membersOf("Ward B"));
        assertEquals("Carl Carer", text(list, 0, R.id.name));
    }

    @Test
    public void aJoinThatFailsIsUndone() {
        RecyclerView groups = openGroups();
        // With the REST server down, the join request cannot succeed.
        rest.stop();
        toggle(groups, 1).performClick();
        // The switch turns on at once, before any answer, then goes back off when the request
        // fails, and the count stays at 1.
        assertTrue(toggle(groups, 1).isChecked());
        assertTrue(host.waitFor(() -> !toggle(groups, 1).isChecked(), 15000));
        assertEquals("1", text(groups, 1, R.id.memberCount));
    }
}
