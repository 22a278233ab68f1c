package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WireDataTest {

  @Test
  public void dnsRecordReadsItsRecordDataIntoFields() {
    // 12-byte header, the question name example.com at 12, then an MX record's data at 25
    // (preference 10, exchange "mail" plus a pointer to 12) and an A record's data at 34.
    byte[] packet = new byte[38];
    byte[] name = {7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 3, 'c', 'o', 'm', 0};
    byte[] mx = {0, 10, 4, 'm', 'a', 'i', 'l', (byte) 0xC0, 12};
    byte[] a = {(byte) 192, 0, 2, 1};
    System.arraycopy(name, 0, packet, 12, name.length);
    System.arraycopy(mx, 0, packet, 25, mx.length);
    System.arraycopy(a, 0, packet, 34, a.length);

    DnsRecord record = new DnsRecord(packet, 25, mx.length, "example.com", 3600, 15);
    assertEquals("MX", record.getRecordTypeName());
    assertEquals(2, record.getFieldCount());
    assertEquals("10", new String(record.getValue("preference")));
    assertEquals("mail.example.com", new String(record.getValue("exchange")));
    record.setFieldIndex(1);
    assertEquals("exchange", record.getFieldName());
    try {
      record.setFieldIndex(2);
      throw new AssertionError("index 2 of 2 fields accepted");
    } catch (SnppException expected) {
    }
    assertEquals("192.0.2.1", new String(new DnsRecord(packet, 34, 4, "example.com", 60, 1).getValue("address")));
  }

  @Test
  public void cookieParsesASetCookieHeader() {
    Cookie cookie = Cookie.parse("SID=31d4d96e407aad42; Path=/; Domain=example.com; Secure; HttpOnly; Expires=Wed, 09 Jun 2021 10:18:14 GMT");
    assertEquals("SID", cookie.getName());
    assertEquals("31d4d96e407aad42", cookie.getValue());
    assertEquals("/", cookie.getPath());
    assertEquals("example.com", cookie.getDomain());
    assertEquals("Wed, 09 Jun 2021 10:18:14 GMT", cookie.getExpires());
    assertTrue(cookie.isSecure());
    assertFalse("expired", cookie.isRetained());
    assertEquals("SID=31d4d96e407aad42", cookie.toString());

    Cookie session = Cookie.parse("lang=en-US; Max-Age=3600");
    assertTrue(session.isRetained());
    assertFalse(session.isSecure());
    assertFalse(Cookie.parse("lang=en-US; Max-Age=0").isRetained());
    assertNull(Cookie.parse("no pair here"));
  }

  @Test
  public void proxySettingsBuildTheBasicProxyAuthorization() {
    ProxySettings proxy = new ProxySettings("proxy.example.com", 3128, "Aladdin", "open sesame");
    assertEquals("Aladdin", proxy.getUser());
    assertEquals("Basic QWxhZGRpbjpvcGVuIHNlc2FtZQ==", proxy.getAuthorization());
    proxy.setPassword("");
    assertEquals("", proxy.getAuthorization());
  }
}
