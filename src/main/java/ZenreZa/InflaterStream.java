package ZenreZa;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decompresses what it reads from another stream (zlib, or raw deflate with setNoWrap). read
 * returns 0 when the input so far is used up, so a source that grows can be read on.
 */
class InflaterStream extends InputStream {
  private final InputStream in;
  private final byte[] buf = new byte[2048];
  private boolean noWrap = false;
  private boolean ignoreDictionary = false;
  private Inflater inflater = null;

  public InflaterStream(InputStream in) { this.in = in; }

  /** Before the first read: true expects no zlib header and checksum. */
  public void setNoWrap(boolean noWrap) { this.noWrap = noWrap; }

  /** true: data asking for a preset dictionary ends the stream instead of failing. */
  public void setIgnoreDictionary(boolean ignore) { ignoreDictionary = ignore; }

  public int read() throws IOException {
    byte[] one = new byte[1];
    // A read of 0 bytes (no input yet) shows here as -1, the same as the end.
    return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    // Made on the first read, so setNoWrap only counts before it.
    if (inflater == null) inflater = new Inflater(noWrap);
    try {
      while (true) {
        int n = inflater.inflate(b, off, len);
        // Output left from earlier input is returned before more input is read.
        if (n > 0) return n;
        if (inflater.finished()) return -1;
        if (inflater.needsDictionary()) {
          if (ignoreDictionary) return -1;
          throw new IOException("Preset dictionary needed.");
        }
        // Reads only what is available now. With nothing there it returns 0 and stays usable for
        // data that arrives later.
        int got = in.available() > 0 ? in.read(buf, 0, buf.length) : 0;
        if (got <= 0) return 0;
        inflater.setInput(buf, 0, got);
      }
    } catch (DataFormatException e) {
      // Corrupt data surfaces as an IOException that carries the cause.
      throw new IOException(e.getMessage(), e);
    }
  }

  public void close() throws IOException {
    // Frees the inflater's native memory, then closes the source stream too.
    if (inflater != null) inflater.end();
    in.close();
  }
}
