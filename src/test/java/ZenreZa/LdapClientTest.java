package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import teltetix.server.LdapServer;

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

  private static Map<String, List<String>> entry(String... typesAndValues) {
    Map<String, List<String>> entry = new LinkedHashMap<>();
    for (int i = 0; i < typesAndValues.length; i += 2) {
      entry.computeIfAbsent(typesAndValues[i], k -> new ArrayList<>()).add(typesAndValues[i + 1]);
    }
    return entry;
  }

  private static LdapServer directory() throws Exception {
    Map<String, Map<String, List<String>>> entries = new LinkedHashMap<>();
    entries.put("cn=nurse,ou=staff,dc=care", entry("objectClass", "person", "cn", "nurse", "telephoneNumber", "201", "telephoneNumber", "202", "userPassword", "secret"));
    entries.put("cn=doctor,ou=staff,dc=care", entry("objectClass", "person", "cn", "doctor"));
    entries.put("cn=ward,ou=rooms,dc=care", entry("objectClass", "room", "cn", "ward"));
    return new LdapServer(0, entries);
  }

  /** A client that has bound as the nurse with the password. */
  private static LdapClient bound(LdapServer server, Events events, String password) throws Exception {
    LdapClient ldap = new LdapClient(events, null);
    events.ldap = ldap;
    ldap.setHostName("127.0.0.1");
    ldap.setPort(server.getPort());
    ldap.setTimeout(10);
    ldap.setBaseDn("cn=nurse,ou=staff,dc=care");
    ldap.setRealm(password);
    ldap.bind();
    return ldap;
  }

  @Test(timeout = 20000)
  public void bindSearchAddModifyDeleteAndUnbind() throws Exception {
    LdapServer server = directory();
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
      ldap.searchWithFilter("(|(objectClass=room)(telephoneNumber=203))");
      assertEquals(Arrays.asList(
          "cn=nurse,ou=staff,dc=care objectClass=person cn=nurse telephoneNumber=203 userPassword=secret",
          "cn=desk,ou=rooms,dc=care objectClass=room cn=desk", "complete 0"), events.lines);

      ldap.unbind();
      assertFalse(ldap.isConnected());
    } finally {
      server.close();
    }
  }

  @Test(timeout = 20000)
  public void aWrongPasswordGivesTheServersResultCode() throws Exception {
    LdapServer server = directory();
    try {
      Events events = new Events();
      LdapClient ldap = bound(server, events, "wrong");
      assertEquals(49, ldap.getResultCode());
      assertEquals("Invalid credentials.", ldap.getResultMessage());
      assertEquals(Arrays.asList("result 49 Invalid credentials."), events.lines);
      ldap.unbind();
    } finally {
      server.close();
    }
  }
}
