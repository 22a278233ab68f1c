/*
 * Holds one attribute's name, namespace, prefix and value, which code in the package sets
 * directly. clone copies all four.
 */
package ZenreZa;

/**
 * An XML attribute as a parser reports it.
 */
public class AttributeCore extends CloneableObject {

  String name = "";
  String namespace = "";
  String prefix = "";
  String value = "";

  public String getName() { return name; }

  public String getNamespace() { return namespace; }

  public String getPrefix() { return prefix; }

  public String getValue() { return value; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
