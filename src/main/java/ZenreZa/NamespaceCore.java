/*
 * Pairs an XML namespace prefix with its URI; the constructor goes through both setters, which
 * turn null into "", so neither getter ever returns null.
 */
package ZenreZa;

/**
 * An XML namespace: its prefix and URI.
 */
public class NamespaceCore extends CloneableObject {

  private String prefix = "";
  private String uri = "";

  public NamespaceCore() {
  }

  public NamespaceCore(String prefix, String uri) {
    setPrefix(prefix);
    setURI(uri);
  }

  public String getPrefix() { return prefix; }

  public void setPrefix(String prefix) { this.prefix = prefix == null ? "" : prefix; }

  public String getURI() { return uri; }

  public void setURI(String uri) { this.uri = uri == null ? "" : uri; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
