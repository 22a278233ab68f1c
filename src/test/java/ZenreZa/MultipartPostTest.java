package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MultipartPostTest {

  private HttpServer server;
  private String base;
  private String received;
  private final List<String> events = new ArrayList<>();

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/upload", ex -> {
      received = ex.getRequestHeaders().getFirst("Content-Type") + "\n"
          + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
      ex.sendResponseHeaders(200, 2);
      try (OutputStream out = ex.getResponseBody()) {
        out.write("ok".getBytes(StandardCharsets.US_ASCII));
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private MultipartPostEvents recorder() {
    return (MultipartPostEvents) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {MultipartPostEvents.class}, (p, m, args) -> {
      if (m.getName().equals("fireUploadProgress")) events.add("upload " + args[0]);
      return null;
    });
  }

  @Test
  public void aFileAndAFormVariableArePostedAsFormData() throws Exception {
    File file = File.createTempFile("report", ".bin");
    file.deleteOnExit();
    byte[] content = {'d', 'a', 't', 'a', 0, (byte) 0xFF, '\r', '\n', 'e', 'n', 'd'};
    Files.write(file.toPath(), content);

    MultipartPost post = new MultipartPost(recorder(), null);
    post.addFormVar("note", "night shift");
    post.processHeader("upload", file.getPath());
    post.encodeRequest(base + "/upload");

    assertEquals("ok", new String(post.getTransferredData(), StandardCharsets.US_ASCII));
    String boundary = received.substring(received.indexOf("boundary=\"") + 10, received.indexOf("\"\n"));
    assertTrue(received, received.startsWith("multipart/form-data; boundary=\""));
    assertTrue(received, received.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"note\"\r\n\r\nnight shift\r\n"));
    assertTrue(received, received.contains("Content-Disposition: form-data; name=\"upload\"; filename=\"" + file.getName() + "\"\r\n"
        + "Content-Type: application/octet-stream\r\n\r\n" + new String(content, StandardCharsets.ISO_8859_1) + "\r\n--" + boundary + "--\r\n"));
    assertEquals("upload 0", events.get(0));
    assertEquals("upload 100", events.get(events.size() - 1));

    // after reset the next post holds only its own parts
    post.reset();
    post.addFormVar("note", "day shift");
    post.encodeRequest(base + "/upload");
    assertTrue(received, received.contains("day shift"));
    assertFalse(received, received.contains("name=\"upload\""));
  }

  @Test
  public void aMissingFileFailsAndLeavesThePosterIdle() throws Exception {
    MultipartPost post = new MultipartPost(null, null);
    post.processHeader("upload", new File(System.getProperty("java.io.tmpdir"), "no-such-upload.bin").getPath());
    for (int i = 0; i < 2; i++) {
      try {
        post.encodeRequest(base + "/upload");
        fail();
      } catch (SnppException e) {
        assertEquals(305, e.getCode()); // not 532: the first failure left it idle
      }
    }
    assertEquals(null, received);
  }
}
