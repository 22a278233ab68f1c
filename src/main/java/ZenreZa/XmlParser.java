/*
 * Builds a tree of XmlElement from XML text by acting as its own SAX handler. Each parse first
 * records where every line starts, then lets the parser call back: startElement hangs a new
 * element under the current one, and endElement steps back to its parent. Namespace declarations
 * reported before a start tag are attached to that element. Content offsets come from the
 * locator's line and column, mapped to offsets in the source kept for innerXml.
 */
package ZenreZa;

import java.io.StringReader;
import java.util.Vector;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a whole XML document into a tree of XmlElement (the JDK's SAX parser).
 */
class XmlParser extends DefaultHandler {
  /** The document element after parse. */
  public XmlElement root;

  private String source = "";
  /**
   * Offset of the first character of each line; for "ab\ncd" it holds {0, 3}.
   */
  private int[] lineStarts;
  private Locator locator;
  private XmlElement current;
  private Vector pendingNamespaces = new Vector();

  public XmlParser(Object owner, Object lock) {
  }

  /** Parses text; with namespaces, prefixes are resolved and their declarations recorded. */
  public void parse(String text, boolean namespaces) throws SnppException {
    source = text;
    Vector starts = new Vector();
    starts.add(Integer.valueOf(0));
    for (int i = 0; i < text.length(); i++)
      if (text.charAt(i) == '\n') starts.add(Integer.valueOf(i + 1));
    lineStarts = new int[starts.size()];
    for (int i = 0; i < lineStarts.length; i++) lineStarts[i] = ((Integer) starts.elementAt(i)).intValue();
    root = null;
    current = null;
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(namespaces);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      try {
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (SAXNotRecognizedException e) {
        // Android's parser has no such feature, and loads no external DTD.
      }
      factory.newSAXParser().parse(new InputSource(new StringReader(text)), this);
    } catch (Exception e) {
      throw new SnppException(e, 301, "Invalid XML: " + e.getMessage());
    }
    // A parse that reports no start tag leaves root null and fails with the same code.
    if (root == null) throw new SnppException(301, "Invalid XML: no element.");
  }

  /** The source text between two offsets. */
  public String innerXml(int start, int end) {
    return source.substring(start, end);
  }

  /** The offset in the source of the parser's current position. */
  private int offset() {
    int line = Math.min(Math.max(locator.getLineNumber(), 1), lineStarts.length);
    return Math.min(lineStarts[line - 1] + Math.max(locator.getColumnNumber(), 1) - 1, source.length());
  }

  public void setDocumentLocator(Locator locator) { this.locator = locator; }

  public void startPrefixMapping(String prefix, String uri) {
    pendingNamespaces.add(new NamespaceCore(prefix, uri));
  }

  public void startElement(String uri, String localName, String qName, Attributes atts) {
    // The XmlElement constructor adds the new element to the children of the one before it, which
    // makes it the new current element.
    current = new XmlElement(current, qName);
    if (root == null) root = current;
    // Declarations reported since the last start tag belong to this element, so they are moved
    // here and the queue is emptied.
    current.namespaces.addAll(pendingNamespaces);
    pendingNamespaces.clear();
    for (int i = 0; i < atts.getLength(); i++) current.attributes.put(atts.getQName(i), atts.getValue(i));
    current.contentStart = offset();
  }

  public void characters(char[] ch, int start, int length) {
    if (current != null) current.text.append(ch, start, length);
  }

  public void endElement(String uri, String localName, String qName) {
    int end = offset();
    // The locator stands just after the end tag, so the last "</" before it starts the end tag.
    // For "<a>x</a>", content runs from 3 to 4, giving "x". For "<a/>", no "</" lies at or after
    // contentStart, so contentEnd equals contentStart and the content is empty.
    int close = source.lastIndexOf("</", end - 1);
    current.contentEnd = close >= current.contentStart ? close : current.contentStart;
    current = current.parent;
  }
}
