package ZenreZa;

/**
 * A name and a value with an id (an HTML image: file, content type and content id).
 */
public class NameValuePair extends CloneableObject {

  private String name = "";
  private String value = "";
  private String id = "";

  public NameValuePair() {
  }

  public NameValuePair(String name) { setName(name); }

  public String getName() { return name; }

  public void setName(String name) { this.name = name == null ? "" : name; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value == null ? "" : value; }

  public String getId() { return id; }

  public void setId(String id) { this.id = id == null ? "" : id; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
