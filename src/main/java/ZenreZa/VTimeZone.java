/*
 * Holds the properties of an iCalendar VTIMEZONE with its STANDARD and DAYLIGHT subcomponents as
 * plain strings. parse fills them from an XmlReader view of a calendar, setters change them one by
 * one, and toICalString writes them back as iCalendar lines through CalDavClient.icalProperty.
 * Every field is non-null after construction because the constructor runs reset, which blanks each
 * value and sets version to 2.0.
 */
package ZenreZa;

public class VTimeZone {

  private String tzid;
  private String version;
  private String lastModified;
  private String url;
  private String standardStart;
  private String standardRule;
  private String standardOffsetFrom;
  private String standardOffsetTo;
  private String standardName;
  private String daylightStart;
  private String daylightRule;
  private String daylightOffsetFrom;
  private String daylightOffsetTo;
  private String daylightName;
  /**
   * Raw text of the parsed VTIMEZONE; it counts for hasData but toICalString does not write it.
   */
  private String sourceText;

  public VTimeZone() {
    reset();
  }

  public void reset() {
    tzid = "";
    // version is the only field reset to a non-empty value, and hasData leaves it out, so a fresh
    // object has no data.
    version = "2.0";
    lastModified = "";
    url = "";
    standardStart = "";
    standardRule = "";
    standardOffsetFrom = "";
    standardOffsetTo = "";
    standardName = "";
    daylightStart = "";
    daylightRule = "";
    daylightOffsetFrom = "";
    daylightOffsetTo = "";
    daylightName = "";
    sourceText = "";
  }

  /**
   * True when any property other than version is non-empty.
   */
  boolean hasData() {
    return (
      tzid.length() > 0 || lastModified.length() > 0 ||
      url.length() > 0 || sourceText.length() > 0 ||
      standardStart.length() > 0 || standardRule.length() > 0 ||
      standardOffsetFrom.length() > 0 || standardOffsetTo.length() > 0 ||
      standardName.length() > 0 || daylightStart.length() > 0 ||
      daylightRule.length() > 0 || daylightName.length() > 0 ||
      daylightOffsetTo.length() > 0 || daylightOffsetFrom.length() > 0
    );
  }

  public String toICalString() {
    // A zone with no data produces an empty string rather than a BEGIN/END block.
    if (!hasData()) {
      return "";
    }
    XmlWriter out = new XmlWriter();
    CalDavClient.icalProperty(out, "BEGIN", "VTIMEZONE");
    CalDavClient.icalProperty(out, "TZID", tzid);
    CalDavClient.icalProperty(out, "LAST-MODIFIED", lastModified);
    CalDavClient.icalProperty(out, "URL", url);

    // STANDARD is written only when at least one of its five fields is set, and DAYLIGHT below
    // follows the same rule, so a zone with only TZID set yields neither subcomponent.
    if (standardStart.length() > 0 || standardRule.length() > 0 || standardOffsetFrom.length() > 0 ||
        standardOffsetTo.length() > 0 || standardName.length() > 0) {
      CalDavClient.icalProperty(out, "BEGIN", "STANDARD");
      CalDavClient.icalProperty(out, "DTSTART", standardStart);
      CalDavClient.icalProperty(out, "RRULE", standardRule);
      CalDavClient.icalProperty(out, "TZOFFSETFROM", standardOffsetFrom);
      CalDavClient.icalProperty(out, "TZOFFSETTO", standardOffsetTo);
      CalDavClient.icalProperty(out, "TZNAME", standardName);
      CalDavClient.icalProperty(out, "END", "STANDARD");
    }
    if (daylightStart.length() > 0 || daylightRule.length() > 0 || daylightOffsetFrom.length() > 0 ||
        daylightOffsetTo.length() > 0 || daylightName.length() > 0) {
      CalDavClient.icalProperty(out, "BEGIN", "DAYLIGHT");
      CalDavClient.icalProperty(out, "DTSTART", daylightStart);
      CalDavClient.icalProperty(out, "RRULE", daylightRule);
      CalDavClient.icalProperty(out, "TZOFFSETFROM", daylightOffsetFrom);
      CalDavClient.icalProperty(out, "TZOFFSETTO", daylightOffsetTo);
      CalDavClient.icalProperty(out, "TZNAME", daylightName);
      CalDavClient.icalProperty(out, "END", "DAYLIGHT");
    }

    CalDavClient.icalProperty(out, "END", "VTIMEZONE");
    return out.toString();
  }

  public void parse(XmlReader vcal) throws SnppException {
    String prefix = "/VCALENDAR/VTIMEZONE";
    XmlPath helper = new XmlPath();

    // Without a VTIMEZONE element the call returns early and leaves every field as it was,
    // including values from an earlier parse.
    if (!vcal.hasPath(prefix)) {
      return;
    }
    // The reader's root is moved to the VTIMEZONE element before its raw text and properties are
    // read.
    vcal.setRoot(prefix);
    sourceText = vcal.getRawValue();
    // version is not read here and keeps its current value.
    tzid = helper.readText(vcal, prefix + "/TZID");
    lastModified = helper.readText(vcal, prefix + "/LAST-MODIFIED");
    url = helper.readText(vcal, prefix + "/URL");
    // STANDARD and DAYLIGHT fields come from their own child elements, each read by full path.
    standardStart = helper.readText(vcal, prefix + "/STANDARD/DTSTART");
    standardRule = helper.readText(vcal, prefix + "/STANDARD/RRULE");
    standardOffsetFrom = helper.readText(vcal, prefix + "/STANDARD/TZOFFSETFROM");
    standardOffsetTo = helper.readText(vcal, prefix + "/STANDARD/TZOFFSETTO");
    standardName = helper.readText(vcal, prefix + "/STANDARD/TZNAME");
    daylightStart = helper.readText(vcal, prefix + "/DAYLIGHT/DTSTART");
    daylightRule = helper.readText(vcal, prefix + "/DAYLIGHT/RRULE");
    daylightOffsetFrom = helper.readText(vcal, prefix + "/DAYLIGHT/TZOFFSETFROM");
    daylightOffsetTo = helper.readText(vcal, prefix + "/DAYLIGHT/TZOFFSETTO");
    daylightName = helper.readText(vcal, prefix + "/DAYLIGHT/TZNAME");
  }

  public void setTzid(String value) {
    tzid = value;
  }

  public void setLastModified(String value) {
    lastModified = value;
  }

  public void setUrl(String value) {
    url = value;
  }

  public void setStandardStart(String value) {
    standardStart = value;
  }

  public void setStandardRule(String value) {
    standardRule = value;
  }

  public void setStandardOffsetFrom(String value) {
    standardOffsetFrom = value;
  }

  public void setStandardOffsetTo(String value) {
    standardOffsetTo = value;
  }

  public void setStandardName(String value) {
    standardName = value;
  }

  public void setDaylightStart(String value) {
    daylightStart = value;
  }

  public void setDaylightRule(String value) {
    daylightRule = value;
  }

  public void setDaylightOffsetFrom(String value) {
    daylightOffsetFrom = value;
  }

  public void setDaylightOffsetTo(String value) {
    daylightOffsetTo = value;
  }

  public void setDaylightName(String value) {
    daylightName = value;
  }

  public String getTzid() {
    return tzid;
  }

  public String getLastModified() {
    return lastModified;
  }

  public String getUrl() {
    return url;
  }

  public String getStandardStart() {
    return standardStart;
  }

  public String getStandardRule() {
    return standardRule;
  }

  public String getStandardOffsetFrom() {
    return standardOffsetFrom;
  }

  public String getStandardOffsetTo() {
    return standardOffsetTo;
  }

  public String getStandardName() {
    return standardName;
  }

  public String getDaylightStart() {
    return daylightStart;
  }

  public String getDaylightRule() {
    return daylightRule;
  }

  public String getDaylightOffsetFrom() {
    return daylightOffsetFrom;
  }

  public String getDaylightOffsetTo() {
    return daylightOffsetTo;
  }

  public String getDaylightName() {
    return daylightName;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
