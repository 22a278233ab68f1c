package ZenreZa;

/**
 * Reads values from an XmlReader by path; a path that is not there reads as "".
 */
public class XmlPath {

    public String readText(XmlReader xr, String path) throws SnppException {
        if (!xr.hasPath(path)) return "";
        // Moves the reader's current element, which stays there after the read.
        xr.setRoot(path);
        return xr.getCurrentText();
    }

    /** Reads path with "%i" standing for the i-th element counted from 0. */
    public String readIndexedText(XmlReader xr, String path, int i) throws SnppException {
        // Paths count from 1, so "/a/[%i]" with i 2 reads "/a/[3]".
        return readText(xr, path.replace("%i", String.valueOf(i + 1)));
    }

    public String readChildText(XmlReader xr, String parent, String child) throws SnppException {
        // Plain concatenation: parent must end with "/" or child must start with one.
        return readText(xr, parent + child);
    }

    /** The number in s; 0 when s is empty or not a number. */
    public int parseIntValue(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
