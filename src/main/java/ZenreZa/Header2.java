package ZenreZa;

/**
 * One header line: a field name and its value.
 */
public class Header2 extends CloneableObject {

  private String field = "";
  private String value = "";

  public Header2() {
  }

  public Header2(String field, String value) {
    setField(field);
    setValue(value);
  }

  public String getField() { return field; }

  /**
   * Null becomes the empty string, so field is never null and matches cannot fail on it.
   */
  public void setField(String field) { this.field = field == null ? "" : field; }

  /**
   * Another name for getField: both return the same never-null field.
   */
  public String getName() { return field; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value == null ? "" : value; }

  /** Adds a folded continuation line to the value. */
  public void appendValue(String more) { value = value.length() == 0 ? more : value + " " + more; }

  /** Header names compare without regard to case. */
  public boolean matches(String name) { return field.equalsIgnoreCase(name); }

  public boolean isNamed(String name) { return matches(name); }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
