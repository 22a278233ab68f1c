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

  public int getFirewallType() { return firewallType; }

  public void setFirewallType(int firewallType) { this.firewallType = firewallType; }

  public String getHost() { return host; }

  public void setHost(String host) { this.host = host == null ? "" : host; }

  public int getPort() { return port; }

  public void setPort(int port) { this.port = port; }

  public String getUser() { return user; }

  public void setUser(String user) { this.user = user == null ? "" : user; }

  public String getPassword() { return password; }

  public void setPassword(String password) { this.password = password == null ? "" : password; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
