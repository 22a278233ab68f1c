/*
 * Tests that the parser turns JSON text into a tree under a root named json and selects nodes by
 * slash paths: bracketed array indices, and ".." taken against the last selected path. It also
 * checks that a listener hears start, character and end events in document order, and that
 * malformed input throws SnppException with a code.
 */
package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonPathParserTest {

  /**
   * The name value holds escaped quotes, so the selected node shows whether escapes are kept or
   * decoded.
   */
  private static final String DOC =
      "{ \"store\": { \"name\": \"Shop \\\"One\\\"\", \"items\": [ {\"id\": 1}, {\"id\": 2, \"tags\": [\"a\", true]} ] } }";

  @Test
  public void selectsAPathInTheParsedDocument() throws Exception {
    JsonPathParser json = new JsonPathParser(null, null);
    json.setBuildDom(true);
    json.parseString(DOC);
    // The node with id 2 is the second item, so bracket indices count from 1.
    assertTrue(json.selectPath("/json/store/items/[2]/id"));
    assertEquals("2", json.getNodeBuffer());
    assertEquals("/json/store/items/[2]/id", json.getLastPath());
    // ".." is resolved against the last path, /json/store/items/[2]/id, so it steps up to that
    // item and then into its tags array, whose second entry is the literal true.
    assertTrue(json.selectPath("../tags/[2]"));
    assertEquals("true", json.getNodeBuffer());
    assertTrue(json.selectPath("/json/store/name"));
    // The buffer keeps the raw token, with its quotes and backslash escapes, rather than the
    // decoded string.
    assertEquals("\"Shop \\\"One\\\"\"", json.getNodeBuffer());
    assertFalse(json.hasPath("/json/store/missing"));
  }

  @Test
  public void emptyContainersCloseTheirProperty() throws Exception {
    JsonPathParser json = new JsonPathParser(null, null);
    json.setBuildDom(true);
    // Each empty container is followed by a sibling property, so if an empty one left its property
    // open, b or d would be nested inside it.
    json.parseString("{\"a\":[],\"b\":1,\"c\":{},\"d\":2}");
    assertTrue(json.selectPath("/json/b"));
    assertEquals("1", json.getNodeBuffer());
    assertFalse(json.hasPath("/json/a/b"));
    assertTrue(json.selectPath("/json/c"));
    // An empty object is selectable and has zero children.
    assertEquals(0, json.getChildren().size());
    assertTrue(json.selectPath("/json/d"));
    assertEquals("2", json.getNodeBuffer());
  }

  @Test
  public void theListenerHearsEachKeyStartAndContainerEnd() throws Exception {
    StringBuilder events = new StringBuilder();
    JsonPathParser json = new JsonPathParser(new ParseEventListener() {
      public void fireCharacters(byte[] valueBytes) { events.append(" ").append(new String(valueBytes)); }
      public void fireError(int errorCode, String errorMessage) { events.append(" error"); }
      public void fireIgnorableWhitespace(String whitespace) {}
      public void fireEndElement(String name) { events.append(" end"); }
      public void fireStartElement(String name) { events.append(" start:").append(name); }
    }, null);
    json.setBuildDom(true);
    json.parseString("{\"a\":[1]}");
    // Trace: start:json for the root, start:a for the key, a start with an empty name for the
    // single array element, its characters " 1", then three ends that close the element, a and the
    // root.
    assertEquals(" start:json start:a start: 1 end end end", events.toString());
  }

  @Test
  public void invalidMarkupThrows() throws Exception {
    JsonPathParser json = new JsonPathParser(null, null);
    try {
      // The colon between key and value is missing.
      json.parseString("{ \"a\" 1 }");
      fail();
    } catch (SnppException e) {
      assertEquals(10232, e.getCode());
    }
  }
}
