package ZenreZa;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A node of the tree JsonPathParser builds: the root "json", an object's property (its value is
 * the property's name) or an array element (no name; selected as [n], from 1). start and end are
 * the node's character positions in the document, content the text of a plain value.
 */
public class PathNode {

  private final PathNode parent;
  private final boolean element;
  private String value;
  private final Vector children = new Vector();
  public int start;
  public int end;
  public StringBuffer content = new StringBuffer();

  /** A named node: the root, or an array element when name is "". */
  public PathNode(PathNode parent, String name, int start) {
    this.parent = parent;
    this.value = name;
    this.element = parent != null && name.length() == 0;
    this.start = start;
  }

  /** An object's property; its name comes with setValue. */
  public PathNode(PathNode parent, int start) {
    this.parent = parent;
    this.value = "";
    this.element = false;
    this.start = start;
  }

  public PathNode getParent() { return parent; }

  public Vector getChildren() { return children; }

  public void addChild(PathNode child) { children.addElement(child); }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value; }

  /** The node's path from the root, such as /json/items/[2]/name. */
  public String getName() {
    String step = element ? "[" + (parent.children.indexOf(this) + 1) + "]" : value;
    return parent == null ? "/" + step : parent.getName() + "/" + step;
  }

  /** The node the remaining steps lead to from here (the first step names this node when fromRoot); null if none. */
  public PathNode matchPath(StringTokenizer steps, boolean fromRoot) {
    PathNode node = this;
    if (fromRoot && !steps.nextToken().equals(value)) return null;
    while (node != null && steps.hasMoreTokens()) {
      String step = steps.nextToken();
      if (step.equals("..")) {
        node = node.parent;
      } else if (step.startsWith("[") && step.endsWith("]")) {
        int n = Integer.parseInt(step.substring(1, step.length() - 1));
        node = n >= 1 && n <= node.children.size() ? (PathNode) node.children.elementAt(n - 1) : null;
      } else if (!step.equals(".")) {
        PathNode found = null;
        for (int i = 0; found == null && i < node.children.size(); i++)
          if (((PathNode) node.children.elementAt(i)).value.equals(step)) found = (PathNode) node.children.elementAt(i);
        node = found;
      }
    }
    return node;
  }
}
