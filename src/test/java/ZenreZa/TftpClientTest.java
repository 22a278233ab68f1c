/*
 * Runs TftpClient against an in-process TftpServer on a free port. It checks that put() copies a
 * remote file into an output stream, that get() uploads an input stream, and that failures come
 * out as SnppException codes. The Events listener turns each callback into a string, so the whole
 * start, progress and end sequence is compared in one assertion. Each server is closed in a
 * finally block, so a failed assertion does not leave its port bound.
 */
package ZenreZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import teltetix.server.TftpServer;

public class TftpClientTest {

  /**
   * Fills each byte with its index times seven, cut to a byte, so the blocks differ in content;
   * index 40 gives 280, which is stored as 24.
   */
  private static byte[] bytes(int length) {
    byte[] data = new byte[length];
    for (int i = 0; i < length; i++) data[i] = (byte) (i * 7);
    return data;
  }

  private static TftpClient client(TransferListener listener, int port) {
    TftpClient tftp = new TftpClient(listener, null);
    tftp.setHost("127.0.0.1");
    tftp.setPort(port);
    return tftp;
  }

  private static class Events implements TransferListener {
    final List<String> list = new ArrayList<>();
    public void fireStartTransfer(int direction) { list.add("start " + direction); }
    /**
     * Records the direction and the running byte total, not the percent, which keeps the expected
     * strings exact.
     */
    public void fireTransfer(int direction, int bytesTransferred, int percentDone, byte[] text) { list.add(direction + ":" + bytesTransferred); }
    public void fireEndTransfer(int direction) { list.add("end " + direction); }
    public void fireError(int errorCode, String description) { list.add("error " + errorCode); }
  }

  @Test(timeout = 20000)
  public void putReadsTheRemoteFileBlockByBlock() throws Exception {
    byte[] file = bytes(1100);
    // Port 0 lets the server take any free port, which is read back through getPort(); 1100 bytes
    // make two full 512-byte blocks and a 76-byte last block.
    TftpServer server = new TftpServer(0, Collections.singletonMap("boot.img", file));
    try {
      Events events = new Events();
      TftpClient tftp = client(events, server.getPort());
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      tftp.setOutputStream(out);
      tftp.setRemoteFile("boot.img");
      tftp.put();
      assertArrayEquals(file, out.toByteArray());
      // Direction 1 marks put; the totals run 512, 1024, then 1100 as the 76-byte block ends the
      // transfer.
      assertEquals("[start 1, 1:512, 1:1024, 1:1100, end 1]", events.list.toString());
      assertEquals(true, tftp.isIdle());
      out.reset();
      tftp.setRetries(0); // no resends, each reply still awaited
      tftp.put();
      assertArrayEquals(file, out.toByteArray());
    } finally {
      server.close();
    }
  }

  @Test(timeout = 20000)
  public void getWritesTheLocalDataWithAnEmptyLastBlockAfterAFullOne() throws Exception {
    TftpServer server = new TftpServer(0, Collections.<String, byte[]>emptyMap());
    try {
      Events events = new Events();
      TftpClient tftp = client(events, server.getPort());
      // The data is exactly two full blocks, so the end is marked by a further empty block, which
      // is why 1024 is reported twice.
      byte[] file = bytes(1024);
      tftp.setInputStream(new ByteArrayInputStream(file));
      tftp.setRemoteFile("upload.bin");
      tftp.get();
      assertArrayEquals(file, server.getFile("upload.bin"));
      assertEquals("[start 0, 0:512, 0:1024, 0:1024, end 0]", events.list.toString());
    } finally {
      server.close();
    }
  }

  @Test(timeout = 20000)
  public void errorPacketAndSilenceFailTheTransfer() throws Exception {
    TftpServer server = new TftpServer(0, Collections.<String, byte[]>emptyMap());
    try {
      TftpClient tftp = client(null, server.getPort());
      tftp.setOutputStream(new ByteArrayOutputStream());
      tftp.setRemoteFile("missing.txt");
      // A name the server does not hold brings back an error packet, which the client reports as
      // code 124 with the server's error number and text.
      tftp.put();
      fail("no error");
    } catch (SnppException e) {
      assertEquals(124, e.getCode());
      assertEquals("Server error. [1] File not found.", e.getMessage());
    } finally {
      server.close();
    }
    // The socket is bound but never answers, so with timeout 1 and one retry the client gives up
    // with code 201.
    try (DatagramSocket silent = new DatagramSocket(0)) {
      TftpClient tftp = client(null, silent.getLocalPort());
      tftp.setTimeout(1);
      tftp.setRetries(1);
      tftp.setOutputStream(new ByteArrayOutputStream());
      tftp.setRemoteFile("any");
      tftp.put();
      fail("no timeout");
    } catch (SnppException e) {
      assertEquals(201, e.getCode());
    }
  }
}
