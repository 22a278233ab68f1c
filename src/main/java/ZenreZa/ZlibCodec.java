package ZenreZa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
 * Objects of this class can be used to compress and decompress data using ZLIB compression.
 *
 * Each instance keeps one compressor and one decompressor whose state carries over between
 * calls.  Calling those methods from more than one thread will not work.
 */
class ZlibCodec
{
  /**
   * Created lazily on the first deflate call and reused by later calls.
   */
  private ByteArrayOutputStream deflateBuffer = null;
  private GrowableInputStream inflateSource = null;
  private DeflaterStream deflater = null;
  private InflaterStream inflater = null;

  public ZlibCodec() {

  }

  public byte[] deflate(byte[] data) throws SnppException {
      byte[] ret;
      try {
          if (deflateBuffer == null) {
              deflateBuffer = new ByteArrayOutputStream();
              deflater = new DeflaterStream(deflateBuffer);
              // Raw deflate without the zlib header, so the other side must also use the raw
              // format.
              deflater.setNoWrap(true);
          }
          deflater.write(data, 0, data.length);
          // flush so the compressed output of this call is complete
          deflater.flush();
          ret = deflateBuffer.toByteArray();
          // Reset so that the next call returns only its own output.
          deflateBuffer.reset();
      } catch (IOException e) {
          throw new SnppException(e);
      }
      return ret;
  }

  public byte[] inflate(byte[] data) throws SnppException {
      byte[] ret;
      try {
          if (inflateSource == null) {
              // The first chunk creates the stream; later chunks are appended so the decompressor
              // keeps its state.
              inflateSource = new GrowableInputStream(data);
              inflater = new InflaterStream(inflateSource);
              inflater.setNoWrap(true);
              inflater.setIgnoreDictionary(true);
          } else
              inflateSource.append(data, 0, data.length);
          byte[] buf = new byte[2000];
          DataBuffer baos = new DataBuffer();
          int len;
          // Reads until no more output is available; incomplete input yields only what can be
          // decoded so far.
          while ((len = inflater.read(buf, 0, buf.length)) > 0) {
              baos.write(buf, 0, len);
          }
          ret = baos.toByteArray();
      } catch (IOException e) {
          throw new SnppException(e);
      }
      return ret;
  }

  public void close() {
      try {
          if (deflater != null)
              deflater.close();
          if (inflater != null)
              inflater.close();
      } catch (IOException e) {
          throw new SnppException(e);
      }
  }

}
