/*
 * Collects the settings of a calendar-query request through plain getters and setters.
 * propertyNames and propertyValues are filled only by normalize, which rebuilds them from
 * propertyFilter. Call normalize after setting the filter, because a later setPropertyFilter
 * leaves the vectors stale. Calendar data is requested by default.
 */
package ZenreZa;

import java.util.Vector;

/**
 * What a calendar-query REPORT asks for: the component type (0 VEVENT, 1 VTODO, 2 VJOURNAL,
 * 3 VFREEBUSY, 4 any), time, recurrence and alarm ranges, a UID, property matches and raw filter XML.
 */
public class CalendarFilter {
    private String startDate = "";
    private String endDate = "";
    private String recurrenceStart = "";
    private String recurrenceEnd = "";
    private String alarmStart = "";
    private String alarmEnd = "";
    private int componentType = 0;
    private boolean returnCalendarData = true;
    private String uid = "";
    /** Property matches as "NAME=text" (or just "NAME" for presence), separated by commas. */
    private String propertyFilter = "";
    private String filterXml = "";
    /**
     * These are parallel vectors: the name at an index matches the value at the same index.
     */
    Vector propertyNames = new Vector();
    Vector propertyValues = new Vector();

    public String getStartDate() { return startDate; }

    public void setStartDate(String startDate) { this.startDate = startDate; }

    public String getEndDate() { return endDate; }

    public void setEndDate(String endDate) { this.endDate = endDate; }

    public String getRecurrenceStart() { return recurrenceStart; }

    public void setRecurrenceStart(String recurrenceStart) { this.recurrenceStart = recurrenceStart; }

    public String getRecurrenceEnd() { return recurrenceEnd; }

    public void setRecurrenceEnd(String recurrenceEnd) { this.recurrenceEnd = recurrenceEnd; }

    public String getAlarmStart() { return alarmStart; }

    public void setAlarmStart(String alarmStart) { this.alarmStart = alarmStart; }

    public String getAlarmEnd() { return alarmEnd; }

    public void setAlarmEnd(String alarmEnd) { this.alarmEnd = alarmEnd; }

    public int getComponentType() { return componentType; }

    public void setComponentType(int componentType) { this.componentType = componentType; }

    public boolean isReturnCalendarData() { return returnCalendarData; }

    public void setReturnCalendarData(boolean returnCalendarData) { this.returnCalendarData = returnCalendarData; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getPropertyFilter() { return propertyFilter; }

    public void setPropertyFilter(String propertyFilter) { this.propertyFilter = propertyFilter; }

    public String getFilterXml() { return filterXml; }

    public void setFilterXml(String filterXml) { this.filterXml = filterXml; }

    /** Splits the property filter into propertyNames and propertyValues, one entry each. */
    public void normalize() {
        propertyNames.clear();
        propertyValues.clear();
        // split drops trailing empty strings and the loop skips empty parts, so "A=1,,B" gives two
        // entries and "" gives none.
        String[] parts = propertyFilter.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() == 0) continue;
            // Only the first '=' splits a part. For example, "SUMMARY = a=b" gives name "SUMMARY"
            // and value "a=b", while "STATUS" alone gives value "".
            int eq = part.indexOf('=');
            propertyNames.add(eq == -1 ? part : part.substring(0, eq).trim());
            propertyValues.add(eq == -1 ? "" : part.substring(eq + 1).trim());
        }
    }
}
