package ZenreZa;

/**
 * The input of Inflater: compressed bytes read least significant bit first.
 */
class BitInput {

  private byte[] window = new byte[0];
  private int start = 0;
  private int end = 0;
  private int buffer = 0;
  private int bitCount = 0;

  /** The next n bits (n up to 16), or -1 while fewer are available; nothing is consumed. */
  public int peekBits(int n) {
    while (bitCount < n) {
      if (start == end) return -1;
      // Each new byte goes above the bits already held, so the stream is read from the least
      // significant bit first.
      buffer |= (window[start++] & 0xff) << bitCount;
      bitCount += 8;
    }
    // With n up to 16, at most 23 bits are held, which fits an int. For example, held bits 1011
    // with n = 2 give 11.
    return buffer & ((1 << n) - 1);
  }

  public void dropBits(int n) {
    buffer >>>= n;
    bitCount -= n;
  }

  /** The next n bits, consumed, or -1 while fewer are available. */
  public int readBits(int n) {
    int value = peekBits(n);
    if (value >= 0) dropBits(n);
    return value;
  }

  /** The next n bits, consumed; code 130 while fewer are available. */
  public int readBitsStrict(int n) throws SnppException {
    int value = readBits(n);
    if (value < 0) throw new SnppException(130, "Out of input");
    return value;
  }

  public int getBits(int n) throws SnppException { return readBitsStrict(n); }

  public void skipToByteBoundary() {
    // This drops the rest of a partly read byte, leaving whole bytes in the buffer.
    dropBits(bitCount & 7);
  }

  public boolean needsInput() { return start == end; }

  /**
   * The count includes whole bytes still held in the bit buffer.
   */
  public int getAvailableBytes() { return end - start + (bitCount >> 3); }

  /** Adds bytes after those not yet read. */
  public void setInput(byte[] bytes, int offset, int length) {
    // The unread bytes are kept in front, so new input continues the same stream.
    byte[] joined = new byte[end - start + length];
    System.arraycopy(window, start, joined, 0, end - start);
    System.arraycopy(bytes, offset, joined, end - start, length);
    window = joined;
    start = 0;
    end = joined.length;
  }

  /** Copies up to length whole bytes from a byte boundary; returns how many. */
  public int copyBytes(byte[] output, int offset, int length) {
    int count = 0;
    // Whole bytes already in the bit buffer come out first, then bytes straight from the window.
    // This assumes a byte boundary.
    while (bitCount >= 8 && count < length) {
      output[offset + count++] = (byte) buffer;
      dropBits(8);
    }
    int n = Math.min(length - count, end - start);
    System.arraycopy(window, start, output, offset + count, n);
    start += n;
    return count + n;
  }
}
