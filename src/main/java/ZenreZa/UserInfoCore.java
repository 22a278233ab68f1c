/*
 * Holds one field name and its value as a pair of strings; both setters turn null into "", so the
 * getters never return null.
 */
package ZenreZa;

/**
 * One field of an XMPP user's registration info and its value.
 */
public class UserInfoCore extends CloneableObject {

  private String field = "";
  private String value = "";

  public UserInfoCore() {
  }

  /**
   * Goes through the setters, so a null argument is stored as "".
   */
  public UserInfoCore(String field, String value) {
    setField(field);
    setValue(value);
  }

  public String getField() { return field; }

  public void setField(String field) { this.field = field == null ? "" : field; }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value == null ? "" : value; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
