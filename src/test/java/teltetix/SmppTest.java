package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ZenreZa.SnppException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import teltetix.server.SmscServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmppTest {

  private SmscServer server;
  private Smpp smpp;
  private final List<String> events = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    server = new SmscServer(0, "esme", "secret");
    smpp = new Smpp(RuntimeEnvironment.getApplication());
    smpp.addSmppEventListener(new DefaultSmppEventListener() {
      public void connected(SmppConnectedEvent e) { events.add("connected"); }
      public void disconnected(SmppDisconnectedEvent e) { events.add("disconnected"); }
      public void messageStatus(SmppMessageStatusEvent e) { events.add("status " + e.messageId + " " + e.messageState); }
    });
    smpp.setSMPPServer("127.0.0.1");
    smpp.setSMPPPort(server.getPort());
    smpp.setSMPPVersion(Smpp.smppVersion34);
    smpp.setTimeout(10);
  }

  @After
  public void tearDown() throws Exception {
    server.close();
  }

  @Test
  public void sessionSendsQueriesCancelsAndUnbinds() throws Exception {
    smpp.connect("esme", "secret");
    assertTrue(smpp.isConnected());
    smpp.addRecipient(0, "5551234");
    String id = smpp.sendMessage("Alarm in room 12");
    assertEquals(id, smpp.getMessageId());
    assertEquals("5551234", server.getMessage(id).destination);
    smpp.replaceMessage(id, "Alarm in room 14");
    assertEquals("Alarm in room 14", server.getMessage(id).text);
    String dataId = smpp.sendData("payload".getBytes(StandardCharsets.UTF_8));
    assertEquals("payload", server.getMessage(dataId).text);
    smpp.checkMessageStatus(id);
    smpp.cancelMessage(id);
    smpp.checkMessageStatus(id);
    smpp.checkLink();
    assertEquals(0x80000015, ByteBuffer.wrap(smpp.sendCommand(0x15, new byte[16])).getInt(4)); // enquire_link_resp
    smpp.disconnect();
    assertFalse(smpp.isConnected());
    assertEquals("[connected, status " + id + " 1, status " + id + " 4, disconnected]", events.toString());
  }

  @Test
  public void wrongPasswordRefusesTheBind() throws Exception {
    try {
      smpp.connect("esme", "wrong");
      fail();
    } catch (TelteTixException e) {
      assertEquals("SMPP protocol error: invalid password.", e.getMessage());
      assertEquals(620, ((SnppException) e.getCause()).getCode());
    }
    assertFalse(smpp.isConnected());
    assertEquals("[]", events.toString());
  }
}
