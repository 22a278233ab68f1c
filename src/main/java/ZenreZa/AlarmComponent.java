/*
 * Holds a VALARM's properties as strings. parse fills them from the XML children under a path, and
 * toIcalString writes them back as iCalendar lines. Each property starts as "", so toIcalString
 * can run before parse.
 */
package ZenreZa;

/**
 * A VALARM inside a calendar component.
 */
public class AlarmComponent {
    private String action = "";
    private String trigger = "";
    private String duration = "";
    private String repeat = "";
    private String description = "";
    private String summary = "";
    private String attendee = "";

    /** Reads the alarm's properties below path. */
    public void parse(XmlReader xr, String path) throws SnppException {
        XmlPath p = new XmlPath();
        action = p.readChildText(xr, path, "/ACTION");
        trigger = p.readChildText(xr, path, "/TRIGGER");
        duration = p.readChildText(xr, path, "/DURATION");
        repeat = p.readChildText(xr, path, "/REPEAT");
        description = p.readChildText(xr, path, "/DESCRIPTION");
        summary = p.readChildText(xr, path, "/SUMMARY");
        attendee = p.readChildText(xr, path, "/ATTENDEE");
    }

    public String toIcalString() {
        // All the lines go through CalDavClient.icalProperty into this one writer, in a fixed
        // order with BEGIN first and END last; the writer's toString is the result.
        XmlWriter xw = new XmlWriter();
        CalDavClient.icalProperty(xw, "BEGIN", "VALARM");
        CalDavClient.icalProperty(xw, "ACTION", action);
        CalDavClient.icalProperty(xw, "TRIGGER", trigger);
        CalDavClient.icalProperty(xw, "DURATION", duration);
        CalDavClient.icalProperty(xw, "REPEAT", repeat);
        CalDavClient.icalProperty(xw, "DESCRIPTION", description);
        CalDavClient.icalProperty(xw, "SUMMARY", summary);
        CalDavClient.icalProperty(xw, "ATTENDEE", attendee);
        CalDavClient.icalProperty(xw, "END", "VALARM");
        return xw.toString();
    }
}
