/*
 * Splits a header line of field names on spaces and semicolons, then reads a later values line
 * against those names by position. It keeps the filename, a filetime, and a filesize parsed as a
 * long. The constructor calls setLine, so names are always set before parseValues runs.
 */
package ZenreZa;

import java.util.StringTokenizer;
import java.util.Vector;

class FileInfo {

  private String[] fieldNames = null;
  private String line = null;
  private boolean loaded = false;
  private long size = 0;
  private String time = "";
  private String name = "";


  FileInfo(String line) {
    setLine(line);
  }


  public String getLine() {
    return line;
  }


  public void setLine(String newLine) {
    Vector fields = new Vector();
    StringTokenizer st = new StringTokenizer(newLine, " ;");
    while (st.hasMoreTokens()) {
      fields.add(st.nextToken().trim());
    }
    fieldNames = ((String[]) fields.toArray(new String[]{}));
    line = newLine;
  }


  public boolean isLoaded() {
    return loaded;
  }


  public long getSize() {
    return size;
  }


  public String getTime() {
    return time;
  }


  public String getName() {
    return name;
  }


  public void parseValues(String vals) {
    int i = 0;
    StringTokenizer st = new StringTokenizer(vals, " ;");
    // Matching stops at whichever list ends first, so extra values are ignored; a value under an
    // unrecognised name is consumed but not stored.
    while (i < fieldNames.length && st.hasMoreTokens()) {
      String val = st.nextToken();
      String fn = fieldNames[i];
      if (fn.equalsIgnoreCase("filename")) {
        name = val;
      }
      else if (fn.equalsIgnoreCase("filetime")) {
        // Time tokens are joined with single spaces, and time is never reset, so a second
        // parseValues call appends to the first time rather than replacing it.
        if (time.length() > 0) {
          time += " ";
        }
        time += val;
      }
      else if (fn.equalsIgnoreCase("filesize")) {
        // A non-numeric size token throws NumberFormatException from Long.parseLong.
        size = Long.parseLong(val);
      }
      i++;
    }
  }

}
