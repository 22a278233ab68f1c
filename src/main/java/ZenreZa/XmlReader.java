/*
 * Reads XML into an element tree and keeps one current element. Call setXml first, because the
 * getters read that element. setXml can first put quotes around bare attribute values, then parses
 * without namespaces. A path is walked step by step from the document element, and setRoot makes
 * the element it reaches current.
 */
package ZenreZa;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed XML document with a current element, selected by a path such as
 * "/multistatus/[1]/href": each step names a child (its prefix ignored) or, as [n], the n-th child
 * counted from 1. "/" selects the document element.
 */
public class XmlReader {
    /**
     * Matches a start or empty tag. Group 1 is the name, group 2 is the attribute text starting
     * with a blank, and group 3 is "/" for an empty tag.
     */
    private static final Pattern TAG = Pattern.compile("<([A-Za-z_][^\\s<>/]*)(\\s[^<>]*?)?(/?)>");
    /**
     * Group 1 matches a value already in quotes; group 2 matches a bare value up to a blank or
     * ">".
     */
    private static final Pattern BARE = Pattern.compile("(=\\s*(?:\"[^\"]*\"|'[^']*'))|=([^\"'\\s>]+)");
    private final XmlParser parser;
    private XmlElement current;
    private boolean strict;
    private boolean lenient;

    public XmlReader(Object owner, Object lock) {
        parser = new XmlParser(owner, lock);
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /** Lenient reading accepts attribute values without quotes. */
    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    public void setXml(String xml) throws SnppException {
        if (lenient) {
            Matcher m = TAG.matcher(xml);
            StringBuffer quoted = new StringBuffer();
            while (m.find()) {
                Matcher b = BARE.matcher(m.group(2) == null ? "" : m.group(2));
                StringBuffer attrs = new StringBuffer();
                while (b.find()) b.appendReplacement(attrs, b.group(1) != null ? "$0" : "=\"$2\"");
                b.appendTail(attrs);
                // quoteReplacement copies any "$" or "\" in the rebuilt tag literally.
                m.appendReplacement(quoted, Matcher.quoteReplacement("<" + m.group(1) + attrs + m.group(3) + ">"));
            }
            xml = m.appendTail(quoted).toString();
        }
        parser.parse(xml, false);
        current = parser.root;
    }

    private XmlElement find(String path) {
        XmlElement e = null;
        // Empty steps from a leading "/" or from "//" are skipped.
        String[] steps = path.split("/");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            if (step.length() == 0) continue;
            if (e == null) {
                // The first step must match the document element's name without its prefix,
                // ignoring case.
                e = localName(parser.root.name).equalsIgnoreCase(step) ? parser.root : null;
            } else if (step.startsWith("[")) {
                // Counts every child from 1, whatever its name. An index outside 1..size gives no
                // element, and a step such as "[x]" throws NumberFormatException.
                int n = Integer.parseInt(step.substring(1, step.length() - 1));
                e = n >= 1 && n <= e.children.size() ? (XmlElement) e.children.elementAt(n - 1) : null;
            } else {
                XmlElement child = e.firstChild();
                while (child != null && !localName(child.name).equalsIgnoreCase(step)) child = child.nextSibling();
                e = child;
            }
            if (e == null) return null;
        }
        // A path with no steps, such as "/" or "", selects the document element.
        return e == null ? parser.root : e;
    }

    private static String localName(String name) {
        return name.substring(name.indexOf(':') + 1);
    }

    public boolean hasPath(String path) {
        return parser.root != null && find(path) != null;
    }

    public void setRoot(String path) throws SnppException {
        XmlElement e = parser.root == null ? null : find(path);
        if (e == null) throw new SnppException(302, "XPath not found: " + path);
        current = e;
    }

    public String getCurrentName() {
        return current.name;
    }

    public int getChildCount() {
        return current.children.size();
    }

    /** The text directly inside the current element, without surrounding blanks. */
    public String getCurrentText() {
        // Text of child elements is not included.
        return current.text.toString().trim();
    }

    public String getAttribute(String name) {
        return current.attribute(name);
    }

    /** The source text of the current element's content. */
    public String getRawValue() {
        // Includes the markup of child elements, as it stands in the source.
        return parser.innerXml(current.contentStart, current.contentEnd);
    }
}
