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
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import teltetix.server.FtpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FtpTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private Ftp ftpTo(FtpServer server, String password) throws Exception {
    Ftp ftp = new Ftp(RuntimeEnvironment.getApplication());
    ftp.setRemoteHost("127.0.0.1");
    ftp.setRemotePort(server.getPort());
    ftp.setUser("anna");
    ftp.setPassword(password);
    ftp.setTimeout(10);
    return ftp;
  }

  @Test
  public void sessionUploadsListsDownloadsRenamesDeletesAndMakesDirectories() throws Exception {
    File root = folder.newFolder("root");
    FtpServer server = new FtpServer(0, root, "anna", "secret");
    final List<String> listed = new ArrayList<>();
    try {
      Ftp ftp = ftpTo(server, "secret");
      ftp.addFtpEventListener(new DefaultFtpEventListener() {
        public void dirList(FtpDirListEvent e) { listed.add(e.fileName + (e.isDir ? "/" : " " + e.fileSize)); }
      });
      ftp.logon();
      assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no licence: the evaluation notice
      assertTrue(ftp.isConnected());
      ftp.makeDirectory("docs");
      ftp.setRemotePath("docs");
      assertEquals("/docs", ftp.getRemotePath());

      ftp.setTransferMode(Ftp.tmBinary);
      ftp.setRemoteFile("a.txt");
      ftp.setUploadStream(new ByteArrayInputStream("hello ftp".getBytes(StandardCharsets.UTF_8)));
      ftp.upload();
      assertEquals("hello ftp", new String(Files.readAllBytes(new File(root, "docs/a.txt").toPath()), StandardCharsets.UTF_8));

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
      assertEquals("[b.txt 0, docs/]", listed.toString());

      ftp.logoff();
      assertFalse(ftp.isConnected());
    } finally {
      server.close();
    }
  }

  @Test
  public void wrongPasswordFailsWithTheServersReply() throws Exception {
    FtpServer server = new FtpServer(0, folder.newFolder("root"), "anna", "secret");
    try {
      Ftp ftp = ftpTo(server, "wrong");
      try {
        ftp.logon();
        fail("logged on with a wrong password");
      } catch (TelteTixException e) {
        assertEquals(530, ((SnppException) e.getCause()).getCode());
        assertEquals("530 Login incorrect.", e.getMessage());
      }
      assertFalse(ftp.isConnected());
    } finally {
      server.close();
    }
  }
}
