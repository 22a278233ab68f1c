/*
 * Holds five recurrence properties of a calendar component as raw strings, with no parsing or
 * checking. Each starts as "", but the setters store null as given, so a getter returns null after
 * a null was set.
 */
package ZenreZa;

/**
 * The recurrence properties of a calendar component: RDATE, EXDATE, EXRULE, RECURRENCE-ID and RRULE.
 */
public class RecurrenceRules {
    private String rDate = "";
    private String exDate = "";
    private String exRule = "";
    private String recurrenceId = "";
    private String rRule = "";

    public String getRDate() { return rDate; }

    public void setRDate(String rDate) { this.rDate = rDate; }

    public String getExDate() { return exDate; }

    public void setExDate(String exDate) { this.exDate = exDate; }

    public String getExRule() { return exRule; }

    public void setExRule(String exRule) { this.exRule = exRule; }

    public String getRecurrenceId() { return recurrenceId; }

    public void setRecurrenceId(String recurrenceId) { this.recurrenceId = recurrenceId; }

    public String getRRule() { return rRule; }

    public void setRRule(String rRule) { this.rRule = rRule; }
}
