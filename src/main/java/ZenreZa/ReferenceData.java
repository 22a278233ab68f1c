package ZenreZa;

/**
 * An LDAP search reference: the URL a server refers the client to.
 */
public class ReferenceData extends CloneableObject {

  /**
   * Package-visible, so code in this package can set it without the constructor.
   */
  String url = "";

  public ReferenceData() {
  }

  public ReferenceData(String url) { this.url = url; }

  public String getUrl() { return url; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
