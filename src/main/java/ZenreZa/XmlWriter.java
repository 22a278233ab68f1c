package ZenreZa;

/**
 * Collects the text of an XML document (or of iCalendar lines) as it is written.
 */
public class XmlWriter {
    private final StringBuffer text = new StringBuffer();

    public void write(String s) {
        text.append(s);
    }

    public void writeChar(char c) {
        text.append(c);
    }

    /** Writes s as element content, with &amp;, &lt; and &gt; escaped. */
    public void writeText(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Quotes are not escaped, so this is for element content, not attribute values.
            text.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c));
        }
    }

    public String toString() {
        return text.toString();
    }
}
