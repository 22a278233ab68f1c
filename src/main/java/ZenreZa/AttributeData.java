/*
 * Stores an LDAP attribute's type, value bytes and modify operation. The constructors chain, so
 * the type is set first and then the value and operation. The setters turn null into "" or an
 * empty array.
 */
package ZenreZa;

/**
 * An LDAP attribute: its type, value and the modify operation (0 add, 1 delete, 2 replace).
 */
public class AttributeData extends CloneableObject {

  private String type = "";
  private byte[] value = new byte[0];
  private int modOp = 0;

  public AttributeData() {
  }

  public AttributeData(String type) { setType(type); }

  public AttributeData(String type, String value) {
    this(type);
    // getBytes uses the platform's default charset, so the bytes for non-ASCII text depend on the
    // platform.
    setValue(value.getBytes());
  }

  public AttributeData(String type, String value, int modOp) {
    this(type, value);
    setModOp(modOp);
  }

  public AttributeData(String type, byte[] value, int modOp) {
    this(type);
    setValue(value);
    setModOp(modOp);
  }

  public String getType() { return type; }

  public void setType(String type) { this.type = type == null ? "" : type; }

  public byte[] getValue() { return value; }

  public void setValue(byte[] value) { this.value = value == null ? new byte[0] : value; }

  public void setValue(byte[] value, int offset, int length) {
    // Unlike setValue(byte[]), this copies the range, so later changes to the caller's array do
    // not reach the attribute.
    this.value = new byte[length];
    System.arraycopy(value, offset, this.value, 0, length);
  }

  public int getModOp() { return modOp; }

  public void setModOp(int modOp) { this.modOp = modOp; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
