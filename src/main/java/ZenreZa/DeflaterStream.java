package ZenreZa;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * Compresses what is written to it (zlib, or raw deflate with setNoWrap) onto another stream;
 * flush ends each piece on a byte boundary so the other side can decode all written so far.
 */
class DeflaterStream extends OutputStream {
  private final OutputStream out;
  private final byte[] buf = new byte[2048];
  private boolean noWrap = false;
  private Deflater deflater = null;

  public DeflaterStream(OutputStream out) { this.out = out; }

  /** Before the first write: true leaves out the zlib header and checksum. */
  public void setNoWrap(boolean noWrap) { this.noWrap = noWrap; }

  private Deflater deflater() {
    // Created on first use, so a setNoWrap call made before the first write still takes effect.
    if (deflater == null) deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, noWrap);
    return deflater;
  }

  public void write(int b) throws IOException { write(new byte[] {(byte) b}, 0, 1); }

  public void write(byte[] b, int off, int len) throws IOException {
    // Drains until the deflater has taken all input. Compressed bytes may still sit inside it
    // until flush or close.
    deflater().setInput(b, off, len);
    while (!deflater.needsInput()) drain(Deflater.NO_FLUSH);
  }

  private int drain(int mode) throws IOException {
    int n = deflater().deflate(buf, 0, buf.length, mode);
    out.write(buf, 0, n);
    return n;
  }

  /**
   * SYNC_FLUSH repeats while it fills buf, because a full buffer may mean more output is pending.
   */
  public void flush() throws IOException {
    while (drain(Deflater.SYNC_FLUSH) == buf.length);
    out.flush();
  }

  public void close() throws IOException {
    // Drains to the end of the stream; end then frees the deflater's native memory.
    deflater().finish();
    while (!deflater.finished()) drain(Deflater.NO_FLUSH);
    deflater.end();
    out.close();
  }
}
