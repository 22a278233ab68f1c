/*
 * Runs the Smpp client against a small SMSC built with jsmpp on a loopback port. An accept thread
 * binds each connection and accepts only one account. It hands requests to a listener that stores
 * what arrived in maps keyed by the message id it issues. The main test walks a whole session
 * (bind, submit, replace, data, submit_multi, query, cancel, enquire_link, unbind) and checks the
 * stored text and the order of events. The other test checks that a wrong password refuses the
 * bind and raises no events. setUp starts a fresh server and client for each test, and tearDown
 * closes the server socket, which ends the accept loop.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ZenreZa.SnppException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.jsmpp.PDUStringException;
import org.jsmpp.SMPPConstant;
import org.jsmpp.bean.Address;
import org.jsmpp.bean.BroadcastSm;
import org.jsmpp.bean.CancelBroadcastSm;
import org.jsmpp.bean.CancelSm;
import org.jsmpp.bean.DataSm;
import org.jsmpp.bean.MessageState;
import org.jsmpp.bean.OptionalParameter;
import org.jsmpp.bean.QueryBroadcastSm;
import org.jsmpp.bean.QuerySm;
import org.jsmpp.bean.ReplaceSm;
import org.jsmpp.bean.SubmitMulti;
import org.jsmpp.bean.SubmitSm;
import org.jsmpp.bean.UnsuccessDelivery;
import org.jsmpp.extra.ProcessRequestException;
import org.jsmpp.session.BindRequest;
import org.jsmpp.session.BroadcastSmResult;
import org.jsmpp.session.DataSmResult;
import org.jsmpp.session.QueryBroadcastSmResult;
import org.jsmpp.session.QuerySmResult;
import org.jsmpp.session.SMPPServerSession;
import org.jsmpp.session.ServerMessageReceiverListener;
import org.jsmpp.session.Session;
import org.jsmpp.session.SubmitMultiResult;
import org.jsmpp.session.SubmitSmResult;
import org.jsmpp.session.connection.socket.SocketConnection;
import org.jsmpp.util.MessageId;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmppTest {

  private ServerSocket server;
  private Smpp smpp;
  private final List<String> events = new ArrayList<>();
  /** What the SMSC got, by the message id it gave: the destinations, the text, the ids cancelled. */
  private final Map<String, String> to = new ConcurrentHashMap<>(), text = new ConcurrentHashMap<>();
  private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

  private final ServerMessageReceiverListener smsc = new ServerMessageReceiverListener() {
    private MessageId keep(String destinations, byte[] message) throws ProcessRequestException {
      // Ids count up from "1" by the number of texts stored, and replace overwrites an entry
      // without adding one, so in the main test submit gets "1", data gets "2" and submit_multi
      // gets "3".
      String id = String.valueOf(text.size() + 1);
      to.put(id, destinations);
      // ISO-8859-1 maps each byte to one char, so the message text comes back byte for byte.
      text.put(id, new String(message, StandardCharsets.ISO_8859_1));
      try {
        return new MessageId(id);
      } catch (PDUStringException e) {
        // An id that MessageId refuses is reported to the client as a system error.
        throw new ProcessRequestException(e.getMessage(), SMPPConstant.STAT_ESME_RSYSERR);
      }
    }

    private String known(String id) throws ProcessRequestException {
      // Unknown ids get the invalid-message-id status, so replace, query and cancel only work on
      // messages this SMSC issued.
      if (!text.containsKey(id)) throw new ProcessRequestException("no message " + id, SMPPConstant.STAT_ESME_RINVMSGID);
      return id;
    }

    public SubmitSmResult onAcceptSubmitSm(SubmitSm sm, SMPPServerSession session) throws ProcessRequestException {
      return new SubmitSmResult(keep(sm.getDestAddress(), sm.getShortMessage()), null);
    }

    public SubmitMultiResult onAcceptSubmitMulti(SubmitMulti sm, SMPPServerSession session) throws ProcessRequestException {
      // Destination addresses are joined with commas in order, which gives "5551234,5555678" for
      // the two recipients.
      String destinations = Stream.of(sm.getDestAddresses()).map(a -> ((Address) a).getAddress()).collect(Collectors.joining(","));
      return new SubmitMultiResult(keep(destinations, sm.getShortMessage()).getValue(), new UnsuccessDelivery[0], null);
    }

    public DataSmResult onAcceptDataSm(DataSm sm, Session session) throws ProcessRequestException {
      // data_sm carries its text in the message_payload optional parameter rather than in the
      // short message.
      byte[] payload = ((OptionalParameter.OctetString) sm.getOptionalParameter(OptionalParameter.Tag.MESSAGE_PAYLOAD)).getValue();
      return new DataSmResult(keep(sm.getDestAddress(), payload), null);
    }

    public QuerySmResult onAcceptQuerySm(QuerySm sm, SMPPServerSession session) throws ProcessRequestException {
      // In SMPP, ENROUTE is state 1 and DELETED is state 4, which is what the status events report
      // before and after the cancel.
      return new QuerySmResult("", cancelled.contains(known(sm.getMessageId())) ? MessageState.DELETED : MessageState.ENROUTE, (byte) 0);
    }

    public void onAcceptReplaceSm(ReplaceSm sm, SMPPServerSession session) throws ProcessRequestException {
      text.put(known(sm.getMessageId()), new String(sm.getShortMessage(), StandardCharsets.ISO_8859_1));
    }

    public void onAcceptCancelSm(CancelSm sm, SMPPServerSession session) throws ProcessRequestException {
      cancelled.add(known(sm.getMessageId()));
    }

    public BroadcastSmResult onAcceptBroadcastSm(BroadcastSm sm, SMPPServerSession session) throws ProcessRequestException {
      // All three broadcast operations are refused with the invalid-command status.
      throw new ProcessRequestException("no broadcast", SMPPConstant.STAT_ESME_RINVCMDID);
    }

    public void onAcceptCancelBroadcastSm(CancelBroadcastSm sm, SMPPServerSession session) throws ProcessRequestException {
      throw new ProcessRequestException("no broadcast", SMPPConstant.STAT_ESME_RINVCMDID);
    }

    public QueryBroadcastSmResult onAcceptQueryBroadcastSm(QueryBroadcastSm sm, SMPPServerSession session) throws ProcessRequestException {
      throw new ProcessRequestException("no broadcast", SMPPConstant.STAT_ESME_RINVCMDID);
    }
  };

  @Before
  public void setUp() throws Exception {
    server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
    Thread accept = new Thread(() -> { // an SMSC with the one account esme, password secret
      // The loop ends once tearDown closes the socket: accept throws, the exception is swallowed,
      // and this condition becomes false.
      while (!server.isClosed()) {
        try {
          // waitForBind waits up to 5000 ms for the client's bind request.
          BindRequest bind = new SMPPServerSession(new SocketConnection(server.accept()), null, smsc, null, 1, 10).waitForBind(5000);
          // Any other account is rejected with the invalid-password status, which the client
          // reports as the message checked in wrongPasswordRefusesTheBind.
          if (bind.getSystemId().equals("esme") && bind.getPassword().equals("secret")) bind.accept("smsc");
          else bind.reject(SMPPConstant.STAT_ESME_RINVPASWD);
        } catch (Exception e) {
          // closed, or the client went away
        }
      }
    });
    // As a daemon thread, it does not keep the JVM alive while the loop is still blocked in
    // accept.
    accept.setDaemon(true);
    accept.start();
    smpp = new Smpp(RuntimeEnvironment.getApplication());
    smpp.addSmppEventListener(new DefaultSmppEventListener() {
      public void connected(SmppConnectedEvent e) { events.add("connected"); }
      public void disconnected(SmppDisconnectedEvent e) { events.add("disconnected"); }
      public void messageStatus(SmppMessageStatusEvent e) { events.add("status " + e.messageId + " " + e.messageState); }
    });
    smpp.setSMPPServer("127.0.0.1");
    smpp.setSMPPPort(server.getLocalPort());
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
    assertEquals("5551234", to.get(id));
    smpp.replaceMessage(id, "Alarm in room 14");
    assertEquals("Alarm in room 14", text.get(id));
    String dataId = smpp.sendData("payload".getBytes(StandardCharsets.UTF_8));
    assertEquals("payload", text.get(dataId));
    // Recipients accumulate, so this second call leaves two of them, and sendMessage switches to
    // submit_multi.
    smpp.addRecipient(0, "5555678"); // two recipients: submit_multi
    String multiId = smpp.sendMessage("Alarm in room 15");
    assertEquals("5551234,5555678", to.get(multiId));
    assertEquals("Alarm in room 15", text.get(multiId));
    // Each check raises a messageStatus event: the first sees state 1, and the second, after the
    // cancel, sees state 4.
    smpp.checkMessageStatus(id);
    smpp.cancelMessage(id);
    smpp.checkMessageStatus(id);
    // checkLink raises no event that this listener records.
    smpp.checkLink();
    // Bytes 4 to 7 of an SMPP header hold the command id; 0x15 is enquire_link, and its response
    // sets the high bit, giving 0x80000015.
    assertEquals(0x80000015, ByteBuffer.wrap(smpp.sendCommand(0x15, new byte[16])).getInt(4)); // enquire_link_resp
    smpp.disconnect();
    assertFalse(smpp.isConnected());
    // The list proves the order: one connected, the two status checks, then disconnected from the
    // unbind.
    assertEquals("[connected, status " + id + " 1, status " + id + " 4, disconnected]", events.toString());
  }

  @Test
  public void wrongPasswordRefusesTheBind() throws Exception {
    try {
      smpp.connect("esme", "wrong");
      fail();
    } catch (TelteTixException e) {
      assertEquals("SMPP protocol error: invalid password.", e.getMessage());
      // The refused bind is wrapped, and its cause is an SnppException with code 620.
      assertEquals(620, ((SnppException) e.getCause()).getCode());
    }
    assertFalse(smpp.isConnected());
    // A refused bind raises neither connected nor disconnected.
    assertEquals("[]", events.toString());
  }
}
