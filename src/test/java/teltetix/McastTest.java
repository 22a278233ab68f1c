/*
 * Sends one UDP multicast datagram between two Mcast components on loopback and checks what the
 * receiver's dataIn event reports. The receiver is activated first so that its bound port can be
 * given to the sender as the remote port. The test then polls doEvents until an event arrives, and
 * it deactivates both components in finally.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class McastTest {

  @Test
  public void aDatagramSentToTheGroupOnLoopbackReachesAJoinedMember() throws Exception {
    final List<McastDataInEvent> received = new ArrayList<McastDataInEvent>();
    Mcast receiver = new Mcast(RuntimeEnvironment.getApplication());
    receiver.addMcastEventListener(new McastEventListener() {
      public void dataIn(McastDataInEvent e) { received.add(e); }
      public void error(McastErrorEvent e) { }
      public void readyToSend(McastReadyToSendEvent e) { }
    });
    receiver.setLocalHost("127.0.0.1");
    receiver.setMulticastGroup("239.255.8.8");
    receiver.setActive(true);

    Mcast sender = new Mcast(RuntimeEnvironment.getApplication());
    sender.setLocalHost("127.0.0.1");
    sender.setMulticastGroup("239.255.8.8");
    // getLocalPort is read after setActive(true), when the receiver's socket is bound.
    sender.setRemotePort(receiver.getLocalPort());
    sender.setActive(true);
    try {
      sender.send("alarm 12".getBytes());
      long end = System.currentTimeMillis() + 5000;
      // This is the same bounded polling as in the other tests: at most five seconds, with events
      // raised only by doEvents.
      while (received.isEmpty()) {
        assertTrue("timed out", System.currentTimeMillis() < end);
        receiver.doEvents();
        Thread.sleep(10);
      }
      McastDataInEvent e = received.get(0);
      assertEquals("alarm 12", new String(e.datagram));
      assertEquals("127.0.0.1", e.sourceAddress);
      // The source port is the sender's own bound port, read after activation.
      assertEquals(sender.getLocalPort(), e.sourcePort);
    } finally {
      sender.setActive(false);
      receiver.setActive(false);
    }
  }
}
