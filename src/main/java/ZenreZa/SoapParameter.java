/*
 * Holds a SOAP parameter's name, value and attribute text as three strings that are never null:
 * each setter, which the constructors also use, turns null into the empty string.
 */
package ZenreZa;

/**
 * A SOAP parameter: name, value and the attributes of its element.
 */
public class SoapParameter extends CloneableObject {

  private String name = "";
  private String value = "";
  private String attrs = "";

  public SoapParameter() {
  }

  public SoapParameter(String name, String value) {
    setName(name);
    setValue(value);
  }

  public SoapParameter(String name, String value, String attrs) {
    this(name, value);
    setAttrs(attrs);
  }

  public String getName() { return name; }

  public void setName(String name) { this.name = name == null ? "" : name; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value == null ? "" : value; }

  public String getAttrs() { return attrs; }

  public void setAttrs(String attrs) { this.attrs = attrs == null ? "" : attrs; }

  /**
   * Makes clone public so callers outside the package can copy a parameter.
   */
  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
