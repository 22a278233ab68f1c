package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class ImapClientTest {

  private static final String FIRST = "From: Desk <desk@care.example>\r\nTo: nurse@care.example\r\nSubject: Shift\r\n\r\nEarly shift.\r\n";
  private static final String SECOND = "From: Ann Lee <ann@care.example>\r\nTo: nurse@care.example, ward@care.example\r\n"
      + "Subject: =?UTF-8?B?WmltbWVyIDEyIHLDvGZ0?=\r\nMessage-ID: <2@care.example>\r\n\r\n" + "Please come, Zimmer 12 r\u00fcft.\r\n";

  /** An IMAP server with the nurse's INBOX holding the messages. */
  private static GreenMail server(String... messages) {
    GreenMail server = new GreenMail(new ServerSetup(0, "127.0.0.1", "imap"));
    server.start();
    GreenMailUser nurse = server.setUser("nurse@care.example", "nurse", "secret");
    for (String message : messages) nurse.deliver(GreenMailUtil.newMimeMessage(new java.io.ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8))));
    return server;
  }

  private static ImapClient client(GreenMail server, String password) throws Exception {
    ImapClient imap = new ImapClient(null, null);
    imap.setHost("127.0.0.1");
    imap.setPort(server.getImap().getPort());
    imap.setUserName("nurse");
    imap.setPassword(password);
    return imap;
  }

  @Test(timeout = 20000)
  public void logsInSelectsTheInboxAndFetchesAMessage() throws Exception {
    GreenMail server = server(FIRST, SECOND);
    try {
      ImapClient imap = client(server, "secret");
      imap.connect();
      imap.selectMailbox();
      assertEquals(2, imap.getMessageCount());
      assertEquals(String.valueOf(server.getManagers().getImapHostManager()
          .getInbox(server.getUserManager().getUser("nurse")).getUidValidity()), imap.getUidValidity());

      imap.setMessageSet("2");
      imap.fetchMessageInfo();
      assertEquals("Zimmer 12 r\u00fcft", imap.getSubject());
      assertEquals("\"Ann Lee\" <ann@care.example>", imap.getFromAddress());
      assertEquals("<2@care.example>", imap.getMessageId());
      assertEquals("TEXT/PLAIN", imap.getMimeType());
      assertEquals(2, imap.getEnvelopeAddresses().size());
      assertEquals(1, imap.getMessageInfoCount());
      assertEquals("2", ((MessageInfo2) imap.getMessageInfos().elementAt(0)).getMessageId());

      imap.setPeek(true);
      imap.fetchHeaders();
      assertEquals(4, imap.getHeaders().size());
      Header2 subject = (Header2) imap.getHeaders().elementAt(2);
      assertEquals("Subject", subject.getField());
      assertEquals("Zimmer 12 r\u00fcft", subject.getValue().trim());

      StringBuilder transfers = new StringBuilder();
      imap.setListener(Proxy.newProxyInstance(ImapListener.class.getClassLoader(), new Class<?>[] {ImapListener.class}, (proxy, method, args) -> {
        if (method.getName().endsWith("Transfer")) transfers.append(method.getName()).append(Arrays.asList(args));
        return null;
      }));
      imap.fetchText();
      String body = "Please come, Zimmer 12 r\u00fcft.";
      assertEquals(body + "\r\n", imap.getMessageBody());
      // the literal {n} counts bytes; the Transfer event hands them on as they came
      byte[] wire = body.getBytes(StandardCharsets.UTF_8);
      assertEquals("fireStartTransfer[1]fireTransfer[1, " + wire.length + ", 100, " + new String(wire, StandardCharsets.ISO_8859_1)
          + "]fireEndTransfer[1]", transfers.toString());

      // an error kept during the fetch (the local file cannot be opened) reaches the caller at its end
      java.io.File notADirectory = java.io.File.createTempFile("imap", ".txt");
      notADirectory.deleteOnExit();
      imap.setLocalFile(notADirectory.getPath() + "/body.txt");
      try {
        imap.fetchText();
        fail("no error");
      } catch (SnppException e) {
        assertEquals(118, e.getCode());
      }

      // the INBOX is listed but not subscribed
      imap.listMailboxes();
      assertEquals(1, imap.getMailboxCount());
      imap.listSubscribed();
      assertEquals(0, imap.getMailboxCount());

      imap.disconnect();
      assertFalse(imap.isConnected());
    } finally {
      server.stop();
    }
  }

  @Test(timeout = 20000)
  public void aWrongPasswordIsTheServersRefusal() throws Exception {
    GreenMail server = server(FIRST);
    try {
      ImapClient imap = client(server, "guess");
      try {
        imap.connect();
        fail("no error");
      } catch (SnppException e) {
        assertEquals(311, e.getCode());
        assertTrue(e.getMessage(), e.getMessage().contains("NO LOGIN failed."));
      }
    } finally {
      server.stop();
    }
  }
}
