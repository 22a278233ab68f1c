/*
 * Tests Filemailer against an in-process GreenMail SMTP server that delivers mail only for bob.
 * The tests cover direct sending with and without an attachment, queueing a message to a folder
 * and sending it later, and failure on a refused recipient or a port with no listener. Each test
 * gets a fresh server and mailer, both configured in setUp.
 */
package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.user.UserException;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilemailerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private GreenMail server;
  private Filemailer mailer;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets GreenMail pick a free port, which the mailer reads back below.
    server = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
    server.start();
    server.setUser("bob@example.test", "bob", "secret");
    // Any other recipient makes delivery throw, and the refused-recipient test expects that
    // refusal as a 451 reply.
    server.getUserManager().setMessageDeliveryHandler((message, to) -> { // mail for bob alone
      if (!to.getEmail().equals("bob@example.test")) throw new UserException("no mailbox " + to);
      return server.getUserManager().getUserByEmail(to.getEmail());
    });
    mailer = new Filemailer(RuntimeEnvironment.getApplication());
    mailer.setMailServer("127.0.0.1");
    mailer.setMailPort(server.getSmtp().getPort());
    mailer.setTimeout(10);
    mailer.setFrom("Alice <alice@example.test>");
    mailer.setSendTo("Bob <bob@example.test>");
    mailer.setSubject("Shift report");
    // The line starting with a dot exercises SMTP dot-stuffing; the checks below expect it to
    // arrive with a single dot.
    mailer.setMessageText("The report is attached.\r\n.a line that starts with a dot\r\n");
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
  }

  /**
   * Returns the i-th received message as raw MIME text decoded as UTF-8.
   */
  private String received(int i) throws Exception {
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    server.getReceivedMessages()[i].writeTo(data);
    return data.toString("UTF-8");
  }

  @Test
  public void sendDeliversTheMimeMessageWithItsAttachment() throws Exception {
    File report = folder.newFile("report.txt");
    Files.write(report.toPath(), "alarm 17 accepted\r\n".getBytes(StandardCharsets.UTF_8));
    mailer.addAttachment(report.getAbsolutePath());
    mailer.send();
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no licence: the evaluation notice

    assertEquals(1, server.getReceivedMessages().length);
    String data = received(0);
    // The envelope sender is expected to be the bare address taken from the From value.
    assertTrue(data, data.startsWith("Return-Path: <alice@example.test>\r\n"));
    assertTrue(data, data.contains("Subject: Shift report\r\n"));
    assertTrue(data, data.contains("Content-Type: multipart/mixed; boundary="));
    assertTrue(data, data.contains("The report is attached.\r\n.a line that starts with a dot"));
    assertTrue(data, data.contains("Content-Disposition: attachment; filename=\"report.txt\""));
    // The attachment body is base64; this short content encodes to a single line, so the encoded
    // string appears unbroken.
    assertTrue(data, data.contains(Base64.getEncoder().encodeToString("alarm 17 accepted\r\n".getBytes(StandardCharsets.UTF_8))));
    assertTrue(mailer.isIdle());
    // After a send the mailer is idle again and has closed its connection.
    assertTrue(!mailer.isConnected());

    mailer.getAttachments().clear(); // without attachments: a plain text message
    mailer.setMessageDate(null); // no date and no id: neither header
    mailer.setMessageId(null);
    mailer.send();
    data = received(1);
    assertTrue(data, data.contains("Content-Type: text/plain; charset=UTF-8\r\n") && !data.contains("multipart"));
    // The plain-text body follows the blank line after the headers and ends with the message text
    // unchanged.
    assertTrue(data, data.endsWith("\r\n\r\nThe report is attached.\r\n.a line that starts with a dot\r\n"));
    assertTrue(data, !data.contains("Date: ") && !data.contains("Message-Id: "));
  }

  @Test
  public void queueKeepsTheMessageUntilProcessQueueSendsIt() throws Exception {
    File queue = folder.newFolder("queue");
    // queue writes the message into the folder and returns the file's path, ending in .queued,
    // without sending anything.
    String queued = mailer.queue(queue.getAbsolutePath());
    assertTrue(queued, queued.endsWith(".queued") && new File(queued).exists());
    assertEquals(0, server.getReceivedMessages().length);

    mailer.processQueue(queue.getAbsolutePath());
    assertEquals(1, server.getReceivedMessages().length);
    assertTrue(received(0).contains("Subject: Shift report\r\n"));
    // After sending, processQueue leaves the folder empty.
    assertEquals(0, queue.list().length);

    File named = new File(folder.newFolder("queue.d"), "shift"); // a name without an extension
    // A path without an extension simply has .queued appended.
    assertEquals(named.getPath() + ".queued", mailer.queue(named.getPath()));
  }

  @Test
  public void aRefusedRecipientOrNoServerFailsTheSend() throws Exception {
    mailer.setSendTo("nobody@example.test");
    try {
      mailer.send();
      fail("the server refuses the recipient");
    } catch (TelteTixException expected) {
      // The message starts with the server's 451 reply code, and nothing was delivered.
      assertTrue(expected.getMessage(), expected.getMessage().startsWith("SMTP protocol error. 451"));
    }
    assertEquals(0, server.getReceivedMessages().length);
    assertTrue(mailer.isIdle());

    // Binding port 0 and closing the socket yields a loopback port with no listener, so the
    // connection is refused.
    ServerSocket unused = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    unused.close();
    mailer.setMailPort(unused.getLocalPort());
    mailer.setSendTo("bob@example.test");
    try {
      mailer.send();
      fail("nobody listens");
    } catch (TelteTixException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().startsWith("System error"));
    }
  }
}
