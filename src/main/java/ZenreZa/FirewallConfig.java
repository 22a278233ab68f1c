package ZenreZa;

/**
 * The firewall settings an engine connects through: type (0 none, 1 tunnel, 2 SOCKS4, 3 SOCKS5),
 * host, port, user and password.
 */
public class FirewallConfig extends CloneableObject {

  private int firewallType = 0;
  private String host = "";
  private int port = 0;
  private String user = "";
  private String password = "";
  /** Whether a connection through this firewall is open; Component sets it. */
  boolean active = false;

  public int getFirewallType() { return firewallType; }

  public void setFirewallType(int firewallType) { this.firewallType = firewallType; }

  public String getHost() { return host; }

  /**
   * These setters map null to "", so the string fields are never null.
   */
  public void setHost(String host) { this.host = host == null ? "" : host; }

  public int getPort() { return port; }

  public void setPort(int port) { this.port = port; }

  public String getUser() { return user; }

  public void setUser(String user) { this.user = user == null ? "" : user; }

  public String getPassword() { return password; }

  public void setPassword(String password) { this.password = password == null ? "" : password; }

  public boolean isActive() { return active; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }

  /** The proxy of a firewall: HTTP for type 1 (tunnel), SOCKS for types 2 and 3; none for 0 or null. */
  public static java.net.Proxy proxyOf(FirewallConfig firewall) {
    // A negative type also counts as none.
    if (firewall == null || firewall.firewallType <= 0) return java.net.Proxy.NO_PROXY;
    // Any positive type other than 1 gives SOCKS. This InetSocketAddress constructor resolves the
    // host at once, and a port outside 0–65535 throws IllegalArgumentException.
    return new java.net.Proxy(firewall.firewallType == 1 ? java.net.Proxy.Type.HTTP : java.net.Proxy.Type.SOCKS,
        new java.net.InetSocketAddress(firewall.host, firewall.port));
  }
}
