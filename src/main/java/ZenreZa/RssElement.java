package ZenreZa;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An RSS element: its name, text value and attributes, and its child elements (the fields), which
 * getField and setField address by name, "name@attribute" for an attribute of one.
 */
public class RssElement extends Vector implements Cloneable {
  /**
   * Extending Vector makes the child fields its elements, each an RssElement.
   */
  protected String name = "";
  protected String value = "";
  protected LinkedHashMap attributes = new LinkedHashMap();
  /** Set when a field changed since the XML was last built. */
  protected boolean modified = false;

  public RssElement(String name, String value) {
    this.name = name;
    this.value = value;
  }

  /** An element read from a parsed document; isRead: its text becomes the value. */
  RssElement(XmlParser parser, XmlElement elem, boolean isRead) {
    load(parser, elem, isRead);
  }

  /** Takes the name and attributes of elem, and its text when isRead. */
  protected void load(XmlParser parser, XmlElement elem, boolean isRead) {
    name = elem.name;
    // Copied, so later changes here leave the parsed element's map as it was.
    attributes = new LinkedHashMap(elem.attributes);
    value = isRead ? elem.text.toString().trim() : "";
  }

  public String getName() { return name; }

  public String getValue() { return value; }

  /** Removes the fields. */
  public void reset() {
    // Clears the value and attributes too, not only the fields.
    removeAllElements();
    value = "";
    attributes.clear();
    modified = true;
  }

  private RssElement find(String field) {
    for (int i = 0; i < size(); i++) {
      RssElement e = (RssElement) elementAt(i);
      // The first field with the name; a later one with the same name is never addressed.
      if (e.name.equals(field)) return e;
    }
    return null;
  }

  /** The text of field, or with "field@attr" that attribute of it; "" when absent. */
  public String getField(String field) throws SnppException {
    // Only the first "@" splits: "link@href" is attribute "href" of field "link".
    int at = field.indexOf('@');
    RssElement e = find(at < 0 ? field : field.substring(0, at));
    if (e == null) return "";
    Object v = at < 0 ? e.value : e.attributes.get(field.substring(at + 1));
    return v == null ? "" : (String) v;
  }

  /** Sets the text of field, or with "field@attr" that attribute ("" removes the attribute). */
  public void setField(String field, String newValue) throws SnppException {
    int at = field.indexOf('@');
    String fieldName = at < 0 ? field : field.substring(0, at);
    RssElement e = find(fieldName);
    if (e == null) {
      // An empty value for a missing field adds nothing.
      if (newValue.length() == 0) return;
      e = new RssElement(fieldName, "");
      add(e);
    }
    if (at < 0)
      e.value = newValue;
    else if (newValue.length() == 0)
      e.attributes.remove(field.substring(at + 1));
    else
      e.attributes.put(field.substring(at + 1), newValue);
    // Set even when the value was the same as before.
    modified = true;
  }

  /** Appends this element as XML; a field with no text, attribute or field is left out. */
  public void writeXml(StringBuffer out) {
    // "item" is written even when empty, so an empty item still appears.
    if (value.length() == 0 && attributes.isEmpty() && isEmpty() && !name.equals("item")) return;
    out.append('<').append(name);
    for (Iterator it = attributes.entrySet().iterator(); it.hasNext();) {
      Map.Entry a = (Map.Entry) it.next();
      out.append(' ').append(a.getKey()).append("=\"").append(escape((String) a.getValue())).append('"');
    }
    out.append('>').append(escape(value));
    for (int i = 0; i < size(); i++) ((RssElement) elementAt(i)).writeXml(out);
    out.append("</").append(name).append('>');
  }

  private static String escape(String text) {
    // "&" goes first so the entities added after it are not escaped again.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  @Override
  public Object clone() {
    // Vector.clone copies only the element array; the attributes and every field are copied here
    // so edits to the copy leave the original as it was.
    RssElement copy = (RssElement) super.clone();
    copy.attributes = new LinkedHashMap(attributes);
    for (int i = 0; i < copy.size(); i++) copy.setElementAt(((RssElement) copy.elementAt(i)).clone(), i);
    return copy;
  }
}
