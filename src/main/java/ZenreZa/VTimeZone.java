package ZenreZa;

public class VTimeZone {

  /**
   * Every field is an empty string after reset(), never null, so hasData can call length() on each
   * one.
   */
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
   * The raw text of the VTIMEZONE block as it was parsed; it is not written back by toICalString.
   */
  private String sourceText;

  public VTimeZone() {
    reset();
  }

  public void reset() {
    tzid = "";
    // The version is left out of hasData, so a reset object still counts as empty.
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
   * True if any field other than version is non-empty.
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
    // An empty timezone produces no output at all, not an empty BEGIN/END pair.
    if (!hasData()) {
      return "";
    }
    ICalWriter out = new ICalWriter();
    ICalFormat.writeProperty(out, "BEGIN", "VTIMEZONE");
    ICalFormat.writeProperty(out, "TZID", tzid);
    ICalFormat.writeProperty(out, "LAST-MODIFIED", lastModified);

    // A STANDARD block is written only when at least one of its fields is set. Fields inside a
    // written block are passed even when empty.
    if (standardStart.length() > 0 || standardRule.length() > 0 || standardOffsetFrom.length() > 0 ||
        standardOffsetTo.length() > 0 || standardName.length() > 0) {
      ICalFormat.writeProperty(out, "BEGIN", "STANDARD");
      ICalFormat.writeProperty(out, "DTSTART", standardStart);
      ICalFormat.writeProperty(out, "RRULE", standardRule);
      ICalFormat.writeProperty(out, "TZOFFSETFROM", standardOffsetFrom);
      ICalFormat.writeProperty(out, "TZOFFSETTO", standardOffsetTo);
      ICalFormat.writeProperty(out, "TZNAME", standardName);
      ICalFormat.writeProperty(out, "END", "STANDARD");
    }
    if (daylightStart.length() > 0 || daylightRule.length() > 0 || daylightOffsetFrom.length() > 0 ||
        daylightOffsetTo.length() > 0 || daylightName.length() > 0) {
      ICalFormat.writeProperty(out, "BEGIN", "DAYLIGHT");
      ICalFormat.writeProperty(out, "DTSTART", daylightStart);
      ICalFormat.writeProperty(out, "RRULE", daylightRule);
      ICalFormat.writeProperty(out, "TZOFFSETFROM", daylightOffsetFrom);
      ICalFormat.writeProperty(out, "TZOFFSETTO", daylightOffsetTo);
      ICalFormat.writeProperty(out, "TZNAME", daylightName);
      ICalFormat.writeProperty(out, "END", "DAYLIGHT");
    }

    ICalFormat.writeProperty(out, "END", "VTIMEZONE");
    return out.getText();
  }

  /**
   * Leaves all fields unchanged if the document has no VTIMEZONE; otherwise it overwrites all of
   * them, including sourceText.
   */
  public void parse(ICalDocument vcal) throws SnppException {
    String prefix = "/VCALENDAR/VTIMEZONE";
    ICalValueReader helper = new ICalValueReader();

    if (!vcal.hasPath(prefix)) {
      return;
    }
    // The path is selected before getSelectedText, which returns the text of the current
    // selection.
    vcal.selectPath(prefix);
    sourceText = vcal.getSelectedText();
    tzid = helper.read(vcal, prefix + "/TZID");
    lastModified = helper.read(vcal, prefix + "/LAST-MODIFIED");
    url = helper.read(vcal, prefix + "/URL");
    standardStart = helper.read(vcal, prefix + "/STANDARD/DTSTART");
    standardRule = helper.read(vcal, prefix + "/STANDARD/RRULE");
    standardOffsetFrom = helper.read(vcal, prefix + "/STANDARD/TZOFFSETFROM");
    standardOffsetTo = helper.read(vcal, prefix + "/STANDARD/TZOFFSETTO");
    standardName = helper.read(vcal, prefix + "/STANDARD/TZNAME");
    daylightStart = helper.read(vcal, prefix + "/DAYLIGHT/DTSTART");
    daylightRule = helper.read(vcal, prefix + "/DAYLIGHT/RRULE");
    daylightOffsetFrom = helper.read(vcal, prefix + "/DAYLIGHT/TZOFFSETFROM");
    daylightOffsetTo = helper.read(vcal, prefix + "/DAYLIGHT/TZOFFSETTO");
    daylightName = helper.read(vcal, prefix + "/DAYLIGHT/TZNAME");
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

  /**
   * A shallow copy; String fields are immutable, so sharing them is harmless.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
