package ZenreZa;

/**
 * One config call of an engine: "Name" reads the setting, "Name=value" sets it.
 */
public class ConfigProperty {

  private final String name;
  private final String value;

  public ConfigProperty(String setting) {
    int equals = setting.indexOf('=');
    name = (equals < 0 ? setting : setting.substring(0, equals)).trim();
    value = equals < 0 ? null : setting.substring(equals + 1).trim();
  }

  public String getName() { return name; }

  /** Whether this is the setting of that name (case ignored). */
  public boolean is(String settingName) { return name.equalsIgnoreCase(settingName); }

  public boolean isGet() { return value == null; }

  public String getString() { return value; }

  public int getInt() { return Integer.parseInt(value); }

  public boolean getBoolean() { return value.equalsIgnoreCase("true") || value.equals("1"); }
}
