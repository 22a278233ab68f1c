package ZenreZa;

/**
 * An XML element as a parser reports it; xText is its text content.
 */
public class ElementCore extends CloneableObject {

  String name = "";
  String namespace = "";
  String prefix = "";
  String xText = "";

  public String getName() { return name; }

  public String getNamespace() { return namespace; }

  public String getPrefix() { return prefix; }

  public String getXText() { return xText; }

  /**
   * A shallow copy suffices, since every field is an immutable String.
   */
  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
