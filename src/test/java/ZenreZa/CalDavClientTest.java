/*
 * Tests CalDavClient against a local JDK HttpServer with two contexts. /cal records the request's
 * method and body and answers with whatever the test put in reply, while /week filters two
 * built-in events by the REPORT's time-range. A dynamic proxy listener records the
 * fireEventDetails and fireError calls in events, so each test can check both what the client
 * parsed through its getters and what it reported. Each test must set reply before querying /cal,
 * because the handler reads that field.
 */
package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CalDavClientTest {

  private static final String EVENT = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//Ward//EN\r\n"
      + "BEGIN:VTIMEZONE\r\nTZID:Europe/Berlin\r\nBEGIN:STANDARD\r\nTZOFFSETTO:+0100\r\nEND:STANDARD\r\nEND:VTIMEZONE\r\n"
      + "BEGIN:VEVENT\r\nUID:shift-7\r\nDTSTART;TZID=Europe/Berlin:20240105T220000\r\nSUMMARY:Night shift & handover\r\n"
      + "LOCATION:Ward 3\r\nPRIORITY:2\r\nATTENDEE;CN=\"Ann\":mailto:ann@ward.example\r\nATTENDEE:mailto:bob@ward.example\r\n"
      + "BEGIN:VALARM\r\nACTION:DISPLAY\r\nTRIGGER:-PT15M\r\nEND:VALARM\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";

  private HttpServer server;
  private String base;
  /**
   * Filled in by the /cal handler on every request so that tests can inspect what the client sent.
   */
  private String method;
  private String requestBody;
  private String reply;
  private final List<String> events = new ArrayList<>();

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port; base is then built from the port actually bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/cal", ex -> {
      method = ex.getRequestMethod();
      requestBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      byte[] body = reply.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
      // 207 is Multi-Status; a length of -1 tells HttpServer to send no body, which the
      // empty-reply test relies on.
      ex.sendResponseHeaders(207, body.length == 0 ? -1 : body.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    });
    server.createContext("/week", ex -> {
      // The calendar holds two shifts; the reply lists those whose DTSTART lies in the REPORT's time-range.
      String query = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // Captures the start and end attributes; without a match, limited stays false and both
      // events are returned.
      Matcher range = Pattern.compile("time-range start=\"(\\w+)\" end=\"(\\w+)\"").matcher(query);
      boolean limited = range.find();
      StringBuilder found = new StringBuilder("<D:multistatus xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">");
      for (String[] shift : new String[][] {{"early", "20240103T060000Z"}, {"late", "20240110T140000Z"}}) {
        // Fixed-width UTC timestamps sort as strings in time order, and start is inclusive and end
        // exclusive: with 20240108T000000Z to 20240115T000000Z only late (20240110T140000Z)
        // passes, because early (20240103T060000Z) is before the start.
        if (!limited || shift[1].compareTo(range.group(1)) >= 0 && shift[1].compareTo(range.group(2)) < 0) {
          found.append("<D:response><D:href>/week/" + shift[0] + ".ics</D:href><D:propstat><D:prop><C:calendar-data>"
              + "BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nUID:" + shift[0] + "\r\nDTSTART:" + shift[1] + "\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n"
              + "</C:calendar-data></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
        }
      }
      byte[] body = found.append("</D:multistatus>").toString().getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(207, body.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private CalDavClient client() {
    // Records only the two calls the tests check, joining the arguments with '|'; a call with more
    // than two arguments is assumed to have four: href, status, etag and calendar data.
    CalDavListener listener = (CalDavListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {CalDavListener.class}, (p, m, args) -> {
          if (m.getName().equals("fireEventDetails") || m.getName().equals("fireError")) {
            events.add(m.getName() + " " + args[0] + "|" + args[1] + (args.length > 2 ? "|" + args[2] + "|" + args[3] : ""));
          }
          return null;
        });
    return new CalDavClient(listener, null);
  }

  @Test
  public void aReportFetchesTheEventIntoEventDetails() {
    String data = EVENT.replace("&", "&amp;");
    reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<D:multistatus xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">"
        + "<D:response><D:href>/cal/shift-7.ics</D:href><D:propstat><D:prop><D:getetag>\"e7\"</D:getetag>"
        + "<C:calendar-data>" + data + "</C:calendar-data></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>"
        + "</D:multistatus>";
    CalDavClient cal = client();
    cal.queryCalendar(base + "/cal/");

    assertEquals("REPORT", method);
    assertTrue(requestBody, requestBody.contains("<C:calendar-query xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">"));
    assertTrue(requestBody, requestBody.contains("<C:comp-filter name=\"VEVENT\">"));
    assertEquals(1, events.size());
    // The four recorded arguments are href, the propstat status, the etag with its quotes kept,
    // and the unescaped calendar text.
    assertTrue(events.get(0), events.get(0).startsWith("fireEventDetails /cal/shift-7.ics|HTTP/1.1 200 OK|\"e7\"|BEGIN:VCALENDAR"));
    assertEquals("shift-7", cal.getUid());
    assertEquals("Night shift & handover", cal.getSummary());
    assertEquals("Ward 3", cal.getLocation());
    // DTSTART comes back as its local value, without the TZID parameter, which instead shows up
    // through getTimeZone.
    assertEquals("20240105T220000", cal.getDtStart());
    assertEquals(2, cal.getPriority());
    // The attendees are joined by a comma, with only their mailto values and without the CN
    // parameter.
    assertEquals("mailto:ann@ward.example,mailto:bob@ward.example", cal.getAttendees());
    assertEquals("Europe/Berlin", cal.getTimeZone().getTzid());
    assertEquals("+0100", cal.getTimeZone().getStandardOffsetTo());
  }

  @Test
  public void aTimeRangeQueryReturnsOnlyTheEventInRange() {
    CalDavClient cal = client();
    // The filter dates end up in the REPORT's time-range, which the /week handler reads back.
    cal.getFilter().setStartDate("20240108T000000Z");
    cal.getFilter().setEndDate("20240115T000000Z");
    cal.queryCalendar(base + "/week/");

    assertEquals(1, events.size());
    assertTrue(events.get(0), events.get(0).startsWith("fireEventDetails /week/late.ics|HTTP/1.1 200 OK|"));
    assertEquals("late", cal.getUid());
    assertEquals("20240110T140000Z", cal.getDtStart());
  }

  @Test
  public void emptyAndForeignRepliesAreReported() {
    CalDavClient cal = client();
    reply = "";
    cal.queryCalendar(base + "/cal/");
    // An empty multistatus is reported through fireError 701 rather than thrown.
    assertEquals("fireError 701|Calendar is empty.", events.get(0));

    reply = "<error>no</error>";
    try {
      // A reply whose root is not multistatus throws SnppException with code 700.
      cal.queryCalendar(base + "/cal/");
      fail("a reply that is no multistatus is refused");
    } catch (SnppException e) {
      assertEquals(700, e.getCode());
    }
  }

  @Test
  public void putSendsTheReceivedCalendarBack() {
    CalDavClient cal = client();
    cal.setCalendarData(EVENT);
    reply = "";
    cal.putCalendar(base + "/cal/shift-7.ics");
    assertEquals("PUT", method);
    // The PUT body must match the text given to setCalendarData character for character, CRLFs
    // included.
    assertEquals(EVENT, requestBody);
  }

  @Test
  public void exportAddsMethodToTheReceivedCalendar() {
    CalDavClient cal = client();
    cal.setCalendarData(EVENT);
    // setCalendarData parses the text at once, so the getters and a fireEventDetails call follow
    // without any request.
    assertEquals("shift-7", cal.getUid());
    // The export inserts METHOD:REQUEST straight after BEGIN:VCALENDAR and keeps the rest in
    // order.
    assertTrue(cal.exportCalendar().startsWith("BEGIN:VCALENDAR\r\nMETHOD:REQUEST\r\nVERSION:2.0"));
    assertTrue(events.get(0), events.get(0).startsWith("fireEventDetails "));
  }
}
