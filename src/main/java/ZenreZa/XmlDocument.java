package ZenreZa;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The XML document of the SOAP engine SoapClient: the namespaces a request declares, and the parsed
 * response, walked by XPath. A path is absolute ("/Envelope/Body") or relative to the current
 * element; each step is an element's local name (its prefix left out), "name[n]" for the n-th
 * such child, "[n]" for the n-th child element whatever its name (n from 1), or "..".
 */
public class XmlDocument {

  /** The attributes of the current element (AttributeCore). */
  public Vector attributes = new Vector();
  private final Vector namespaces = new Vector();
  private boolean buildDom = true, cacheContent = true;
  private boolean ignoreBadAttributePrefixes = true, ignoreBadElementPrefixes = true;
  private Document document = null;
  private Element current = null;
  private String path = "";

  public XmlDocument(Object owner, Object context) {
  }

  /** Whether a parse keeps the document to walk (BuildDOM). */
  public void setBuildDom(boolean buildDom) { this.buildDom = buildDom; }

  /** Whether a parse keeps the text of the elements (CacheContent). */
  public void setCacheContent(boolean cacheContent) { this.cacheContent = cacheContent; }

  public String config(ConfigAccessor ca) throws SnppException {
    boolean query = ca.isQuery();
    if (ca.isNamed("IgnoreBadAttributePrefixes")) {
      if (query) return "" + ignoreBadAttributePrefixes;
      ignoreBadAttributePrefixes = ca.getBoolean();
    } else if (ca.isNamed("IgnoreBadElementPrefixes")) {
      if (query) return "" + ignoreBadElementPrefixes;
      ignoreBadElementPrefixes = ca.getBoolean();
    } else if (ca.isNamed("CacheContent")) {
      if (query) return "" + cacheContent;
      cacheContent = ca.getBoolean();
    } else {
      throw new SnppException(202, "Unknown config setting \"" + ca.getName() + "\".");
    }
    return "";
  }

  /** The namespaces (NamespaceCore) of the request. */
  public Vector getNamespaces() { return namespaces; }

  public void clearNamespaces() { namespaces.clear(); }

  public int getNamespaceCount() { return namespaces.size(); }

  public NamespaceCore getNamespace(int index) { return (NamespaceCore) namespaces.elementAt(index); }

  /**
   * Parses the text as the document; the current element becomes the root. A bad prefix is an
   * error only where IgnoreBadElementPrefixes or IgnoreBadAttributePrefixes is false.
   */
  public void parse(String xml, boolean validate) throws SnppException {
    // Cleared first, so a failed parse leaves nothing of the previous document.
    document = null;
    current = null;
    path = "";
    attributes.clear();
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
        // External entities and DTDs are not fetched, so a parse reads nothing beyond the given
        // text.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (ParserConfigurationException e) {
        // Android's factory knows none of these features, and its parser loads no external entity.
      }
      // Namespace-aware only when some bad prefix must be an error. Otherwise an undeclared prefix
      // is simply part of the name.
      factory.setNamespaceAware(!(ignoreBadElementPrefixes && ignoreBadAttributePrefixes));
      factory.setValidating(validate);
      Document parsed = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
      // Without BuildDOM the text is still checked, but no document is kept, so every path then
      // finds nothing.
      if (!buildDom) return;
      document = parsed;
      // The root's path is its local name, e.g. "/Envelope" for soap:Envelope.
      select(document.getDocumentElement(), "/" + localName(document.getDocumentElement()));
    } catch (Exception e) {
      // Any parser or configuration failure becomes error 101.
      throw new SnppException(101, "Invalid XML markup: " + e.getMessage());
    }
  }

  /** Whether the path names an element. */
  public boolean hasXPath(String xpath) {
    // Also false when no document is kept.
    return find(xpath) != null;
  }

  /** Makes the element at the path the current one. */
  public void setXPath(String xpath) throws SnppException {
    if (document == null) throw new SnppException(102, "No XML document: parse one first.");
    Element found = find(xpath);
    if (found == null) throw new SnppException(103, "XPath not found: " + xpath);
    // A relative path is appended to the current one: "Body" at "/Envelope" gives
    // "/Envelope/Body". ".." steps stay in the text.
    select(found, xpath.startsWith("/") ? xpath : path + "/" + xpath);
  }

  /** The text of the element at the path; "" when there is none. */
  public String valueAt(String xpath) {
    Element found = find(xpath);
    return found == null ? "" : text(found);
  }

  public String getXPath() { return path; }

  /** The child elements of the current element (ElementCore). */
  public Vector getXChildren() {
    Vector children = new Vector();
    for (Object o : getChildElements()) {
      Element child = (Element) o;
      ElementCore core = new ElementCore();
      core.name = localName(child);
      // Without namespace awareness getNamespaceURI is null, so the URI is looked up from the
      // declarations in scope. A null prefix asks for the default namespace.
      core.namespace = Codec.normalize(child.getNamespaceURI() != null ? child.getNamespaceURI()
          : child.lookupNamespaceURI(prefix(child).length() == 0 ? null : prefix(child)));
      core.prefix = prefix(child);
      core.xText = text(child);
      children.add(core);
    }
    return children;
  }

  /** The child elements (DOM) of the current element. */
  public Vector getChildElements() {
    Vector children = new Vector();
    if (current == null) return children;
    // Only elements count; text, comments and processing instructions are skipped.
    for (Node n = current.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) children.add(n);
    return children;
  }

  /** The current element's name, without its prefix. */
  public String getXElement() { return current == null ? "" : localName(current); }

  /** The namespace URI of the current element. */
  public String getXNamespace() {
    if (current == null) return "";
    String uri = current.getNamespaceURI();
    if (uri == null) uri = current.lookupNamespaceURI(prefix(current).length() == 0 ? null : prefix(current));
    return Codec.normalize(uri);
  }

  /** The name of the current element's parent. */
  public String getXParent() {
    // The root's parent is the Document, not an Element, so the root gives "".
    return current != null && current.getParentNode() instanceof Element ? localName((Element) current.getParentNode()) : "";
  }

  /** The prefix of the current element. */
  public String getXPrefix() { return current == null ? "" : prefix(current); }

  /** The current element and all under it, as XML. */
  public String getXSubTree() {
    if (current == null) return "";
    try {
      StringWriter out = new StringWriter();
      javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new DOMSource(current), new StreamResult(out));
      return out.toString();
    } catch (Exception e) {
      // Any transform failure yields "" rather than an error.
      return "";
    }
  }

  /** The text of the current element. */
  public String getXText() { return current == null ? "" : text(current); }

  private String text(Element e) {
    // getTextContent joins the text of all descendants, not only direct text. With CacheContent
    // off every text reads as "".
    return cacheContent ? Codec.normalize(e.getTextContent()) : "";
  }

  private void select(Element e, String xpath) {
    current = e;
    path = xpath;
    // attributes always describes the current element.
    attributes.clear();
    NamedNodeMap attrs = e.getAttributes();
    for (int k = 0; k < attrs.getLength(); k++) {
      Attr a = (Attr) attrs.item(k);
      AttributeCore core = new AttributeCore();
      // getName keeps the prefix, e.g. "xmlns:soap".
      core.name = a.getName();
      core.value = a.getValue();
      core.prefix = Codec.normalize(a.getPrefix());
      core.namespace = Codec.normalize(a.getNamespaceURI());
      attributes.add(core);
    }
  }

  private Element find(String xpath) {
    if (document == null || xpath == null) return null;
    Element at;
    String rest = xpath;
    if (rest.startsWith("/")) {
      // at null stands for the document itself, so the first step must match the root.
      at = null;
      rest = rest.substring(1);
    } else {
      at = current;
    }
    // Limit -1 keeps trailing empty steps, so "a/", "a//b" and "/" find nothing.
    for (String step : rest.split("/", -1)) {
      if (step.length() == 0) return null;
      if (step.equals("..")) {
        if (at == null || !(at.getParentNode() instanceof Element)) return null;
        at = (Element) at.getParentNode();
        continue;
      }
      String name = step;
      int n = 1;
      int open = step.indexOf('[');
      // A step without a closing "]" is taken whole as a name, e.g. "a[2" looks for an element
      // named "a[2".
      if (open >= 0 && step.endsWith("]")) {
        name = step.substring(0, open);
        try {
          n = Integer.parseInt(step.substring(open + 1, step.length() - 1).trim());
        } catch (NumberFormatException e) {
          return null;
        }
      }
      at = child(at, name, n);
      if (at == null) return null;
    }
    return at;
  }

  /** The n-th child element of parent (the document when null) with the name, any name for "". */
  private Element child(Element parent, String name, int n) {
    Node first = parent == null ? document.getFirstChild() : parent.getFirstChild();
    for (Node c = first; c != null; c = c.getNextSibling()) {
      // n counts only the matching children. With n at 0 or below, the decrement already passes 0,
      // so nothing matches.
      if (c instanceof Element && (name.length() == 0 || localName((Element) c).equals(name)) && --n == 0)
        return (Element) c;
    }
    return null;
  }

  private static String localName(Element e) {
    String name = e.getTagName();
    // indexOf gives -1 when there is no colon, so the whole name comes back.
    return name.substring(name.indexOf(':') + 1);
  }

  private static String prefix(Element e) {
    String name = e.getTagName();
    int colon = name.indexOf(':');
    return colon < 0 ? "" : name.substring(0, colon);
  }
}
