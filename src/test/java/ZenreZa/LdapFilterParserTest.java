package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class LdapFilterParserTest {

  private static String ber(String filter) {
    byte[] encoded = new LdapFilterParser(filter.getBytes(StandardCharsets.UTF_8), 0).getFilter().toBytes();
    StringBuilder s = new StringBuilder();
    for (byte b : encoded) s.append(String.format("%02x", b & 0xFF));
    return s.toString();
  }

  @Test
  public void filtersAreEncodedAsRfc4511Filters() {
    // and of an equality match and a substring match
    assertEquals("a023" + "a315040b6f626a656374436c6173730406706572736f6e" + "a40a0402636e300480024a6f", ber("(&(objectClass=person)(cn=Jo*))"));
    assertEquals("a206" + "87046d61696c", ber("(!(mail=*))")); // not, present
    assertEquals("a508040375696404013" + "5", ber("(uid>=5)"));
    assertEquals("a40f0402636e3009800161810162820163", ber("(cn=a*b*c)"));
    // extensible match with dnAttributes
    assertEquals("a9178108322e352e31332e328202636e83044672656484" + "01ff", ber("(cn:dn:2.5.13.2:=Fred)"));
  }

  @Test
  public void anUnclosedFilterIsError335() {
    try {
      ber("(cn=x");
      fail("no error");
    } catch (SnppException e) {
      assertEquals(335, e.getCode());
    }
  }
}
