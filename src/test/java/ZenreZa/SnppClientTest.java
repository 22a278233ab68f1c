package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import teltetix.server.SnppServer;

public class SnppClientTest {

  /**
   * Each trail line is "direction message". The expected list shows 0 for lines sent, 1 for server
   * replies and 2 for status notes.
   */
  private static class Trail implements StatusListener {
    final List<String> lines = new ArrayList<>();
    public void fireError(int errorCode, String description) { lines.add("error " + errorCode); }
    public void firePITrail(int direction, String message) { lines.add(direction + " " + message); }
    public void fireConnectionStatus(String connectionEvent, int statusCode, String description) { }
  }

  @Test(timeout = 20000)
  public void sendPageLogsInAndSendsTheMessage() throws Exception {
    // Port 0 lets the server pick a free port. Only pager 5551234 is accepted.
    SnppServer server = new SnppServer(0, new HashSet<>(Arrays.asList("5551234")));
    try {
      Trail trail = new Trail();
      SnppClient snpp = new SnppClient(trail, null);
      snpp.setHostName("127.0.0.1");
      snpp.setPort(server.getPort());
      // A "name=value" argument sets that property. The login id here is the one sent with LOGI.
      snpp.getConfigProperty("LoginId=nurse");
      snpp.setPagerId("5551234");
      // The CRLF in the text is sent as it is and the block ends with CRLF "." CRLF. The server
      // stores the line break as a bare LF.
      snpp.setMessageText("Room 12 calls\r\nsecond line");
      snpp.sendPage();
      snpp.disconnect();
      assertEquals(Collections.singletonList("5551234: Room 12 calls\nsecond line"), server.getPages());
      assertEquals(Arrays.asList("2 Connecting to SNPP server.", "2 Connected.", "1 220 SNPP Gateway Ready",
          "0 LOGI nurse", "1 250 OK", "0 PAGE 5551234", "1 250 Pager ID Accepted", "0 DATA",
          "1 354 Begin Input; End with <CRLF>'.'<CRLF>", "0 Room 12 calls\r\nsecond line\r\n.", "1 250 Message OK",
          "0 SEND", "1 250 Message Sent Successfully", "2 Forcing disconnection from SNPP server.", "0 QUIT",
          "1 221 OK, Goodbye", "2 Disconnected."), trail.lines);
      assertEquals("221 OK, Goodbye", snpp.getLastReply());
    } finally {
      server.close();
    }
  }

  @Test(timeout = 20000)
  public void aRefusedPagerIsAProtocolErrorAndTheClientStaysUsable() throws Exception {
    SnppServer server = new SnppServer(0, new HashSet<>(Arrays.asList("5551234")));
    try {
      SnppClient snpp = new SnppClient(null, null);
      snpp.setHostName("127.0.0.1");
      snpp.setPort(server.getPort());
      snpp.getConfigProperty("SingleLineMessage=true");
      snpp.setPagerId("999");
      snpp.setMessageText("hello");
      try {
        snpp.sendPage();
        fail("no error");
      } catch (SnppException e) {
        // A 550 reply to PAGE becomes code 321, and the server's reply line is part of the
        // message.
        assertEquals(321, e.getCode());
        assertEquals("SNPP protocol error. 550 Error, Invalid Pager ID.", e.getMessage());
      }
      // The same client pages again after the failure. Only this second page reaches the server.
      snpp.setPagerId("5551234");
      snpp.sendPage();
      assertEquals(Collections.singletonList("5551234: hello"), server.getPages());
    } finally {
      server.close();
    }
  }
}
