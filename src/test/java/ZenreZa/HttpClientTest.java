/*
 * Runs HttpClient and FormPoster against a local JDK HttpServer with three contexts: /hello with a
 * custom header, /echo returning the method, Content-Type and body, and /gzip sending a gzip body
 * in chunks. Proxy listeners from recorder collect event names in events, so the tests can check
 * their order as well as their results. Other tests cover error status, refused connections, the
 * platform client's 65536-byte first block with an attached stream, and the two form encodings.
 */
package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {

  private HttpServer server;
  private String base;
  private final List<String> events = new ArrayList<>();

  @Before
  public void startServer() throws IOException {
    // Port 0 picks a free port; base is built from the one bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/hello", ex -> {
      ex.getResponseHeaders().add("X-Test", "yes");
      reply(ex, 200, "hello world".getBytes(StandardCharsets.UTF_8));
    });
    server.createContext("/echo", ex -> {
      String text = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n"
          + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      reply(ex, 200, text.getBytes(StandardCharsets.UTF_8));
    });
    server.createContext("/gzip", ex -> {
      // The whole text is compressed before any header goes out, so the chunked reply carries a
      // complete gzip stream.
      ByteArrayOutputStream zipped = new ByteArrayOutputStream();
      try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
        gz.write(longText().getBytes(StandardCharsets.UTF_8));
      }
      ex.getResponseHeaders().add("Content-Encoding", "gzip");
      ex.sendResponseHeaders(200, 0); // chunked
      try (OutputStream out = ex.getResponseBody()) {
        out.write(zipped.toByteArray());
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
    // A length of -1 means no body at all; any other value sends a fixed Content-Length.
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  private static String longText() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 3000; i++) sb.append("line ").append(i).append(" of the compressed body\n");
    return sb.toString();
  }

  /** A listener of the given interface that notes each event's name (and a status's code). */
  private <T> T recorder(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
      // Status calls are recorded with their code (args[1]), and Object methods such as toString
      // are skipped so they do not show up as events.
      if (m.getName().equals("fireStatus")) events.add("status " + args[1]);
      else if (m.getDeclaringClass() != Object.class) events.add(m.getName());
      return null;
    }));
  }

  private static String header(HttpClient http, String name) {
    // Returns null when the named header is absent, so an assertEquals on it fails rather than
    // throwing.
    Header2 h = MimeHeaders.findHeader(http.getHeaders(), name);
    return h == null ? null : h.getValue();
  }

  @Test
  public void getGivesStatusHeadersAndBody() throws Exception {
    HttpClient http = new HttpClient(recorder(ClientEventListener.class), null);
    http.get2(base + "/hello");
    assertTrue(http.getStatusLine(), http.getStatusLine().startsWith("HTTP/1.1 200"));
    assertEquals("yes", header(http, "X-Test"));
    assertEquals("hello world", new String(http.getTransferredData(), StandardCharsets.UTF_8));
    // indexOf gives -1 for a missing event, so this also fails if fireConnected was never
    // recorded.
    assertTrue(events.toString(), events.indexOf("fireConnected") < events.indexOf("status 200"));
    assertTrue(events.toString(), events.contains("fireHeader") && events.contains("fireEndTransfer"));
  }

  @Test
  public void postSendsTheDataWithItsContentType() throws Exception {
    HttpClient http = new HttpClient(null, null);
    http.setContentType("text/plain");
    http.setPostData("a posted body".getBytes(StandardCharsets.UTF_8));
    http.post(base + "/echo");
    assertEquals("POST text/plain\na posted body", new String(http.getTransferredData(), StandardCharsets.UTF_8));
  }

  @Test
  public void aGzipChunkedBodyIsInflated() throws Exception {
    HttpClient http = new HttpClient(null, null);
    // With a transfer limit of 0 the test expects the whole inflated 97890-character body back.
    http.setTransferLimit(0);
    http.get2(base + "/gzip");
    // The JDK server sends this header because a length of 0 was given.
    assertEquals("chunked", header(http, "Transfer-encoding"));
    assertEquals(longText(), new String(http.getTransferredData(), StandardCharsets.UTF_8));
  }

  @Test
  public void thePlatformClientReadsPastTheFirstBlock() throws Exception {
    HttpClient http = new HttpClient(null, null);
    http.setUsePlatformClient(true);
    http.get2(base + "/gzip");
    // getTransferredData keeps only the first 65536 characters of the body, while an attached
    // stream receives all of it.
    assertEquals(longText().substring(0, 65536), new String(http.getTransferredData(), StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    http.attachOutputStream(out);
    http.get2(base + "/gzip");
    assertEquals(longText(), out.toString("UTF-8"));
  }

  @Test
  public void anErrorStatusThrowsWithTheStatus() throws Exception {
    HttpClient http = new HttpClient(null, null);
    try {
      // No context matches /missing, so the server answers 404; the client throws code 151 with
      // the status in the message and is idle again afterwards.
      http.get2(base + "/missing");
      fail();
    } catch (SnppException e) {
      assertEquals(151, e.getCode());
      assertTrue(e.getMessage(), e.getMessage().contains("404"));
    }
    assertTrue(http.isIdle());
  }

  @Test
  public void aRefusedConnectionThrows() throws Exception {
    int port = server.getAddress().getPort();
    // Stopping the server first leaves the port closed, so the connect fails with code 100.
    server.stop(0);
    HttpClient http = new HttpClient(null, null);
    try {
      http.get2("http://127.0.0.1:" + port + "/hello");
      fail();
    } catch (SnppException e) {
      assertEquals(100, e.getCode());
    }
  }

  @Test
  public void formPosterPostsTheFormUrlEncoded() throws Exception {
    FormPoster form = new FormPoster(recorder(HttpListener.class), null);
    // In URL encoding the space becomes '+' and '&' becomes %26, and the pairs are joined by '&'
    // in the order they were added.
    form.processHeader("name", "A B&C");
    form.processHeader("x", "1");
    form.setEncType(0);
    form.encodeRequest(base + "/echo");
    assertEquals("POST application/x-www-form-urlencoded\nname=A+B%26C&x=1",
        new String(form.getTransferredData(), StandardCharsets.UTF_8));
    assertTrue(events.toString(), events.contains("fireConnected") && events.contains("fireEndTransfer"));
  }

  @Test
  public void formPosterPostsMultipartFormData() throws Exception {
    FormPoster form = new FormPoster(null, null);
    form.processHeader("name", "value one");
    // With enc type 1 each field becomes its own CRLF-delimited part, and nothing is appended to
    // the URL as a query string.
    form.setEncType(1);
    form.encodeRequest(base + "/echo");
    String echo = new String(form.getTransferredData(), StandardCharsets.UTF_8);
    assertTrue(echo, echo.startsWith("POST multipart/form-data; boundary="));
    assertTrue(echo, echo.contains("Content-Disposition: form-data; name=\"name\"\r\n\r\nvalue one\r\n--"));
    assertFalse(echo, form.getUrl().contains("?"));
  }
}
