package ZenreZa;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * Builds a multipart MIME body from its parts (as FormPoster posts a multipart/form-data form):
 * each part's headers, a blank line and its data between boundary lines. Action 4 encodes the
 * parts, action 5 clears them.
 */
public class MimeEncoder {

  private final Vector parts = new Vector();
  private int encoding = 0;
  private String boundary = "";
  private byte[] message = new byte[0];

  public MimeEncoder(Object owner, Object context) {
  }

  /** The message's own transfer encoding; -1 for none. */
  public void setEncoding(int encoding) { this.encoding = encoding; }

  /** The parts, MimePart objects, in their order. */
  public Vector getParts() { return parts; }

  public String getBoundary() { return boundary; }

  public byte[] getMessage() { return message; }

  public void doAction(int action) throws SnppException {
    if (action == 5) {
      parts.clear();
      message = new byte[0];
    } else if (action == 4) {
      boundary = "boundary" + Long.toHexString(System.nanoTime()) + Integer.toHexString(parts.size());
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (int i = 0; i < parts.size(); i++) {
        MimePart part = (MimePart) parts.elementAt(i);
        out.writeBytes(Codec.toBytes("--" + boundary + "\r\n" + part.getHeaders() + "\r\n"));
        out.writeBytes(part.getDecodedString());
        out.writeBytes(CRLF);
      }
      out.writeBytes(Codec.toBytes("--" + boundary + "--\r\n"));
      message = out.toByteArray();
    }
  }

  private static final byte[] CRLF = {13, 10};
}
