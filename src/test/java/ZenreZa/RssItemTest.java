package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RssItemTest {

  /**
   * The item mixes an escaped ampersand, a guid that is not a permalink, a category domain and an
   * enclosure, so each kind of field and attribute has something to check.
   */
  private static final String ITEM = "<item>\n"
      + "  <title>Alarm &amp; reply</title>\n"
      + "  <link>http://127.0.0.1/alarm/7</link>\n"
      + "  <guid isPermaLink=\"false\">alarm-7</guid>\n"
      + "  <category domain=\"ward\">north</category>\n"
      + "  <enclosure url=\"http://127.0.0.1/a.mp3\" length=\"12\" type=\"audio/mpeg\"/>\n"
      + "</item>";

  @Test
  public void parsesTheFieldsOfAnItem() throws Exception {
    RssItem item = new RssItem();
    item.parse(ITEM);
    assertEquals("Alarm & reply", item.getTitle());
    assertEquals("http://127.0.0.1/alarm/7", item.getLink());
    assertEquals("alarm-7", item.getGuid());
    assertFalse(item.isPermaLink());
    assertEquals("ward", item.getCategoryDomain());
    assertEquals("12", item.getEnclosureLength());
    // An element the item lacks reads as an empty string, not null.
    assertEquals("", item.getAuthor());

    item.setTitle("Accepted");
    String xml = item.getXml();
    // After a setter, getXml writes the item again without the source whitespace, with title first
    // and then link.
    assertTrue(xml, xml.startsWith("<item><title>Accepted</title><link>http://127.0.0.1/alarm/7</link>"));
    assertTrue(xml, xml.contains("<guid isPermaLink=\"false\">alarm-7</guid>"));
  }

  @Test
  public void anItemReadFromAFeedKeepsItsXmlAndNamespaces() throws Exception {
    XmlParser parser = new XmlParser(null, new Object());
    parser.parse("<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><channel><item xmlns=\"urn:x\"><title>A</title><dc:creator>B</dc:creator></item></channel></rss>", true);
    // The root is rss, its first child is channel, and the channel's first child is the item.
    XmlElement elem = parser.root.firstChild().firstChild();
    RssItem item = new RssItem(parser, elem, true);
    // The item's markup comes back as read. Its own xmlns stays, and the dc prefix declared on rss
    // is not copied in.
    assertEquals("<item xmlns=\"urn:x\"><title>A</title><dc:creator>B</dc:creator></item>", item.getXml());
  }

  @Test
  public void malformedXmlIsRefused() {
    try {
      new RssItem().parse("<item><title>A</item>");
      fail();
    } catch (SnppException e) {
      // Unbalanced tags are refused with code 301.
      assertEquals(301, e.getCode());
    }
  }
}
