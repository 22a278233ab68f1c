package ZenreZa;

/**
 * A mail address with its display name, its RCPT parameters and its type (0 To, 1 Cc, 2 Bcc).
 */
public class EmailAddress {

  private String name = "";
  private String address = "";
  private String parameters = "";
  private int type = 0;

  public EmailAddress() {
  }

  public EmailAddress(String name, String address, String parameters, int type) {
    // Each value passes through Codec.normalize. The no-argument constructor leaves empty strings
    // and type 0.
    this.name = Codec.normalize(name);
    this.address = Codec.normalize(address);
    this.parameters = Codec.normalize(parameters);
    this.type = type;
  }

  public String getName() { return name; }

  public String getAddress() { return address; }

  public String getParameters() { return parameters; }

  public int getType() { return type; }

  /** The address as a header lists it: "name" <address>, or the address alone. */
  public String getText() { return name.length() == 0 ? address : "\"" + name + "\" <" + address + ">"; }

  public void setAddressType(int type) { this.type = type; }
}
