/*
 * Wraps an input stream and reports a delimiter byte sequence as the value -2, skipping its bytes,
 * so callers can read one delimited section at a time. Data is staged in a buffer that is
 * compacted and refilled from the source, and each refill is followed by findDelimiter, which
 * records where the next delimiter starts. fillLimit stops reads short of the last
 * delimiter.length - 1 buffered bytes until more data arrives, so a delimiter split across a
 * refill is still found whole. readString, readAll and skipToDelimiter drain the stream up to the
 * next delimiter or the end, and getBytesConsumed tracks how far the caller has got.
 */
package ZenreZa;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that stops at a delimiter: once the delimiter is reached, a read
 * returns -2 and the delimiter is skipped.
 */
class DelimitedInputStream extends InputStream {

  private InputStream source;
  private byte[] delimiter;
  private boolean hasMoreInput = true;
  private int bufferCapacity = 20000;
  private int totalFilled = 0;
  private int readPos = 0;
  /**
   * A position past dataEnd means no delimiter is buffered; findDelimiter uses dataEnd + 1 for
   * this.
   */
  private int delimiterPos = bufferCapacity + 1;
  /**
   * Zero at start, so the first single-byte read sees readPos >= fillLimit and fills the buffer.
   */
  private int fillLimit = 0;
  private int dataEnd = 0;
  private byte[] buffer = new byte[bufferCapacity];
  IOException ioError = null;
  private boolean delimiterFound = false;

  DelimitedInputStream(InputStream source, byte[] delimiter) {
    this.source = source;
    this.delimiter = delimiter;
  }

  private void findDelimiter() {
    // Bytes at or after fillLimit are too few to hold a whole delimiter, so reads refill before
    // using them; with dataEnd 100 and a 2-byte delimiter, fillLimit is 99.
    fillLimit = dataEnd - delimiter.length + 1;
    int delim = DataBuffer.indexOf(buffer, delimiter, readPos, dataEnd);
    delimiterPos = delim == -1 ? dataEnd + 1 : delim;
  }

  void setDelimiter(byte[] value) {
    delimiterFound = false;
    delimiter = value;

    // Refills first when fewer bytes than the new delimiter remain, so the search below can see a
    // whole delimiter.
    if (readPos + delimiter.length > dataEnd)
      fillBuffer();

    findDelimiter();
  }

  private void fillBuffer() {
    int remaining = dataEnd - readPos;
    // Moves the unread bytes to the front, which makes an earlier delimiterPos stale; this is why
    // every caller runs findDelimiter afterwards.
    System.arraycopy(buffer, readPos, buffer, 0, remaining);
    fillLimit -= readPos;
    readPos = 0;
    try {

      // Reads once into the free tail; a short read is enough because callers check again and
      // recurse.
      int val = source.read(buffer, remaining, bufferCapacity - remaining);
      hasMoreInput = (val != -1);
      if (!hasMoreInput)
        val = 0;
      dataEnd = remaining + val;
      totalFilled += val;
    }
    catch (IOException ex) {
      // The error is stored here and thrown by the next read call.
      ioError = ex;
    }
  }

  /**
   * Replaces the buffer with one of exactly minSize bytes so one request plus a delimiter fits;
   * the new size also becomes the refill size for later fillBuffer calls.
   */
  private void resizeBuffer(int minSize) {
    int remaining = dataEnd - readPos;
    byte[] oldbuf = buffer;
    bufferCapacity = minSize;
    buffer = new byte[minSize];
    System.arraycopy(oldbuf, readPos, buffer, 0, remaining);
    readPos = 0;
    try {
      int val = source.read(buffer, remaining, minSize - remaining);
      hasMoreInput = (val != -1);
      if (!hasMoreInput)
        val = 0;
      dataEnd = remaining + val;
      totalFilled += val;
    }
    catch (IOException ex) {
      ioError = ex;
    }
  }


  public int read() throws IOException {
    if (ioError != null)
      throw ioError;

    // After the source is exhausted, buffered bytes are returned one at a time without delimiter
    // checks, then -1.
    if (!hasMoreInput) {
      byte[] buf = null;
      int b = -1;
      if (readPos < dataEnd) {
        buf = buffer;
        // The byte is masked to 0-255, so data bytes never read as -1 or -2.
        b = buf[readPos++] & 0xff;
      }
      return b;
    }

    // At the delimiter, skip its bytes, search for the next one and signal -2.
    if (readPos == delimiterPos) {
      readPos += delimiter.length;
      findDelimiter();
      delimiterFound = true;
      return -2;
    }
    else if (readPos >= fillLimit) {
      fillBuffer();
      findDelimiter();
      return read();
    }

    byte[] buf = buffer;
    return buf[readPos++] & 0xff;
  }

  public int read(byte[] buf, int start, int size) throws IOException {
    if (ioError != null)
      throw ioError;

    if (!hasMoreInput) {
      if (size >= dataEnd - readPos)
        size = dataEnd - readPos;

      if (size == 0)
        return -1;

      System.arraycopy(buffer, readPos, buf, start, size);
      readPos += size;
      return size;
    }

    if (readPos == delimiterPos) {
      readPos += delimiter.length;
      findDelimiter();
      delimiterFound = true;
      return -2;
    }

    // The request ends before the delimiter, or none is buffered. Example: readPos 2, size 8,
    // delimiter at 6 and dataEnd 10 fails this test, so the else branch copies 4 bytes and stops
    // at 6; the next call returns -2 and moves readPos to 8.
    if (readPos + size < delimiterPos || delimiterPos >= dataEnd) {
      // Too few buffered bytes for the request plus a possible delimiter: resize the buffer and
      // retry.
      if (readPos + size + delimiter.length > dataEnd) {
        resizeBuffer(size + delimiter.length);
        findDelimiter();
        return read(buf, start, size);
      }
      if (readPos + size > fillLimit) {
        fillBuffer();
        findDelimiter();
        return read(buf, start, size);
      }
      System.arraycopy(buffer, readPos, buf, start, size);
      readPos += size;
      return size;
    }
    else {
      // Copies only up to the delimiter and stops on it, so the following call reports -2.
      int bytesRead = delimiterPos - readPos;
      System.arraycopy(buffer, readPos, buf, start, bytesRead);
      readPos = delimiterPos;
      return bytesRead;
    }
  }

  String readString(TextCodec codec) throws SnppException {
    byte[] buf = new byte[20000];
    DataBuffer out = new DataBuffer();
    int bytesRead = -1;
    try {
      // read(byte[]) goes through read(buf, 0, length); the loop ends on -1 at end of input or -2
      // at the delimiter.
      while ((bytesRead = read(buf)) >= 0) {
        out.append(buf, 0, bytesRead);
      }
    }
    catch (IOException ex) {
        throw new SnppException(ex);
    }
    return codec.decode(out.toByteArray());
  }

  byte[] readAll() throws SnppException {
    byte[] buf = new byte[20000];
    DataBuffer out = new DataBuffer();
    int bytesRead = -1;
    try {
      while ((bytesRead = read(buf)) >= 0) {
        out.append(buf, 0, bytesRead);
      }
    }
    catch (IOException ex) {
        throw new SnppException(ex);
    }
    return out.toByteArray();
  }

  long getBytesConsumed() {
    // Bytes taken from the source minus those still unread in the buffer: with 500 read and 120
    // buffered, 380. Skipped delimiter bytes count as consumed.
    return totalFilled - (dataEnd - readPos);
  }

  long getBytesRead() {
    return totalFilled;
  }

  boolean skipToDelimiter() throws SnppException {
    byte[] buf = new byte[20000];
    int bytesRead = -1;
    try {
      while ((bytesRead = read(buf)) >= 0);
    }
    catch (IOException ex) {
      throw new SnppException(305, "Could not read file.");
    }
    // True when draining stopped at a delimiter, false when it hit end of input.
    return (bytesRead == -2);
  }

  public void close() throws IOException {
    source.close();
  }
}
