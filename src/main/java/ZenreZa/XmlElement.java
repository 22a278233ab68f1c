package ZenreZa;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * One element of a document read by XmlParser: its name, attributes, the namespaces it declares,
 * its text and where its content stands in the source.
 */
class XmlElement {
  public String name;
  public XmlElement parent;
  /**
   * In document order; nextSibling finds this element's place here.
   */
  public Vector children = new Vector();
  /** NamespaceCore declarations made on this element. */
  public Vector namespaces = new Vector();
  public LinkedHashMap attributes = new LinkedHashMap();
  /** The text directly inside the element, entities resolved. */
  public StringBuffer text = new StringBuffer();
  /** Offsets of the content (between the start and the end tag) in the parsed text. */
  public int contentStart;
  public int contentEnd;

  public XmlElement(XmlElement parent, String name) {
    this.parent = parent;
    this.name = name;
    // A child joins its parent when it is built, so children follow start-tag order.
    if (parent != null) parent.children.add(this);
  }

  public XmlElement firstChild() { return children.isEmpty() ? null : (XmlElement) children.firstElement(); }

  public XmlElement nextSibling() {
    if (parent == null) return null;
    // XmlElement does not override equals, so indexOf finds this very element; the search is
    // linear in the number of siblings.
    int i = parent.children.indexOf(this) + 1;
    return i < parent.children.size() ? (XmlElement) parent.children.elementAt(i) : null;
  }

  /** The value of the attribute named name; "" when absent. */
  public String attribute(String name) {
    Object v = attributes.get(name);
    return v == null ? "" : (String) v;
  }
}
