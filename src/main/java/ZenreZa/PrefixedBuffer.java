/*
 * Binary buffer whose first 16 bytes are a zero-filled header, with length-prefixed and keyed
 * blocks written after it.
 */
package ZenreZa;

class PrefixedBuffer extends BinaryBuffer {
  public PrefixedBuffer() {
    super();
    // 16-byte header
    writeInt(0);
    writeInt(0);
    writeInt(0);
    writeInt(0);
  }

  public PrefixedBuffer(byte[] bytes) {
    super(bytes);
    // Reads past the four header integers so the cursor starts at the payload.
    readInt();
    readInt();
    readInt();
    readInt();
  }

  /**
   * The header is left out of the reported size.
   */
  @Override
  public int size() { return length - 16; }

  public boolean hasRemaining() { return position < length; }

  @Override
  public void writeBlock(byte[] array) {
    writeLength(array.length);
    write(array, 0, array.length);
  }

  @Override
  public byte[] readBlock() {
    return readBytes(readLength());
  }

  public void writeKeyedBytes(int key, byte[] array) {
    writeNumber(key);
    writeNumber(array.length);
    write(array, 0, array.length);
  }

  /**
   * Makes room for count bytes and moves the cursor past them without writing.
   */
  public void reserve(int count) {
    ensureCapacity(count);
    position += count;
  }

}
