/*
 * Drives Ipdaemon, a listening TCP daemon, through real loopback sockets under Robolectric, which
 * supplies the Android Context it needs. Listener events only appear while doEvents runs, so each
 * test polls with await until the expected event text shows up in a list, then checks the daemon's
 * state. The tests cover a full line exchange, a listener that throws, sending to a connection id
 * that does not exist, and the evaluation dialog shown when no key is installed. The first two
 * tests shut the daemon down in finally blocks.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IpdaemonTest {

  /** Raises the daemon's events until the condition holds, for at most five seconds. */
  static void await(Ipdaemon daemon, Callable<Boolean> condition) throws Exception {
    // The deadline is taken once, so the whole wait, not each poll, is limited to 5000 ms, and the
    // assert fails the test as soon as it passes.
    long end = System.currentTimeMillis() + 5000;
    // The condition is checked before any doEvents, so an event raised by an earlier call returns
    // at once without another poll.
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      daemon.doEvents();
      Thread.sleep(10);
    }
  }

  @Test
  public void servesALineClientAndDisconnectsIt() throws Exception {
    final Ipdaemon daemon = new Ipdaemon(RuntimeEnvironment.getApplication());
    final List<String> seen = new ArrayList<String>();
    daemon.addIpdaemonEventListener(new DefaultIpdaemonEventListener() {
      public void connected(IpdaemonConnectedEvent e) { seen.add("connected " + e.connectionId); }
      public void dataIn(IpdaemonDataInEvent e) { seen.add("in " + e.connectionId + " " + new String(e.text) + " " + e.EOL); }
      public void disconnected(IpdaemonDisconnectedEvent e) { seen.add("disconnected " + e.connectionId); }
    });
    daemon.setLocalHost("127.0.0.1");
    daemon.setDefaultEOL("\r\n");
    daemon.setListening(true);
    // getLocalPort is read after setListening(true), so it gives the port the daemon actually
    // bound.
    try (Socket client = new Socket("127.0.0.1", daemon.getLocalPort())) {
      // The first accepted connection gets the id "1", which the later calls use.
      await(daemon, () -> seen.contains("connected 1"));
      Connection connection = daemon.getConnections().item("1");
      // The remote port the daemon records equals the client socket's own local port, which shows
      // the item belongs to this client.
      assertEquals(client.getLocalPort(), connection.getRemotePort());

      OutputStream out = client.getOutputStream();
      // With DefaultEOL "\r\n", "hello" is a complete line and arrives with EOL true, while "hal"
      // has no terminator and stays buffered.
      out.write("hello\r\nhal".getBytes());
      out.flush();
      await(daemon, () -> seen.contains("in 1 hello true"));
      daemon.sendLine("1", "hi there");
      BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
      // sendLine adds the DefaultEOL, which readLine accepts as a line end, so the text comes back
      // without it.
      assertEquals("hi there", in.readLine());

      daemon.disconnect("1");
      // null means the client reached end of stream, so disconnect closed the socket.
      assertEquals(null, in.readLine());
      await(daemon, () -> seen.contains("disconnected 1"));
      // By the time disconnected is seen, the leftover "hal" has been delivered as a partial chunk
      // with EOL false.
      assertTrue(seen.toString(), seen.contains("in 1 hal false"));
      // The connection is removed from the collection once it is disconnected.
      assertTrue(daemon.getConnections().isEmpty());
    } finally {
      daemon.shutdown();
    }
    assertFalse(daemon.isListening());
  }

  @Test
  public void aListenerThatThrowsGetsAnErrorEventAndTheNextDoEventsThrows() throws Exception {
    final Ipdaemon daemon = new Ipdaemon(RuntimeEnvironment.getApplication());
    final List<String> errors = new ArrayList<String>();
    daemon.addIpdaemonEventListener(new DefaultIpdaemonEventListener() {
      // The exception thrown here is turned by the daemon into an error event with code -1 and a
      // description prefixed with "External application error: ".
      public void connected(IpdaemonConnectedEvent e) { throw new IllegalStateException("busy"); }
      public void error(IpdaemonErrorEvent e) { errors.add(e.errorCode + " " + e.description); }
    });
    daemon.setLocalHost("127.0.0.1");
    daemon.setListening(true);
    try (Socket client = new Socket("127.0.0.1", daemon.getLocalPort())) {
      // The test expects await never to return normally: doEvents throws TelteTixException with
      // the listener's message, which skips fail and lands in the catch.
      await(daemon, () -> !errors.isEmpty());
      fail("doEvents did not throw");
    } catch (TelteTixException e) {
      assertEquals("External application error: busy", e.getMessage());
      assertEquals("[-1 External application error: busy]", errors.toString());
    } finally {
      daemon.shutdown();
    }
  }

  @Test
  public void sendingToAnUnknownConnectionFails() throws Exception {
    Ipdaemon daemon = new Ipdaemon(RuntimeEnvironment.getApplication());
    try {
      // No connection "7" exists, because the daemon was never listening, so send fails and the
      // cause carries the code 202.
      daemon.send("7", "x".getBytes());
      fail();
    } catch (TelteTixException e) {
      assertEquals(202, ((ZenreZa.SnppException) e.getCause()).getCode());
    }
  }

  @Test
  public void withoutAKeyTheFirstCallThrowsWithoutAContextAndShowsTheEvaluationDialogWithOne() throws Exception {
    try {
      // Built without a Context, the component cannot show a dialog, so its first call throws
      // instead.
      new Ipdaemon().shutdown();
      fail("no key, no Context");
    } catch (RuntimeException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("No valid runtime license for teltetix.Ipdaemon"));
    }

    // With a Context, the same missing key shows an AlertDialog, and the calls still proceed.
    Ipdaemon daemon = new Ipdaemon(RuntimeEnvironment.getApplication());
    daemon.setListening(true);
    daemon.shutdown();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    // This is an identity check: the alert is also the latest dialog of any kind, so no other
    // dialog opened after it.
    assertTrue(ShadowDialog.getLatestDialog() == dialog);
    assertFalse("the call went on", daemon.isListening());
  }
}
