package ZenreZa;

/**
 * One FREEBUSY period of a reply: its FBTYPE and its "start/end" value.
 */
public class FreeBusyPeriod {
    private final String fbType;
    private final String period;

    /**
     * Both values are kept exactly as given, null included, and never change afterwards.
     */
    public FreeBusyPeriod(String fbType, String period) {
        this.fbType = fbType;
        this.period = period;
    }

    public String getFbType() {
        return fbType;
    }

    public String getPeriod() {
        return period;
    }
}
