/*
 * Turns one DNS resource record into named fields, held as two parallel Vectors of names and byte
 * values with a cursor, fieldIndex, that setFieldIndex moves and getFieldName and getFieldValue
 * read. The constructor copies the raw record data, then by type reads addresses, fixed-width
 * numbers, length-prefixed strings and domain names through the helpers, which share the read
 * position. getValue looks up a field by name instead of by index.
 */
package ZenreZa;

import java.util.Vector;

/**
 * A resource record of a DNS response. Its record data is read into named fields by type (RFC
 * 1035, 3596, 2782, 3403); a type without a layout here gives one field, "data".
 */
public class DnsRecord extends CloneableObject {

  private String domain = "";
  private int ttl = 0;
  private int recordType = 0;
  private byte[] recordData = new byte[0];
  private Vector names = new Vector();
  private Vector values = new Vector();
  private int fieldIndex = 0;

  public DnsRecord() {
  }

  /** Reads the record data at packet[offset..offset+length); names may point back into packet. */
  public DnsRecord(byte[] packet, int offset, int length, String domain, int ttl, int type) {
    this.domain = domain;
    this.ttl = ttl;
    this.recordType = type;
    recordData = new byte[length];
    System.arraycopy(packet, offset, recordData, 0, length);
    int end = offset + length;
    // A one-element array so name and text can advance the shared read position for the next
    // field.
    int[] at = {offset};
    switch (type) {
      case 1: case 28: // A, AAAA
        StringBuffer address = new StringBuffer();
        for (int i = 0; i < length; i += (type == 1 ? 1 : 2)) {
          if (i > 0) address.append(type == 1 ? '.' : ':');
          address.append(type == 1 ? String.valueOf(packet[offset + i] & 255) : Integer.toHexString(((packet[offset + i] & 255) << 8) | (packet[offset + i + 1] & 255)));
        }
        add("address", address.toString());
        break;
      case 2: add("nsdname", name(packet, at)); break;
      case 3: case 4: add("madname", name(packet, at)); break;
      case 5: add("cname", name(packet, at)); break;
      case 6: // SOA
        add("mname", name(packet, at));
        add("rname", name(packet, at));
        String[] counters = {"serial", "refresh", "retry", "expire", "minimum"};
        // Each counter is a 4-byte big-endian number read at the position right after the two
        // names.
        for (int i = 0; i < counters.length; i++, at[0] += 4) add(counters[i], String.valueOf(number(packet, at[0], 4)));
        break;
      case 7: add("madname", name(packet, at)); break;
      case 8: add("mgmname", name(packet, at)); break;
      case 9: add("newname", name(packet, at)); break;
      case 12: add("ptrdname", name(packet, at)); break;
      case 13: add("cpu", text(packet, at)); add("os", text(packet, at)); break;
      case 14: add("rmailbx", name(packet, at)); add("emailbx", name(packet, at)); break;
      case 15: add("preference", String.valueOf(number(packet, offset, 2))); at[0] += 2; add("exchange", name(packet, at)); break;
      case 16: // TXT: one or more strings
        StringBuffer txt = new StringBuffer();
        while (at[0] < end) txt.append(text(packet, at));
        add("txtdata", txt.toString());
        break;
      case 17: add("mboxdname", name(packet, at)); add("txtdname", name(packet, at)); break;
      case 33: // SRV
        // Priority, weight and port are read at fixed offsets 0, 2 and 4, so the position is moved
        // 6 bytes by hand before the target name.
        add("priority", String.valueOf(number(packet, offset, 2)));
        add("weight", String.valueOf(number(packet, offset + 2, 2)));
        add("port", String.valueOf(number(packet, offset + 4, 2)));
        at[0] += 6;
        add("target", name(packet, at));
        break;
      case 35: // NAPTR
        add("order", String.valueOf(number(packet, offset, 2)));
        add("preference", String.valueOf(number(packet, offset + 2, 2)));
        at[0] += 4;
        add("flags", text(packet, at));
        add("services", text(packet, at));
        add("regexp", text(packet, at));
        add("replacement", name(packet, at));
        break;
      default:
        names.addElement("data");
        values.addElement(recordData.clone());
    }
  }

  private void add(String name, String value) {
    names.addElement(name);
    // Values are stored as bytes in the platform default charset, so getFieldValue gives the same
    // type for parsed and raw fields.
    values.addElement(value.getBytes());
  }

  private static long number(byte[] packet, int at, int size) {
    long n = 0;
    // Big-endian: bytes 01 F4 give 1*256 + 244 = 500.
    for (int i = 0; i < size; i++) n = (n << 8) | (packet[at + i] & 255);
    return n;
  }

  /** A length-prefixed character string. */
  private static String text(byte[] packet, int[] at) {
    int length = packet[at[0]] & 255;
    String s = new String(packet, at[0] + 1, length);
    at[0] += 1 + length;
    return s;
  }

  /** A domain name made of labels, following compression pointers; at moves past it. */
  private static String name(byte[] packet, int[] at) {
    StringBuffer name = new StringBuffer();
    int pos = at[0];
    boolean jumped = false;
    // The hop limit of 128 ends a name whose pointers loop back on themselves.
    for (int hops = 0; pos < packet.length && packet[pos] != 0 && hops < 128; hops++) {
      // A length byte with both top bits set is a pointer; its low 14 bits give the offset in
      // packet to continue from.
      if ((packet[pos] & 192) == 192) {
        // Only the first pointer moves at, to the 2 bytes after it; later labels are read where
        // the pointer leads.
        if (!jumped) at[0] = pos + 2;
        jumped = true;
        pos = ((packet[pos] & 63) << 8) | (packet[pos + 1] & 255);
        continue;
      }
      if (name.length() > 0) name.append('.');
      name.append(new String(packet, pos + 1, packet[pos] & 255));
      pos += 1 + (packet[pos] & 255);
    }
    // Without a pointer, at moves past the zero byte that ends the name.
    if (!jumped) at[0] = pos + 1;
    return name.toString();
  }

  public String getDomain() { return domain; }

  public int getTTL() { return ttl; }

  public int getRecordType() { return recordType; }

  public String getRecordTypeName() {
    String[] known = {"", "A", "NS", "MD", "MF", "CNAME", "SOA", "MB", "MG", "MR", "NULL", "WKS", "PTR", "HINFO", "MINFO", "MX", "TXT", "RP", "AFSDB", "X25", "ISDN", "RT"};
    if (recordType > 0 && recordType < known.length) return known[recordType];
    if (recordType == 28) return "AAAA";
    if (recordType == 33) return "SRV";
    if (recordType == 35) return "NAPTR";
    return "TYPE" + recordType;
  }

  public byte[] getRecordData() { return recordData; }

  public int getFieldCount() { return names.size(); }

  public int getFieldIndex() { return fieldIndex; }

  public void setFieldIndex(int index) {
    if (index < 0 || index >= names.size()) throw new SnppException(201, "Invalid field index (out of range).");
    fieldIndex = index;
  }

  public String getFieldName() { return fieldIndex < names.size() ? (String) names.elementAt(fieldIndex) : ""; }

  public byte[] getFieldValue() { return fieldIndex < values.size() ? (byte[]) values.elementAt(fieldIndex) : new byte[0]; }

  /** The value of the named field, or null when the record has no such field. */
  public byte[] getValue(String field) {
    // Field names are all lowercase, so the lookup ignores case; a null name looks up the empty
    // string and finds nothing.
    int i = names.indexOf(field == null ? "" : field.toLowerCase());
    return i < 0 ? null : (byte[]) values.elementAt(i);
  }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
