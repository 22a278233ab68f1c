/*
 * Runs a Whois query against a local WhoisServer on a free port that holds one record for one
 * domain. It checks that the record comes back unchanged and that the events arrive in order. The
 * evaluation dialog is also expected, since no licence is installed.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import teltetix.server.WhoisServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WhoisTest {

  @Test
  public void queryGivesTheServersRecordOfTheDomain() throws Exception {
    String record = "Domain Name: EXAMPLE.TEST\r\nRegistrar: Test Registrar\r\n";
    WhoisServer server = new WhoisServer(0, Collections.singletonMap("example.test", record));
    final List<String> events = new ArrayList<>();
    try {
      Whois whois = new Whois(RuntimeEnvironment.getApplication());
      whois.addWhoisEventListener(new WhoisEventListener() {
        public void connected(WhoisConnectedEvent e) { events.add("connected"); }
        public void connectionStatus(WhoisConnectionStatusEvent e) { events.add(e.connectionEvent); }
        public void disconnected(WhoisDisconnectedEvent e) { events.add("disconnected"); }
        public void error(WhoisErrorEvent e) { events.add("error"); }
      });
      whois.setServer("127.0.0.1");
      // The server listens on a system-picked port, which is passed to the client through the
      // RemotePort config setting.
      whois.config("RemotePort=" + server.getPort());
      // query returns once the reply is complete, since the checks after it do not poll.
      whois.query("example.test");
      assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no licence: the evaluation notice
      // The record is returned exactly as sent, CRLF line ends included.
      assertEquals(record, whois.getDomainInfo());
      // connectionStatus contributes "Connecting" before connected, and no error event occurs.
      assertEquals("[Connecting, connected, disconnected]", events.toString());
    } finally {
      server.close();
    }
  }
}
