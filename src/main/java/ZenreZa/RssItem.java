/*
 * Represents one RSS item as named fields held by the RssElement base, read and written through
 * getField and setField with keys such as "title" or "guid@isPermaLink". An item comes from a
 * parsed XML element, keeping that element's markup, from title, description and link, or from
 * parse of an item string. getXml returns the cached markup until modified is set, as the helper
 * constructor and parse do; after that it rebuilds the text with writeXml.
 */
package ZenreZa;

import java.util.Vector;

public class RssItem extends RssElement
{
  /**
   * Cached XML text. It starts empty and is refreshed only by the parsing constructor and by
   * getXml when modified is true.
   */
  private String xml = "";

  /**
   * Remembered permalink choice, true by default. setGuid uses it to write the guid attribute, and
   * isPermaLink returns it when that attribute is empty.
   */
  private boolean isPermaLink = true;

  /**
   * Constructor which parses xml and copies directly to xml inputs
   *
   */
  RssItem(XmlParser parser, XmlElement elem, boolean isRead)
  {
    // The markup is assembled by hand. It is an item start tag carrying every namespace declared
    // on the element, then the inner XML the parser returns for the element's content offsets,
    // then the closing tag.
    super(parser, elem, isRead);

    StringBuffer xmlb = new StringBuffer();
    xmlb.append("<item");
    Vector nspaces = elem.namespaces;
    for (int i = 0; i < nspaces.size(); i++)
    {
      NamespaceCore nspace = (NamespaceCore) nspaces.elementAt(i);
      // An empty prefix is the default namespace, written as xmlns="uri"; a prefix such as dc is
      // written as xmlns:dc="uri".
      if (nspace.getPrefix().length() > 0)
      {
        xmlb.append(" xmlns:" + nspace.getPrefix() +
                    "=\"" + nspace.getURI() + "\"");
      } else
      {
        xmlb.append(" xmlns=\"" + nspace.getURI() + "\"");
      }
    }

    xmlb.append(">" + parser.innerXml(elem.contentStart, elem.contentEnd) + "</item>");
    xml = xmlb.toString();
  }

  /**
   * Helper Constructor
   *
   */
  public RssItem(String title, String description, String link)
  {
    super("item", "");
    // Marked modified at once, so getXml builds the text from the fields instead of returning the
    // empty cache.
    modified = true;
    setTitle(title);
    setDescription(description);
    setLink(link);
  }

  /**
   * Creates an item with empty title, description and link.
   *
   */
  public RssItem()
  {
    this("", "", "");
  }

  /**
   * Helper Constructor
   *
   */
  public RssItem(String title, String description)
  {
    this(title, description, "");

  }
//--------------------------------------------------------------------
//------------------------------ Xml parser --------------------------
//--------------------------------------------------------------------

  /**
   * Returns the contents of the item as an XML string, rebuilt from the fields when they changed.
   */
  public String getXml() throws SnppException
  {
    // When modified is false, the cache is returned as is; for a parsed item, that is the markup
    // captured by the parsing constructor.
    if (modified)
    {
      StringBuffer xmlb = new StringBuffer();
      writeXml(xmlb);
      xml = xmlb.toString();
    }

    return xml;
  }

  /**
   * Parses a string containing an item and sets the object's properties.
   *
   * @param parsedXml the item XML.
   */

  public void parse(String parsedXml)
      throws SnppException
  {
    reset();

    XmlParser parser = new XmlParser(this, new Object());

    // The root is loaded into this item. Then each direct child of the root becomes its own
    // RssElement, added in document order; deeper descendants are not walked here.
    parser.parse(parsedXml, true);
    XmlElement root = parser.root;
    load(parser, root, false);
    XmlElement elem = root.firstChild();
    while (elem != null)
    {
      RssElement field = new RssElement(parser, elem, true);
      this.add(field);
      elem = elem.nextSibling();
    }
    // Set so that the next getXml rebuilds the text from the parsed fields rather than returning
    // an older cache.
    modified = true;
  }

//--------------------------------------------------------------------
//------------------------------ Properties --------------------------
//--------------------------------------------------------------------

  public String getAuthor() throws SnppException
  {
    return getField("author");
  }

  public String getCategory() throws SnppException
  {
    return getField("category");
  }

  public String getCategoryDomain() throws SnppException
  {
    return getField("category@domain");
  }

  public String getComments() throws SnppException
  {
    return getField("comments");
  }

  public String getDescription() throws SnppException
  {
    return getField("description");
  }

  /**
   * Returns the length of the enclosure.
   *
   */
  public String getEnclosureLength() throws SnppException
  {
    return getField("enclosure@length");
  }

  /**
   * Returns the MIME type of the enclosure.
   *
   */
  public String getEnclosureType() throws SnppException
  {
    return getField("enclosure@type");
  }

  /**
   * Returns the URL of the enclosure.
   *
   */
  public String getEnclosureUrl() throws SnppException
  {
    return getField("enclosure@url");
  }

  public String getGuid() throws SnppException
  {
    return getField("guid");
  }

  public boolean isPermaLink() throws SnppException
  {
    // A non-empty guid@isPermaLink field wins and is stored in the flag. Only the exact text
    // "true" counts as true, so "TRUE" gives false. With no such field, the remembered flag is
    // returned.
    if (getField("guid@isPermaLink").length() > 0)
    {
      isPermaLink = getField("guid@isPermaLink").equals("true");
    }

    return isPermaLink;
  }

  public String getLink() throws SnppException
  {
    return getField("link");
  }

  public String getPubDate() throws SnppException
  {
    return getField("pubDate");
  }

  public String getSource() throws SnppException
  {
    return getField("source");
  }

  public String getSourceUrl() throws SnppException
  {
    return getField("source@url");
  }

  public String getTitle() throws SnppException
  {
    return getField("title");
  }

  public void setAuthor(String p_newValue) throws SnppException
  {
    setField("author", p_newValue);
  }

  public void setCategory(String p_newValue) throws SnppException
  {
    setField("category", p_newValue);
  }

  public void setCategoryDomain(String p_newValue) throws SnppException
  {
    setField("category@domain", p_newValue);
  }

  public void setComments(String p_newValue) throws SnppException
  {
    setField("comments", p_newValue);
  }

  public void setDescription(String p_newValue) throws SnppException
  {
    setField("description", p_newValue);
  }

  public void setEnclosureLength(String p_newValue) throws SnppException
  {
    setField("enclosure@length", p_newValue);
  }

  public void setEnclosureType(String p_newValue) throws SnppException
  {
    setField("enclosure@type", p_newValue);

  }

  public void setEnclosureUrl(String p_newValue) throws SnppException
  {
    setField("enclosure@url", p_newValue);
  }

  public void setGuid(String p_newValue) throws SnppException
  {
    setField("guid", p_newValue);

    // An empty guid also clears the permalink attribute. Otherwise the attribute is rewritten from
    // the remembered flag, so setGuid("abc") on a new item writes "true".
    if (p_newValue.length() == 0)
    {
      setField("guid@isPermaLink", "");
    } else
    {
      setField("guid@isPermaLink",
                isPermaLink ? "true" : "false");
    }
  }

  public void setPermaLink(boolean p_newValue) throws SnppException
  {
    isPermaLink = p_newValue;

    // The flag is always remembered but written only while a guid exists. A setPermaLink call made
    // before setGuid still takes effect once setGuid runs.
    if (this.getGuid().length() > 0)
    {
      setField("guid@isPermaLink",
                p_newValue ? "true" : "false");
    }

  }

  public void setLink(String p_newValue) throws SnppException
  {
    setField("link", p_newValue);
  }

  public void setPubDate(String p_newValue) throws SnppException
  {
    setField("pubDate", p_newValue);
  }

  public void setSource(String p_newValue) throws SnppException
  {
    setField("source", p_newValue);
  }

  public void setSourceUrl(String p_newValue) throws SnppException
  {
    setField("source@url", p_newValue);
  }

  public void setTitle(String p_newValue) throws SnppException
  {
    setField("title", p_newValue);
  }

//--------------------------------------------------------------------
//------------------------------ Other methods -----------------------
//--------------------------------------------------------------------

  /**
   * Makes a copy of the object, cloning the fields that are cloneable.
   *
   * @return copied object
   */
  @Override
  public Object clone()
  {
    // The copy starts as a new RssItem, not from super.clone. It gets a fresh empty cache and a
    // true permalink flag, and only the stored elements are carried over.
    RssItem copy = new RssItem();
    int i;
    for (i = 0; i < this.size(); i++)
    {
      // Cloneable elements are copied through their own clone; all others are the same objects in
      // both the original and the copy.
      if (this.elementAt(i) instanceof Cloneable)
      {
        copy.add(((RssElement) this.elementAt(i)).
                 clone());
      } else
      {
        copy.add(this.elementAt(i));
      }

    }
    return copy;
  }
}
