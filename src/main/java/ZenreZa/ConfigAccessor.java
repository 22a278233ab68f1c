package ZenreZa;

/**
 * One configuration call of an engine: "Name=Value" sets the setting, "Name" alone asks for its
 * value.
 */
public class ConfigAccessor {

  private final String name;
  private final String value;

  public ConfigAccessor(String setting) {
    String s = setting == null ? "" : setting;
    int eq = s.indexOf('=');
    name = (eq < 0 ? s : s.substring(0, eq)).trim();
    value = eq < 0 ? null : s.substring(eq + 1);
  }

  public String getName() { return name; }

  public boolean isSetting(String settingName) { return name.equalsIgnoreCase(settingName); }

  public boolean has(String settingName) { return isSetting(settingName); }

  public boolean isQuery() { return value == null; }

  public String getRawValue() { return value == null ? "" : value; }

  public String getValue() { return getRawValue().trim(); }

  public boolean getBoolValue() {
    String v = getValue();
    return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on") || v.equals("1");
  }

  public int getIntValue() throws SnppException { return (int) getLongValue(); }

  public long getLongValue() throws SnppException {
    try {
      return Long.parseLong(getValue());
    } catch (NumberFormatException ex) {
      throw new SnppException(202, "Invalid value \"" + getValue() + "\" for " + name + ".");
    }
  }
}
