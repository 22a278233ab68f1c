/*
 * Checks that ProxySettings keeps the user, builds a Basic proxy authorization from the user and
 * password, and gives an empty one once the password is empty.
 */
package ZenreZa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WireDataTest {

  @Test
  public void proxySettingsBuildTheBasicProxyAuthorization() {
    ProxySettings proxy = new ProxySettings("proxy.example.com", 3128, "Aladdin", "open sesame");
    assertEquals("Aladdin", proxy.getUser());
    assertEquals("Basic QWxhZGRpbjpvcGVuIHNlc2FtZQ==", proxy.getAuthorization());
    proxy.setPassword("");
    assertEquals("", proxy.getAuthorization());
  }
}
