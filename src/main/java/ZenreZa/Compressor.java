package ZenreZa;

/**
 * Deflate (RFC 1951) as a stream of input and output, done by java.util.zip.Deflater; raw, with
 * no zlib header or trailer, as a ZIP entry holds it.
 */
class Compressor {

  /**
   * Each Compressor wraps its own Deflater, so no settings are shared between streams.
   */
  protected final java.util.zip.Deflater deflater;

  Compressor(java.util.zip.Deflater deflater) { this.deflater = deflater; }

  void setInput(byte[] buffer, int offset, int count) { deflater.setInput(buffer, offset, count); }

  /**
   * True once the last input has been taken up; only then may the array given to setInput be
   * refilled or reused.
   */
  boolean needsInput() { return deflater.needsInput(); }

  /** Compressed output into buffer; the number of bytes. */
  int deflate(byte[] buffer, int offset, int count) { return deflater.deflate(buffer, offset, count); }

  /** All the output of what was given so far, the stream left open. */
  int flush(byte[] buffer, int offset, int count) {
    // SYNC_FLUSH ends on a byte boundary, so a reader can decode everything given so far before
    // finish is called.
    return deflater.deflate(buffer, offset, count, java.util.zip.Deflater.SYNC_FLUSH);
  }

  /** No more input comes. */
  void finish() { deflater.finish(); }

  void requestFinish() { finish(); }

  /** The last compressed byte has been taken. */
  boolean isDone() { return deflater.finished(); }

  boolean isFinished() { return isDone(); }
}
