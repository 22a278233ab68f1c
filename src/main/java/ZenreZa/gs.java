package ZenreZa;

/**
 * A form variable: name (m, i_) and value (b).
 */
public class gs extends CloneableObject {

  private String name = "";
  private String value = "";

  public gs() {
  }

  public gs(String name, String value) {
    i_(name);
    b(value);
  }

  public String m() { return name; }

  public void i_(String name) { this.name = name == null ? "" : name; }

  public String b() { return value; }

  public void b(String value) { this.value = value == null ? "" : value; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
