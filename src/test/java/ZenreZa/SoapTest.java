package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The SOAP engine SoapClient against a SOAP service on the JDK HTTP server. */
public class SoapTest {

  /**
   * The SOAP 1.1 envelope namespace is used both for the replies and for checking the request
   * packet.
   */
  private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
  private HttpServer server;
  private String base;
  private String action;

  @Before
  public void startServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Adds the two parameters of an Add request; any other method is a fault.
    server.createContext("/calc", ex -> {
      // This is kept so a test can check the SOAPAction header the client sent.
      action = ex.getRequestHeaders().getFirst("SOAPAction");
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      String reply;
      int status = 200;
      // This is a literal match, so the request must write the method element with prefix m and
      // urn:calc exactly like this.
      if (body.contains("<m:Add xmlns:m=\"urn:calc\">")) {
        int sum = value(body, "a") + value(body, "b");
        reply = "<s:Body><m:AddResponse xmlns:m=\"urn:calc\"><result type=\"int\">" + sum
            + "</result><note>a &amp; b</note></m:AddResponse></s:Body>";
      } else {
        // A fault comes with status 500, so the client has to read the body of an error response
        // too.
        status = 500;
        reply = "<s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>Unknown method</faultstring>"
            + "</s:Fault></s:Body>";
      }
      byte[] out = ("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"" + ENV + "\">" + reply + "</s:Envelope>")
          .getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
      // Giving the exact body length sends it in one piece instead of chunked.
      ex.sendResponseHeaders(status, out.length);
      try (OutputStream o = ex.getResponseBody()) {
        o.write(out);
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private static int value(String body, String name) {
    // A missing or non-numeric parameter counts as 0.
    Matcher m = Pattern.compile("<" + name + ">(-?\\d+)</" + name + ">").matcher(body);
    return m.find() ? Integer.parseInt(m.group(1)) : 0;
  }

  private SoapClient soap(String method) throws SnppException {
    SoapClient soap = new SoapClient(null, null);
    soap.setUrl(base + "/calc");
    soap.setMethodURI("urn:calc");
    soap.setMethodName(method);
    return soap;
  }

  @Test
  public void aCallSendsTheEnvelopeAndReadsTheResponseParameters() throws Exception {
    SoapClient soap = soap("Add");
    soap.addParam("a", "2");
    soap.addParam("b", "40");
    soap.sendRequest();
    // SOAPAction is the method URI, "#", and the method name.
    assertEquals("urn:calc#Add", action);
    // The return value is the first response parameter, result. The note is read by name with its
    // entity decoded.
    assertEquals("42", soap.getReturnValue());
    assertEquals("a & b", soap.getParamValue("note"));
    // The attributes of a response parameter are kept as raw text.
    assertEquals("type=\"int\"", ((SoapParameter) soap.getParams().elementAt(0)).getAttrs());
    assertTrue(soap.getRequestPacket(), soap.getRequestPacket().startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV + "\""));
    try {
      soap.getParamValue("missing");
      fail();
    } catch (SnppException e) {
      // Asking for an unknown parameter name throws 174 instead of returning null.
      assertEquals(174, e.getCode());
    }
  }

  @Test
  public void aFaultThrowsAndLeavesItsCodeAndString() throws Exception {
    SoapClient soap = soap("Divide");
    try {
      soap.sendRequest();
      fail();
    } catch (SnppException e) {
      // A fault throws 173. Its code and string stay readable after the throw.
      assertEquals(173, e.getCode());
    }
    assertEquals("s:Client", soap.getFaultCode());
    assertEquals("Unknown method", soap.getFaultString());
  }

  @Test
  public void aRequestNeedsMethodNameAndUri() throws Exception {
    SoapClient soap = new SoapClient(null, null);
    soap.setUrl(base + "/calc");
    try {
      // A missing method name gives 171, checked before a missing method URI, which gives 172.
      soap.buildPacket();
      fail();
    } catch (SnppException e) {
      assertEquals(171, e.getCode());
    }
    soap.setMethodName("Add");
    try {
      soap.buildPacket();
      fail();
    } catch (SnppException e) {
      assertEquals(172, e.getCode());
    }
  }
}
