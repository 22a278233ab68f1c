package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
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
import teltetix.server.SmtpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilemailerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private SmtpServer server;
  private Filemailer mailer;

  @Before
  public void setUp() throws Exception {
    server = new SmtpServer(0, Collections.singletonList("bob@example.test"));
    mailer = new Filemailer(RuntimeEnvironment.getApplication());
    mailer.setMailServer("127.0.0.1");
    mailer.setMailPort(server.getPort());
    mailer.setTimeout(10);
    mailer.setFrom("Alice <alice@example.test>");
    mailer.setSendTo("Bob <bob@example.test>");
    mailer.setSubject("Shift report");
    mailer.setMessageText("The report is attached.\r\n.a line that starts with a dot\r\n");
  }

  @After
  public void tearDown() throws Exception {
    server.close();
    try { new java.net.Socket("127.0.0.1", server.getPort()).close(); System.out.println("CONNECTED after close"); } catch (Exception e) { System.out.println("refused " + e); }
  }

  @Test
  public void sendDeliversTheMimeMessageWithItsAttachment() throws Exception {
    File report = folder.newFile("report.txt");
    Files.write(report.toPath(), "alarm 17 accepted\r\n".getBytes(StandardCharsets.UTF_8));
    mailer.addAttachment(report.getAbsolutePath());
    mailer.send();
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no licence: the evaluation notice

    List<SmtpServer.Message> messages = server.getMessages();
    assertEquals(1, messages.size());
    SmtpServer.Message message = messages.get(0);
    assertEquals("alice@example.test", message.from);
    assertEquals(Arrays.asList("bob@example.test"), message.recipients);
    String data = message.data;
    assertTrue(data, data.contains("Subject: Shift report\r\n"));
    assertTrue(data, data.contains("Content-Type: multipart/mixed; boundary="));
    assertTrue(data, data.contains("The report is attached.\r\n.a line that starts with a dot"));
    assertTrue(data, data.contains("Content-Disposition: attachment; filename=\"report.txt\""));
    assertTrue(data, data.contains(Base64.getEncoder().encodeToString("alarm 17 accepted\r\n".getBytes(StandardCharsets.UTF_8))));
    assertTrue(mailer.isIdle());
    assertTrue(!mailer.isConnected());

    mailer.getAttachments().clear(); // without attachments: a plain text message
    mailer.send();
    data = server.getMessages().get(1).data;
    assertTrue(data, data.contains("Content-Type: text/plain; charset=UTF-8\r\n") && !data.contains("multipart"));
    assertTrue(data, data.endsWith("\r\n\r\nThe report is attached.\r\n.a line that starts with a dot\r\n\r\n"));
  }

  @Test
  public void queueKeepsTheMessageUntilProcessQueueSendsIt() throws Exception {
    File queue = folder.newFolder("queue");
    String queued = mailer.queue(queue.getAbsolutePath());
    assertTrue(queued, queued.endsWith(".queued") && new File(queued).exists());
    assertEquals(0, server.getMessages().size());

    mailer.processQueue(queue.getAbsolutePath());
    assertEquals(1, server.getMessages().size());
    assertTrue(server.getMessages().get(0).data.contains("Subject: Shift report\r\n"));
    assertEquals(0, queue.list().length);
  }

  @Test
  public void aRefusedRecipientOrNoServerFailsTheSend() throws Exception {
    mailer.setSendTo("nobody@example.test");
    try {
      mailer.send();
      fail("the server refuses the recipient");
    } catch (TelteTixException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().startsWith("SMTP protocol error. 550"));
    }
    assertEquals(0, server.getMessages().size());
    assertTrue(mailer.isIdle());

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
