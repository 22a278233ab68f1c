/*
 * Runs the Rexec client against a local RexecServer on a free port. The server knows one user and
 * answers the command "uptime" with fixed stdout and stderr text. One test checks the output
 * buffers and the line events split on "\n". The other checks that a wrong password surfaces the
 * server's message both as the exception and as the error message. Each server is closed in a
 * finally block.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import teltetix.server.RexecServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RexecTest {

  private static RexecServer server() throws Exception {
    // Port 0 lets the system pick a free port, read back with getPort; the array holds stdout
    // first and stderr second.
    return new RexecServer(0, "anna", "secret",
        Collections.singletonMap("uptime", new String[] {"up 3 days\nload 0.10\n", "clock skew\n"}));
  }

  /**
   * Only the password differs between the tests, so it alone decides whether the login succeeds.
   */
  private static Rexec rexecTo(RexecServer server, String password) throws Exception {
    Rexec rexec = new Rexec(RuntimeEnvironment.getApplication());
    rexec.setRemoteHost("127.0.0.1");
    rexec.setRemotePort(server.getPort());
    rexec.setRemoteUser("anna");
    rexec.setRemotePassword(password);
    rexec.setTimeout(10);
    return rexec;
  }

  @Test
  public void executeGivesTheCommandsStdoutAndStderr() throws Exception {
    RexecServer server = server();
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    try {
      Rexec rexec = rexecTo(server, "secret");
      rexec.addRexecEventListener(new RexecEventListener() {
        public void connected(RexecConnectedEvent e) { events.add("connected"); }
        public void connectionStatus(RexecConnectionStatusEvent e) { }
        public void disconnected(RexecDisconnectedEvent e) { events.add("disconnected"); }
        public void error(RexecErrorEvent e) { events.add("error"); }
        public void stderr(RexecStderrEvent e) { events.add("err " + new String(e.text, StandardCharsets.UTF_8) + " " + e.EOL); }
        public void stdout(RexecStdoutEvent e) { events.add("out " + new String(e.text, StandardCharsets.UTF_8) + " " + e.EOL); }
      });
      rexec.setEOL("\n");
      rexec.setErrEOL("\n");
      // execute returns after the command has finished, since the assertions that follow read the
      // complete output without polling.
      rexec.execute("uptime");
      assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no licence: the evaluation notice
      // getStdout keeps the raw bytes with their line ends, unlike the events.
      assertEquals("up 3 days\nload 0.10\n", new String(rexec.getStdout(), StandardCharsets.UTF_8));
      assertEquals("clock skew\n", new String(rexec.getStderr(), StandardCharsets.UTF_8));
      // With EOL "\n", each line arrives as its own event, without the terminator and with EOL
      // true; containsAll ignores order, because stdout and stderr lines may interleave.
      assertTrue(events.containsAll(List.of("out up 3 days true", "out load 0.10 true", "err clock skew true")));
      // Whatever order the output came in, connected is first and disconnected is last.
      assertEquals("connected", events.get(0));
      assertEquals("disconnected", events.get(events.size() - 1));
      assertTrue(rexec.isEOF());
      assertFalse(rexec.isConnected());
    } finally {
      server.close();
    }
  }

  @Test
  public void refusedLoginFailsWithTheServersMessage() throws Exception {
    RexecServer server = server();
    try {
      Rexec rexec = rexecTo(server, "wrong");
      try {
        rexec.execute("uptime");
        fail("executed with a wrong password");
      } catch (TelteTixException e) {
        // The message thrown is the server's own refusal text.
        assertEquals("Login incorrect.", e.getMessage());
      }
      assertEquals("Login incorrect.", rexec.getErrorMessage());
      // A failed login leaves stdout empty, not null.
      assertEquals(0, rexec.getStdout().length);
    } finally {
      server.close();
    }
  }
}
