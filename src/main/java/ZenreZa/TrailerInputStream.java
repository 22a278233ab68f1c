/*
 * Reads compressed data from a source stream and returns the Inflater's output. Whenever the
 * Inflater needs input, read calls fill to pull raw chunks into readBuffer. read also updates an
 * optional checksum with each output chunk, and close compares it with checksumSize when that is
 * non-zero. readFooter takes trailing bytes first from the Inflater's leftover output, then
 * straight from the source.
 */
package ZenreZa;

import java.io.IOException;
import java.io.InputStream;

public class TrailerInputStream extends InputStream {
  public TrailerInputStream(InputStream source) {
    this.source = source;
    buffer = new Inflater();
    lastRead = 0;
    readBuffer = new byte[4096];
    closed = false;
  }

  public TrailerInputStream(InputStream source, Inflater buffer, int bufSize) {
    this.source = source;
    this.buffer = buffer;
    lastRead = 0;
    readBuffer = new byte[bufSize];
    // A checksumSize of 0 skips the checksum comparison in close.
    checksumSize = 0;
    closed = false;
  }

  public void setCloseUnderlying(boolean value) { closeUnderlying = value; }

  @Override
  public int available() throws IOException {
    if (closed) throw new IOException("Input stream was already closed.");
    boolean hasData = !buffer.isFinished();
    // Returns 1 until the Inflater finishes and 0 after; it is a signal, not a byte count.
    if (hasData) return 1; else return 0;
  }

  @Override
  public void close() throws IOException {
    // Closing twice does nothing. The checksum is checked before the source is closed, and the
    // source is closed only when closeUnderlying is set.
    if (closed) return;

    if ((checksumSize != 0) && (checksum != null)) {
      if (checksumSize != checksum.getValue()) {
        throw new SnppException(127, "The CRC checksum is incorrect.");
      }
    }

    // onClose runs only when the compressed data was fully inflated.
    if (buffer.isFinished()) onClose();
    if (closeUnderlying) source.close();
    closed  = true;
  }

  protected int fill() throws IOException {
    lastRead = source.read(readBuffer, 0, readBuffer.length);
    bytesRead += lastRead;

    // At the end of the source the Inflater is told the input ended early; otherwise the chunk
    // becomes its input.
    if (lastRead < 0) {
      buffer.failEndsEarly();
    }
    else if (lastRead > -1) {
      buffer.setInput(readBuffer, 0, lastRead);
    }

    return lastRead;
  }

  @Override
  public int read() throws IOException {
    int result = read(byteBuffer, 0, 1);
    if (result > 0)
      return byteBuffer[0] & 255;
    else return -1;
  }

  @Override
  public int read(byte[] buf, int offset, int count) throws IOException {
    int total = 0;

    if (closed) throw new IOException("Input stream was already closed.");
    if ((offset < 0) || (offset + count > buf.length))
      throw new ArrayIndexOutOfBoundsException("Array index out of bounds.");

    // A finished Inflater gives -1, and one that needs input is refilled; in non-blocking mode an
    // empty fill returns 0. An Inflater that is neither finished nor needing input, yet produces
    // nothing, is error 199.
    while (total <= 0) {
      total = buffer.inflate(buf, offset, count);
      if (checksum != null) checksum.update(buf, offset, total);

      if (total <= 0) {
        if (buffer.isFinished()) return -1;
        else if (buffer.needsInput()) {
          try {
            int bytesFilled = fill();
            if ((bytesFilled == 0) && nonBlocking) return 0;
          } catch (SnppException e) {
            if (total > 0) return total;
            else throw e;
          }
        } else throw new SnppException(199, "Internal error.");
      }
    }

    return total;
  }

  @Override
  public long skip(long count) throws IOException {
    byte[] skipBuffer = new byte[1000];
    long total = count;
    while (total > 0) {
      // skip(2500) reads 1000, 1000 and then 500 into the scratch buffer; an early end returns the
      // count actually skipped.
      int next = read(skipBuffer, 0, (int)((total > 1000) ? 1000 : total));
      if (next <= 0) return count - total;
      total -= next;
    }

    return count;
  }

  protected void onClose() throws IOException { }

  public void setNonBlocking(boolean value) { nonBlocking = value; }

  protected byte[] readFooter(int footerSize) throws SnppException {
    byte[] ret = new byte[footerSize];
    // Example: for an 8-byte footer with 3 bytes left in the Inflater, those 3 are copied and 5
    // more come from the source. An end of stream or an IOException there gives error 127.
    byte[] temp = buffer.getOutput(footerSize);
    System.arraycopy(temp, 0, ret, 0, temp.length);

    if (temp.length < footerSize) {
      try {
        for (int i = temp.length; i < footerSize; i++) {
          int b = source.read();
          bytesRead++;
          if (b == -1)
            throw new SnppException(127, "The footer is truncated or absent.");
          ret[i] = (byte)b;
        }
      }
      catch (IOException e) { throw new SnppException(127, "The footer is truncated or absent."); }
    }
    return ret;
  }

  protected long bytesRead = 0;
  protected java.util.zip.Checksum checksum = null;
  int checksumSize = 0;

  private byte[] byteBuffer = new byte[1];

  protected InputStream source;
  protected Inflater buffer;
  protected int lastRead;
  protected byte[] readBuffer;
  protected boolean closed;
  protected boolean closeUnderlying = false;
  private boolean nonBlocking = false;
}
