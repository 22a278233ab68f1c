package ZenreZa;

/**
 * One config setting as the engines read it: "Name" asks for the value, "Name=value" sets it.
 * Names match without regard to case.
 */
public class ConfigAccessor {

  private final String name;
  private final String value;

  /**
   * A null setting is read as "", which asks for the empty name.
   */
  public ConfigAccessor(String setting) {
    String s = setting == null ? "" : setting;
    // Only the first '=' splits: "A=b=c" gives the name "A" and the value "b=c". The name is
    // trimmed, and the value is kept as given.
    int equals = s.indexOf('=');
    name = (equals < 0 ? s : s.substring(0, equals)).trim();
    value = equals < 0 ? null : s.substring(equals + 1);
  }

  public String getName() { return name; }

  public boolean isNamed(String name) { return this.name.equalsIgnoreCase(name); }

  public boolean has(String settingName) { return isNamed(settingName); }

  public boolean matches(String name) { return isNamed(name); }

  /**
   * A query has no '='; "Name=" sets the value to "".
   */
  public boolean isQuery() { return value == null; }

  /** The value as it was given; "" for a query. */
  public String getValue() { return value == null ? "" : value; }

  public String getRawValue() { return getValue(); }

  /** The value without surrounding blanks; null for a query. */
  public String getString() { return value == null ? null : value.trim(); }

  public Object getObject() { return getString(); }

  /**
   * The long is cast, so values outside the int range wrap: 4294967297 gives 1.
   */
  public int getInt() throws SnppException { return (int) getLongValue(); }

  public int intValue() { return getInt(); }

  public long getLongValue() throws SnppException {
    try {
      // A query parses "" and so throws 202.
      return Long.parseLong(getValue().trim());
    } catch (NumberFormatException e) {
      throw new SnppException(202, "Invalid value \"" + getValue() + "\" for " + name + ".");
    }
  }

  /**
   * Only "true" in any case, or "1"; anything else, a query included, is false.
   */
  public boolean getBoolean() { return getValue().trim().equalsIgnoreCase("true") || getValue().trim().equals("1"); }

  public boolean booleanValue() { return getBoolean(); }

  /** True, on or 1. */
  public boolean getBoolValue() { return getBoolean() || getValue().trim().equalsIgnoreCase("on"); }

  public boolean is(String name) { return isNamed(name); }

  public long getLong() throws SnppException { return getLongValue(); }

}
