package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ZenreZa.SnppException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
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
public class FtpTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private Listener listener;

  /** An FTP server on 127.0.0.1 over root for anna, password secret. */
  private FtpServer server(File root) throws Exception {
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listeners = new ListenerFactory();
    listeners.setServerAddress("127.0.0.1");
    // Port 0 lets the listener pick a free port, which getPort reports once the server has
    // started.
    listeners.setPort(0);
    listener = listeners.createListener();
    factory.addListener("default", listener);
    BaseUser anna = new BaseUser();
    anna.setName("anna");
    anna.setPassword("secret");
    anna.setHomeDirectory(root.getPath());
    // WritePermission lets the user create, rename and delete files and directories, which the
    // session test needs.
    anna.setAuthorities(Collections.singletonList(new WritePermission()));
    factory.getUserManager().save(anna);
    FtpServer server = factory.createServer();
    server.start();
    return server;
  }

  private Ftp ftpTo(String password) throws Exception {
    Ftp ftp = new Ftp(RuntimeEnvironment.getApplication());
    ftp.setRemoteHost("127.0.0.1");
    ftp.setRemotePort(listener.getPort());
    ftp.setUser("anna");
    ftp.setPassword(password);
    ftp.setTimeout(10);
    return ftp;
  }

  @Test
  public void sessionUploadsListsDownloadsRenamesDeletesAndMakesDirectories() throws Exception {
    File root = folder.newFolder("root");
    FtpServer server = server(root);
    final List<String> listed = new ArrayList<>();
    try {
      Ftp ftp = ftpTo("secret");
      ftp.addFtpEventListener(new DefaultFtpEventListener() {
        // Each entry is recorded as its name plus a slash for a directory, or as its name, a space
        // and its size for a file.
        public void dirList(FtpDirListEvent e) { listed.add(e.fileName + (e.isDir ? "/" : " " + e.fileSize)); }
      });
      ftp.logon();
      assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no licence: the evaluation notice
      assertTrue(ftp.isConnected());
      ftp.makeDirectory("docs");
      // A relative path is resolved from the current directory, so docs becomes /docs.
      ftp.setRemotePath("docs");
      assertEquals("/docs", ftp.getRemotePath());

      ftp.setTransferMode(Ftp.tmBinary);
      ftp.setRemoteFile("a.txt");
      ftp.setUploadStream(new ByteArrayInputStream("hello ftp".getBytes(StandardCharsets.UTF_8)));
      ftp.upload();
      assertEquals("hello ftp", new String(Files.readAllBytes(new File(root, "docs/a.txt").toPath()), StandardCharsets.UTF_8));

      // The rename applies to the current remote file, a.txt.
      ftp.renameFile("b.txt");
      ftp.setRemoteFile("");
      ftp.listDirectory();
      assertEquals("b.txt", ftp.getDirList().item(0).getFileName());

      ftp.setRemoteFile("b.txt");
      File local = new File(folder.getRoot(), "got.txt");
      ftp.setLocalFile(local.getPath());
      ftp.download();
      assertEquals("hello ftp", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

      ftp.deleteFile("b.txt");
      assertFalse(new File(root, "docs/b.txt").exists());
      ftp.setRemotePath("/");
      ftp.setRemoteFile("");
      ftp.listDirectoryLong();
      ftp.removeDirectory("docs");
      assertFalse(new File(root, "docs").exists());
      // The short listing in docs added b.txt with size 0, and the long listing of the root, taken
      // before docs was removed, added docs/. Nothing else reached the listener.
      assertEquals("[b.txt 0, docs/]", listed.toString());

      ftp.logoff();
      assertFalse(ftp.isConnected());
    } finally {
      server.stop();
    }
  }

  @Test
  public void wrongPasswordFailsWithTheServersReply() throws Exception {
    FtpServer server = server(folder.newFolder("root"));
    try {
      Ftp ftp = ftpTo("wrong");
      try {
        ftp.logon();
        fail("logged on with a wrong password");
      } catch (TelteTixException e) {
        // The cause carries the server's 530 reply code, and the message is the server's reply
        // line.
        assertEquals(530, ((SnppException) e.getCause()).getCode());
        assertEquals("530 Authentication failed.", e.getMessage());
      }
      assertFalse(ftp.isConnected());
    } finally {
      server.stop();
    }
  }
}
