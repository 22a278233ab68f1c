package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class LdapClientTest {

  private static class Events implements ClientListener {
    final List<String> lines = new ArrayList<>();
    LdapClient ldap;
    public void fireConnected(int statusCode, String description) { }
    public void fireConnectionStatus(String connectionEvent, int statusCode, String message) { }
    public void fireDisconnected(int statusCode, String description) { }
    public void fireExtendedResponse(int messageId, String dn, int resultCode, String description, String responseName, byte[] responseValue) { }
    public void fireResult(int messageId, String matchedDn, int resultCode, String description) { lines.add("result " + resultCode + " " + description); }
    public void fireSearchComplete(int searchID, String matchedDN, int resultCode, String description) { lines.add("complete " + resultCode); }
    public void fireSearchPage(int searchID, String dn, int resultCode, String description, boolean[] lastPageReceived) { }
    public void fireSearchResultReference(int searchID, String url) { }
    public void fireError(int errorCode, String description) { lines.add("error " + errorCode); }

    public void fireSearchResult(int searchID, String dn) {
      StringBuilder entry = new StringBuilder(dn);
      for (int i = 0; i < ldap.getAttributeCount(); i++) {
        AttributeData attribute = ldap.getAttribute(i);
        entry.append(' ').append(attribute.getType()).append('=').append(Codec.toText(attribute.getValue()));
      }
      lines.add(entry.toString());
    }
  }

  private static InMemoryDirectoryServer directory() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=care");
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
    config.setSchema(null); // the object classes as given, no schema check
    config.setGenerateOperationalAttributes(false);
    InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
    server.add("dn: dc=care", "objectClass: domain", "dc: care");
    server.add("dn: ou=staff,dc=care", "objectClass: organizationalUnit", "ou: staff");
    server.add("dn: ou=rooms,dc=care", "objectClass: organizationalUnit", "ou: rooms");
    server.add("dn: cn=nurse,ou=staff,dc=care", "objectClass: person", "cn: nurse", "telephoneNumber: 201", "telephoneNumber: 202", "userPassword: secret");
    server.add("dn: cn=doctor,ou=staff,dc=care", "objectClass: person", "cn: doctor");
    server.add("dn: cn=ward,ou=rooms,dc=care", "objectClass: room", "cn: ward");
    server.startListening();
    return server;
  }

  /** A client that has bound as the nurse with the password. */
  private static LdapClient bound(InMemoryDirectoryServer server, Events events, String password) throws Exception {
    LdapClient ldap = new LdapClient(events, null);
    events.ldap = ldap;
    ldap.setHostName("127.0.0.1");
    ldap.setPort(server.getListenPort());
    ldap.setTimeout(10);
    ldap.setBaseDn("cn=nurse,ou=staff,dc=care");
    ldap.setRealm(password);
    ldap.bind();
    return ldap;
  }

  @Test(timeout = 20000)
  public void bindSearchAddModifyDeleteAndUnbind() throws Exception {
    InMemoryDirectoryServer server = directory();
    try {
      Events events = new Events();
      LdapClient ldap = bound(server, events, "secret");
      assertEquals(0, ldap.getResultCode());

      ldap.setBaseDn("ou=staff,dc=care");
      ldap.searchWithFilter("(&(objectClass=person)(|(cn=nurse)(telephoneNumber=*)))");
      assertEquals(Arrays.asList("result 0 [ok]",
          "cn=nurse,ou=staff,dc=care objectClass=person cn=nurse telephoneNumber=201 =202 userPassword=secret",
          "complete 0"), events.lines);

      ldap.setBaseDn("cn=desk,ou=rooms,dc=care");
      ldap.getAttributes().clear();
      ldap.getAttributes().add(new AttributeData("objectClass", "room"));
      ldap.getAttributes().add(new AttributeData("cn", "desk"));
      ldap.add();
      ldap.setBaseDn("cn=ward,ou=rooms,dc=care");
      ldap.delete();
      ldap.setBaseDn("cn=nurse,ou=staff,dc=care");
      ldap.getAttributes().clear();
      ldap.getAttributes().add(new AttributeData("telephoneNumber", "203", 2));
      ldap.modify();
      events.lines.clear();
      ldap.setBaseDn("dc=care");
      ldap.getAttributes().clear(); // the search asks for the listed attributes; none: all
      ldap.searchWithFilter("(|(objectClass=room)(telephoneNumber=203))");
      assertEquals(Arrays.asList("cn=desk,ou=rooms,dc=care objectClass=room cn=desk",
          "cn=nurse,ou=staff,dc=care objectClass=person cn=nurse telephoneNumber=203 userPassword=secret", "complete 0"), events.lines);

      ldap.unbind();
      assertFalse(ldap.isConnected());
    } finally {
      server.shutDown(true);
    }
  }

  @Test(timeout = 20000)
  public void aWrongPasswordGivesTheServersResultCode() throws Exception {
    InMemoryDirectoryServer server = directory();
    try {
      Events events = new Events();
      LdapClient ldap = bound(server, events, "wrong");
      assertEquals(49, ldap.getResultCode());
      String refusal = "Unable to bind as user 'cn=nurse,ou=staff,dc=care' because the provided password was incorrect.";
      assertEquals(refusal, ldap.getResultMessage());
      assertEquals(Arrays.asList("result 49 " + refusal), events.lines);
      ldap.unbind();
    } finally {
      server.shutDown(true);
    }
  }

  @Test(timeout = 20000)
  public void aRefusedStartTlsFailsTheBind() throws Exception {
    InMemoryDirectoryServer server = directory(); // a listener without StartTLS
    try {
      LdapClient ldap = new LdapClient(new Events(), null);
      ldap.setHostName("127.0.0.1");
      ldap.setPort(server.getListenPort());
      ldap.setTimeout(0); // no timer that would drop the connection
      ldap.setSslStartMode(2);
      try {
        ldap.bind();
        fail("bound without TLS");
      } catch (SnppException e) {
        assertEquals(336, e.getCode());
      }
    } finally {
      server.shutDown(true);
    }
  }
}
