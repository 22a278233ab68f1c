package ZenreZa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Vector;

/**
 * Builds a multipart/mixed MIME body (RFC 2045, 2046) from its parts (MimePart), each with its
 * data in memory, in a file or in a stream, in its transfer encoding (0 7bit, 1
 * quoted-printable, 2 base64, 3 8bit, 4 binary). getBoundary gives the message headers that go
 * with the body. doAction 4 encodes the parts as a form posts them (each part's own headers, a
 * blank line and its data; getMessage holds the body and getBoundary the boundary alone), action 5
 * clears them.
 */
public class MimeEncoder {

  /**
   * Indexed by transfer encodings 0-4; any other value throws in headers.
   */
  private static final String[] encodings = {"7bit", "quoted-printable", "base64", "8bit", "binary"};
  private final Vector parts = new Vector();
  private int bufferSize = 4096;
  private OutputStream output = null;
  private String boundary = "";
  /** What getBoundary gives: the message headers after encode, the boundary after doAction 4. */
  private String boundaryText = "";
  private byte[] encodedData = new byte[0];
  private int encoding = 0;
  private byte[] message = new byte[0];

  public MimeEncoder(Object listener, Object owner) {
  }

  public void setBufferSize(int bufferSize) { this.bufferSize = bufferSize; }

  /** The message's own transfer encoding; -1 for none. */
  public void setEncoding(int encoding) { this.encoding = encoding; }

  public Vector getParts() { return parts; }

  /** Keeps the first count parts. */
  public void setPartCount(int count) {
    // Shrinks from the end, or grows with empty parts.
    if (count < parts.size()) parts.setSize(count);
    while (parts.size() < count) parts.add(new MimePart());
  }

  public void setOutputStream(OutputStream output) { this.output = output; }

  private MimePart part(int index) { return (MimePart) parts.get(index); }

  public byte[] getPartData(int index) { return part(index).getDecodedString(); }

  public void setPartData(int index, byte[] data) { part(index).setDecodedString(data); }

  public void setPartEncoding(int index, int encoding) { part(index).setEncoding(encoding); }

  public void setPartContentType(int index, String type) { part(index).setContentType(type); }

  public void setPartContentTypeAttributes(int index, String attributes) { part(index).setContentTypeAttr(attributes); }

  /** The MIME headers of the message that the last encode built; the boundary after doAction 4. */
  public String getBoundary() { return boundaryText; }

  public byte[] getEncodedData() { return encodedData; }

  public byte[] getMessage() { return message; }

  public void doAction(int action) throws SnppException {
    if (action == 5) {
      parts.clear();
      message = new byte[0];
    } else if (action == 4) {
      // A fresh boundary on each call, from nanoTime and the part count.
      boundary = "boundary" + Long.toHexString(System.nanoTime()) + Integer.toHexString(parts.size());
      boundaryText = boundary;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (int i = 0; i < parts.size(); i++) {
        MimePart part = part(i);
        // Form mode writes each part's own headers and raw data. No transfer encoding is applied,
        // and no file or stream is read.
        out.writeBytes(Codec.toBytes("--" + boundary + "\r\n" + part.getHeaders() + "\r\n"));
        out.writeBytes(part.getDecodedString());
        // The CRLF before the next delimiter belongs to the delimiter (RFC 2046), so it follows
        // each part's data.
        out.writeBytes(CRLF);
      }
      // The closing delimiter ends with two extra dashes.
      out.writeBytes(Codec.toBytes("--" + boundary + "--\r\n"));
      message = out.toByteArray();
    }
  }

  private static final byte[] CRLF = {13, 10};

  public void encode() throws SnppException {
    encode(0);
  }

  /** Mode 3 writes the body to the output stream and closes it; else getEncodedData holds it. */
  public void encode(int mode) throws SnppException {
    // A new boundary on each encode. nanoTime and the identity hash keep it distinct per call and
    // per encoder.
    boundary = "----=_NextPart_" + Long.toHexString(System.nanoTime()) + "_" + Integer.toHexString(System.identityHashCode(this));
    ByteArrayOutputStream memory = new ByteArrayOutputStream();
    // Mode 3 streams to the caller's output, so encodedData then ends empty.
    OutputStream out = mode == 3 ? output : memory;
    try {
      for (int i = 0; i < parts.size(); i++) {
        MimePart part = part(i);
        out.write(Codec.convert("--" + boundary + "\r\n" + headers(part) + "\r\n"));
        writeData(part, out);
        out.write(Codec.convert("\r\n"));
      }
      out.write(Codec.convert("--" + boundary + "--\r\n"));
      // Only mode 3 closes its stream.
      if (mode == 3) out.close();
    } catch (IOException e) {
      // Any I/O error, whether reading a part or writing the body, is reported as code 305.
      throw new SnppException(305, "Could not read file. " + e.getMessage());
    }
    encodedData = memory.toByteArray();
    // Set only after the whole body was written, so a failed encode keeps the last headers.
    boundaryText = "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"" + boundary + "\"\r\n";
  }

  private String headers(MimePart part) {
    String file = part.getFileName();
    // An explicit filename wins, then the last name of the file path. With neither, the part gets
    // no name.
    String filename = part.getFilename().length() > 0 ? part.getFilename() : file.length() > 0 ? new File(file).getName() : "";
    // The default type is octet-stream for a named part, text/plain otherwise.
    String type = part.getContentType().length() > 0 ? part.getContentType() : filename.length() > 0 ? "application/octet-stream" : "text/plain";
    String attributes = part.getContentTypeAttr().length() > 0 ? "; " + part.getContentTypeAttr() : "";
    String headers = "Content-Type: " + type + attributes + (filename.length() > 0 ? "; name=\"" + filename + "\"" : "") + "\r\n"
        + "Content-Transfer-Encoding: " + encodings[part.getEncoding()] + "\r\n";
    // A named part defaults to attachment. An unnamed one gets no disposition header unless one is
    // set.
    String disposition = part.getContentDisposition().length() > 0 ? part.getContentDisposition() : filename.length() > 0 ? "attachment" : "";
    if (disposition.length() > 0) headers += "Content-Disposition: " + disposition + (filename.length() > 0 ? "; filename=\"" + filename + "\"" : "") + "\r\n";
    // The part's own headers come last and may repeat one already written above.
    return headers + part.getHeaders();
  }

  private void writeData(MimePart part, OutputStream out) throws IOException {
    InputStream in = part.getDataStream();
    byte[] data = part.getDecodedString();
    // A stream or file replaces the in-memory data, and the stream wins over the file.
    if (in != null || part.getFileName().length() > 0) {
      ByteArrayOutputStream read = new ByteArrayOutputStream();
      if (in == null) in = new FileInputStream(part.getFileName());
      try {
        byte[] buffer = new byte[bufferSize];
        // Reading stops at the first read that returns 0 or less.
        for (int n; (n = in.read(buffer)) > 0; ) read.write(buffer, 0, n);
      } finally {
        // The stream is closed even when the caller supplied it.
        in.close();
      }
      data = read.toByteArray();
    }
    switch (part.getEncoding()) {
      case 1: out.write(Codec.convert(quotedPrintable(data))); break;
      case 2: out.write(Base64.getMimeEncoder().encode(data)); break;
      // 7bit, 8bit and binary write the bytes unchanged.
      default: out.write(data);
    }
  }

  /** RFC 2045 6.7: line breaks kept as CRLF, lines at most 76 characters. */
  private static String quotedPrintable(byte[] data) {
    StringBuilder text = new StringBuilder();
    int column = 0;
    for (int i = 0; i < data.length; i++) {
      int b = data[i] & 255;
      // A CR before an LF is skipped and the LF writes CRLF, so both CRLF and a lone LF come out
      // as CRLF.
      if (b == '\r' && i + 1 < data.length && data[i + 1] == '\n') continue;
      if (b == '\n') {
        text.append("\r\n");
        column = 0;
        continue;
      }
      // Space or tab right before a line end is encoded, because a trailing space or tab would not
      // survive transport.
      boolean lineEnd = i + 1 == data.length || data[i + 1] == '\n' || data[i + 1] == '\r';
      // Printable ASCII other than '=' stays literal; everything else becomes =XX, e.g. byte 233
      // becomes =E9.
      String c = (b >= 33 && b <= 126 && b != '=') || ((b == ' ' || b == '\t') && !lineEnd) ? String.valueOf((char) b) : String.format("=%02X", b);
      // 75 leaves room for the '=' of the soft break, keeping every line within 76 characters.
      if (column + c.length() > 75) {
        text.append("=\r\n");
        column = 0;
      }
      text.append(c);
      column += c.length();
    }
    return text.toString();
  }
}
