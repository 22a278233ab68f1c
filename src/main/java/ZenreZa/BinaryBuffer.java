/*
 * Builds or reads a big-endian message with one cursor, position, shared by reads and writes.
 * length marks the furthest byte written. A buffer made from bytes reads that array in place,
 * while a new buffer grows as writes pass its capacity.
 */
package ZenreZa;

import java.util.Arrays;

/**
 * A byte buffer written and read at one position: big-endian ints, one-byte values, C strings
 * (ended by a 0 byte) and blocks of bytes with their length before them.
 */
class BinaryBuffer {

  protected byte[] data;
  protected int length;
  protected int position = 0;

  public BinaryBuffer() {
    data = new byte[64];
    length = 0;
  }

  /** Reads the given bytes from their start. */
  public BinaryBuffer(byte[] bytes) {
    data = bytes;
    length = bytes.length;
  }

  public int size() { return length; }

  public byte[] toByteArray() { return Arrays.copyOf(data, length); }

  protected void ensureCapacity(int count) {
    // Grows to at least double the size. For example, a 64-byte array and a 100-byte write at 0
    // grow to max(100, 128) = 128.
    if (position + count > data.length) data = Arrays.copyOf(data, Math.max(position + count, data.length * 2));
  }

  public void write(byte[] array, int offset, int count) {
    ensureCapacity(count);
    System.arraycopy(array, offset, data, position, count);
    position += count;
    // Writing after moving back keeps the larger of the old length and the new position, so length
    // never shrinks.
    length = Math.max(length, position);
  }

  public void writeRaw(byte[] array) { write(array, 0, array.length); }

  public void writeByte(byte b) { write(new byte[] { b }, 0, 1); }

  public void writeInt8(int i) { writeByte((byte) i); }

  public void writeBoolean(boolean b) { writeInt8(b ? 1 : 0); }

  /** Two bytes. */
  public void writeNumber(int i) { write(new byte[] { (byte) (i >> 8), (byte) i }, 0, 2); }

  public void writeInt(int i) { write(new byte[] { (byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i }, 0, 4); }

  /** One byte. */
  public void writeLength(int count) { writeInt8(count); }

  public void writeCString(String s) {
    writeRaw(Codec.toBytes(s));
    writeInt8(0);
  }

  public void writeBlock(byte[] array) {
    writeInt(array.length);
    writeRaw(array);
  }

  public void writeMessage(byte[] message) { writeBlock(message); }

  public byte readByte() { return data[position++]; }

  public boolean readBoolean() { return readByte() != 0; }

  /**
   * Each byte is masked to 0-255 before shifting. For example, 0x01 0xFF gives 511, and 0xFF 0xFF
   * gives -1 after the cast to short.
   */
  public short readShort() { return (short) (((readByte() & 255) << 8) | (readByte() & 255)); }

  /**
   * The low half is masked with 65535 so its sign cannot fill the high half; the high short's sign
   * becomes the int's.
   */
  public int readInt() { return (readShort() << 16) | (readShort() & 65535); }

  public int readLength() { return readByte() & 255; }

  public byte[] readBytes(int count) {
    byte[] bytes = Arrays.copyOfRange(data, position, position + count);
    position += count;
    return bytes;
  }

  public String readCString() {
    int start = position;
    while (position < length && data[position] != 0) position++;
    String s = Codec.toText(Arrays.copyOfRange(data, start, position));
    // Steps past the 0 terminator when there is one; without it, the text runs to length.
    if (position < length) position++;
    return s;
  }

  public byte[] readBlock() { return readBytes(readInt()); }

  public String readMessage() { return Codec.toText(readBlock()); }
}
