package ZenreZa;

/**
 * An SMPP message recipient: its address and type (0 an SME address, else a distribution list).
 */
public class Recipient extends CloneableObject {

  private String address = "";
  private int type = 0;

  public Recipient() {
  }

  /**
   * Both values are stored as given; a null address stays null, unlike the "" default.
   */
  public Recipient(String address, int type) {
    this.address = address;
    this.type = type;
  }

  public String getAddress() { return address; }

  public int getType() { return type; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
