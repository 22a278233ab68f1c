/*
 * Keeps a form variable's name and value; the constructor goes through the setters, which store
 * null as an empty string, so neither field is ever null.
 */
package ZenreZa;

/**
 * A form variable: name and value.
 */
public class FormVarCore extends CloneableObject {

  private String name = "";
  private String value = "";

  public FormVarCore() {
  }

  public FormVarCore(String name, String value) {
    setName(name);
    setValue(value);
  }

  public String getName() { return name; }

  public void setName(String name) { this.name = name == null ? "" : name; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value == null ? "" : value; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
