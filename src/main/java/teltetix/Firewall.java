package teltetix;

/**
 * Settings for connecting through a firewall or proxy.
 */
public class Firewall implements java.lang.Cloneable {
  /**
   * Values for FirewallType; fwNone is 0.
   */
  public static final int fwNone = 0;
  public static final int fwSOCKS4 = 2;
  public static final int fwSOCKS5 = 3;
  public static final int fwTunnel = 1;
  // *********************************************************************************
  // Member Variables
  // *********************************************************************************
  private ZenreZa.FirewallConfig config = null;

  
  /**
   * Constructor for Firewall
   */
  public Firewall() {
    // A new Firewall owns a fresh config; the package-private constructor below wraps an existing
    // one without copying.
    config = new ZenreZa.FirewallConfig();
  }

  Firewall(ZenreZa.FirewallConfig config) {
    this.config = config;
  }

  /**
   * Lets Filemailer hand the engine this config object directly, so later changes to this Firewall
   * reach a component it was set on.
   */
  ZenreZa.FirewallConfig getConfig() {
    return config;
  }

  /**
   * Used to tell the class which firewall is being used.
   */
  public int getFirewallType() {
    return config.getFirewallType();
  }
  /**
   * Used to tell the class which firewall is being used.
   */
  public void setFirewallType(int newValue) throws TelteTixException {
    try {
      // Config errors are rethrown as TelteTixException, like the other setters.
      config.setFirewallType(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The firewall host name or IP that will be used to connect to the Internet.
   */
  public String getHost() {
    return config.getHost();
  }
  /**
   * The firewall host name or IP that will be used to connect to the Internet.
   */
  public void setHost(String newValue) throws TelteTixException {
    try {
      config.setHost(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * A password if authentication is to be used when connecting through the firewall.
   */
  public String getPassword() {
    return config.getPassword();
  }
  /**
   * A password if authentication is to be used when connecting through the firewall.
   */
  public void setPassword(String newValue) throws TelteTixException {
    try {
      config.setPassword(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * The TCP port for the firewall Host.
   */
  public int getPort() {
    return config.getPort();
  }
  /**
   * The TCP port for the firewall Host.
   */
  public void setPort(int newValue) throws TelteTixException {
    try {
      config.setPort(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  /**
   * A user name if authentication is to be used when connecting through a firewall.
   */
  public String getUser() {
    return config.getUser();
  }
  /**
   * A user name if authentication is to be used when connecting through a firewall.
   */
  public void setUser(String newValue) throws TelteTixException {
    try {
      config.setUser(newValue);
    } catch (ZenreZa.SnppException ex) {
      throw new TelteTixException(ex);
    }
  }


  public Object clone() throws CloneNotSupportedException {
    // The config is cloned, so the copy can be changed without affecting any component still
    // holding the original config.
    return new Firewall((ZenreZa.FirewallConfig)config.clone());
  }
}
