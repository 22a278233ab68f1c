/*
 * Collects bytes in a backing array that grows to at least double its length when full, with size
 * marking how much of it is in use. Byte, array, range and text appends all end in appendRange,
 * set and setText clear and refill, and getBytes returns a copy trimmed to size.
 */
package ZenreZa;

import java.util.Arrays;

/**
 * A growing byte buffer.
 */
public class DataBuffer {

  /**
   * Only data[0..size) holds content; bytes past size are left over from earlier use or growth.
   */
  private byte[] data = new byte[64];
  private int size = 0;

  public void append(byte b) {
    ensure(size + 1);
    data[size++] = b;
  }

  public DataBuffer append(byte[] bytes) {
    appendRange(bytes, 0, bytes.length);
    return this;
  }

  /** Appends bytes[start..end). */
  public void appendRange(byte[] bytes, int start, int end) {
    ensure(size + end - start);
    System.arraycopy(bytes, start, data, size, end - start);
    size += end - start;
  }

  public void add(byte[] bytes) { append(bytes); }

  public void write(byte[] bytes, int offset, int length) { appendRange(bytes, offset, offset + length); }

  public void setBytes(byte[] bytes) { set(bytes, bytes.length); }

  /** Holds the first length bytes of bytes. */
  public void set(byte[] bytes, int length) {
    clear();
    appendRange(bytes, 0, length);
  }

  /**
   * Keeps the array, so a buffer that grew stays at its larger capacity.
   */
  public void clear() { size = 0; }

  public int size() { return size; }

  public byte[] getBytes() { return Arrays.copyOf(data, size); }

  private void ensure(int capacity) {
    // Growth example: with a 64-byte array and size 10, appending 100 bytes needs 110, so the
    // array becomes max(110, 128) = 128 bytes.
    if (capacity > data.length) data = Arrays.copyOf(data, Math.max(capacity, data.length * 2));
  }

  public String toString() { return Codec.toText(getBytes()); }

  private String charset = "";

  /** The charset that append(String) and setText use; "" is ISO-8859-1. */
  public void setCharset(String charset) { this.charset = charset; }

  public DataBuffer append(String text) { return append(Codec.toBytes(text, charset)); }

  /** Appends the 8 bytes of value, high byte first. */
  public void appendLong(long value) { append(Codec.longToBytes(value, 8)); }

  public void setText(String text) { setBytes(Codec.toBytes(text, charset)); }

  public byte[] toByteArray() { return getBytes(); }

  public void append(byte[] bytes, int offset, int length) { appendRange(bytes, offset, offset + length); }

  /** The first index in data[from..to) where pattern starts; -1 when none. */
  public static int indexOf(byte[] data, byte[] pattern, int from, int to) {
    // Starts at from (a negative from counts as 0) and stops once the pattern would run past to;
    // an empty pattern matches at the start index.
    for (int i = Math.max(from, 0); i + pattern.length <= to; i++) {
      int j = 0;
      while (j < pattern.length && data[i + j] == pattern[j]) j++;
      if (j == pattern.length) return i;
    }
    return -1;
  }
}
