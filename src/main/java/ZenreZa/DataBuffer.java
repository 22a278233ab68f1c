package ZenreZa;

import java.util.Arrays;

/**
 * A growing byte buffer.
 */
public class DataBuffer {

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

  public void clear() { size = 0; }

  public int size() { return size; }

  public byte[] getBytes() { return Arrays.copyOf(data, size); }

  private void ensure(int capacity) {
    if (capacity > data.length) data = Arrays.copyOf(data, Math.max(capacity, data.length * 2));
  }

  public String toString() { return Codec.toText(getBytes()); }
}
