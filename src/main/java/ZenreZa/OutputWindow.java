package ZenreZa;

/**
 * The sliding window of Inflater: decoded bytes wait here until copied out and stay reachable for
 * back-references.
 */
class OutputWindow {

  private final byte[] window;
  private final int mask;
  private int end = 0;
  private int filled = 0;

  /** size is a power of two. */
  public OutputWindow(int size) {
    window = new byte[size];
    mask = size - 1;
  }

  public void write(int value) {
    window[end] = (byte) value;
    end = (end + 1) & mask;
    filled++;
  }

  /** Copies length bytes from distance bytes back. */
  public void repeat(int length, int distance) {
    for (int i = 0; i < length; i++) write(window[(end - distance) & mask]);
  }

  /** Copies up to length bytes of a stored block from the input; returns how many. */
  public int copyStored(BitInput input, int length) {
    length = Math.min(Math.min(length, window.length - filled), input.getAvailableBytes());
    byte[] bytes = new byte[length];
    int n = input.copyBytes(bytes, 0, length);
    for (int i = 0; i < n; i++) write(bytes[i]);
    return n;
  }

  public int getFreeSpace() { return window.length - filled; }

  public int getAvailable() { return filled; }

  /** Moves up to length of the waiting bytes to output; returns how many. */
  public int copyOutput(byte[] output, int offset, int length) {
    int n = Math.min(length, filled);
    int from = (end - filled) & mask;
    for (int i = 0; i < n; i++) output[offset + i] = window[(from + i) & mask];
    filled -= n;
    return n;
  }
}
