package teltetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import teltetix.server.DnsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DnsTest {

  private static final String ZONE = "example.test. 3600 IN SOA ns1.example.test. hostmaster.example.test. 2024010101 7200 900 1209600 300\n"
      + "example.test. 3600 IN NS ns1.example.test.\n"
      + "example.test. 3600 IN A 192.0.2.10\n"
      + "example.test. 3600 IN AAAA 2001:db8::10\n"
      + "example.test. 3600 IN MX 10 mail.example.test.\n"
      + "example.test. 3600 IN TXT \"v=spf1 -all\"\n"
      + "www.example.test. 3600 IN CNAME example.test.\n"
      + "10.2.0.192.in-addr.arpa. 3600 IN PTR example.test.\n"
      + "0.1.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.8.b.d.0.1.0.0.2.ip6.arpa. 3600 IN PTR example.test.\n";

  private DnsServer server;
  private Dns dns;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the server choose a free port, which getPort reads back.
    server = new DnsServer(0, ZONE);
    dns = new Dns(RuntimeEnvironment.getApplication());
    dns.setDNSServer("127.0.0.1");
    dns.setDNSPort(server.getPort());
  }

  @After
  public void tearDown() {
    server.close();
  }

  /** The named field of the first record of the selected section. */
  private String field(String name) throws TelteTixException {
    DNSRecord record = dns.getRecords().item(0);
    for (int i = 0; i < record.getFieldCount(); i++) {
      // The record works as a cursor: setFieldIndex picks a field, and getFieldName and
      // getFieldValue read it. With no field of that name, the result is null.
      record.setFieldIndex(i);
      if (record.getFieldName().equals(name)) return new String(record.getFieldValue());
    }
    return null;
  }

  private void query(int type, String name) throws TelteTixException {
    dns.setQueryType(type);
    dns.query(name);
  }

  @Test
  public void answersEachRecordTypeWithItsFieldsAndAMissingNameWithTheServersError() throws Exception {
    query(Dns.qtAddress, "example.test");
    assertEquals(0, dns.getStatusCode());
    assertEquals(1, dns.getRecords().size());
    assertEquals("192.0.2.10", field("address"));
    query(Dns.qtAAAA, "example.test");
    // The client gives the address in full form with every zero group written out, not as the
    // zone's 2001:db8::10.
    assertEquals("2001:db8:0:0:0:0:0:10", field("address"));
    query(Dns.qtMX, "example.test");
    assertEquals("10", field("preference"));
    assertEquals("mail.example.test", field("exchange"));
    query(Dns.qtText, "example.test");
    assertEquals("v=spf1 -all", field("txtdata"));
    query(Dns.qtCName, "www.example.test");
    assertEquals("example.test", field("cname"));
    query(Dns.qtNS, "example.test");
    assertEquals("ns1.example.test", field("nsdname"));
    query(Dns.qtSOA, "example.test");
    assertEquals("hostmaster.example.test", field("rname"));
    assertEquals("2024010101", field("serial"));

    query(Dns.qtAddress, "missing.example.test");
    // Status 3 is the DNS name-error code. Such an answer has no answer records but carries the
    // zone's SOA in the name-server section.
    assertEquals(3, dns.getStatusCode());
    assertEquals("Name error", dns.getStatus());
    assertEquals(0, dns.getRecords().size());
    dns.setRecordSource(Dns.rsNameServerSection);
    assertEquals(DNSRecord.rtSOA, dns.getRecords().item(0).getRecordType());
    try {
      dns.setRecordSource(3);
      fail("there are three sections");
    } catch (TelteTixException expected) {
    }
  }

  @Test
  public void reverseLookupGivesThePointerNameOfAnIpv4OrIpv6Address() throws Exception {
    query(Dns.qtRevLookup, "192.0.2.10");
    assertEquals("example.test", field("ptrdname"));
    query(Dns.qtRevLookup, "2001:db8::10");
    assertEquals("example.test", field("ptrdname"));
  }

  @Test
  public void queryTimesOutWhenNoServerListens() throws Exception {
    DatagramSocket closed = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    // Binding a socket and then closing it yields a port with nothing on it, so no reply ever
    // comes.
    dns.setDNSPort(closed.getLocalPort());
    closed.close();
    dns.setTimeout(1);
    long start = System.currentTimeMillis();
    try {
      query(Dns.qtAddress, "example.test");
      fail("nobody answers");
    } catch (TelteTixException expected) {
      assertEquals("Timeout.", expected.getMessage());
    }
    // At least 900 ms must pass, which shows the query waited out the timeout of 1 instead of
    // failing at once.
    assertTrue(System.currentTimeMillis() - start >= 900);
  }
}
