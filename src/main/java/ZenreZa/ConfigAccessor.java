package ZenreZa;

/**
 * One config call: "Name" queries the setting, "Name=value" sets it. Names match without regard to
 * case.
 */
public class ConfigAccessor {

  private final String name;
  private final String value;

  public ConfigAccessor(String setting) {
    int equals = setting.indexOf('=');
    name = (equals < 0 ? setting : setting.substring(0, equals)).trim();
    value = equals < 0 ? null : setting.substring(equals + 1).trim();
  }

  public String getName() { return name; }

  public boolean matches(String name) { return this.name.equalsIgnoreCase(name); }

  public boolean isQuery() { return value == null; }

  public String getString() { return value; }

  public Object getObject() { return value; }

  public boolean getBoolean() { return "true".equalsIgnoreCase(value) || "1".equals(value); }

  public int getInt() {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throw new SnppException(202, "Invalid value \"" + value + "\" for " + name + ".");
    }
  }

  public String stringValue() { return getString(); }

  public boolean booleanValue() { return getBoolean(); }

  public int intValue() { return getInt(); }
}
