package ZenreZa;

/**
 * One config setting as the engines read it: "Name" asks for the value, "Name=value" sets it.
 */
public class ConfigAccessor {

  private final String name;
  private final String value;

  public ConfigAccessor(String setting) {
    int equals = setting.indexOf('=');
    name = (equals < 0 ? setting : setting.substring(0, equals)).trim();
    value = equals < 0 ? null : setting.substring(equals + 1);
  }

  public String getName() { return name; }

  public boolean isNamed(String name) { return this.name.equalsIgnoreCase(name); }

  public boolean isQuery() { return value == null; }

  public String getValue() { return value; }

  public String getString() { return value.trim(); }

  public int getInt() throws SnppException {
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new SnppException(202, "Invalid value for \"" + name + "\": " + value);
    }
  }

  public boolean getBoolean() { return value.trim().equalsIgnoreCase("true") || value.trim().equals("1"); }
}
