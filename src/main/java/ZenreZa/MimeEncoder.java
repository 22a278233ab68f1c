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
 * with the body.
 */
public class MimeEncoder {

  private static final String[] encodings = {"7bit", "quoted-printable", "base64", "8bit", "binary"};
  private final Vector parts = new Vector();
  private int bufferSize = 4096;
  private OutputStream output = null;
  private String boundary = "";
  private byte[] encodedData = new byte[0];

  public MimeEncoder(Object listener, Object owner) {
  }

  public void setBufferSize(int bufferSize) { this.bufferSize = bufferSize; }

  public Vector getParts() { return parts; }

  /** Keeps the first count parts. */
  public void setPartCount(int count) { parts.setSize(count); }

  public void setOutputStream(OutputStream output) { this.output = output; }

  private MimePart part(int index) { return (MimePart) parts.get(index); }

  public byte[] getPartData(int index) { return part(index).getDecodedString(); }

  public void setPartData(int index, byte[] data) { part(index).setDecodedString(data); }

  public void setPartEncoding(int index, int encoding) { part(index).setEncoding(encoding); }

  public void setPartContentType(int index, String type) { part(index).setContentType(type); }

  public void setPartContentTypeAttributes(int index, String attributes) { part(index).setContentTypeAttr(attributes); }

  /** The MIME headers of the message that the last encode built. */
  public String getBoundary() {
    return "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"" + boundary + "\"\r\n";
  }

  public byte[] getEncodedData() { return encodedData; }

  public void encode() throws SnppException {
    encode(0);
  }

  /** Mode 3 writes the body to the output stream and closes it; else getEncodedData holds it. */
  public void encode(int mode) throws SnppException {
    boundary = "----=_NextPart_" + Long.toHexString(System.nanoTime()) + "_" + Integer.toHexString(System.identityHashCode(this));
    ByteArrayOutputStream memory = new ByteArrayOutputStream();
    OutputStream out = mode == 3 ? output : memory;
    try {
      for (int i = 0; i < parts.size(); i++) {
        MimePart part = part(i);
        out.write(Codec.convert("--" + boundary + "\r\n" + headers(part) + "\r\n"));
        writeData(part, out);
        out.write(Codec.convert("\r\n"));
      }
      out.write(Codec.convert("--" + boundary + "--\r\n"));
      if (mode == 3) out.close();
    } catch (IOException e) {
      throw new SnppException(305, "Could not read file. " + e.getMessage());
    }
    encodedData = memory.toByteArray();
  }

  private String headers(MimePart part) {
    String file = part.getFileName();
    String filename = part.getFilename().length() > 0 ? part.getFilename() : file.length() > 0 ? new File(file).getName() : "";
    String type = part.getContentType().length() > 0 ? part.getContentType() : filename.length() > 0 ? "application/octet-stream" : "text/plain";
    String attributes = part.getContentTypeAttr().length() > 0 ? "; " + part.getContentTypeAttr() : "";
    String headers = "Content-Type: " + type + attributes + (filename.length() > 0 ? "; name=\"" + filename + "\"" : "") + "\r\n"
        + "Content-Transfer-Encoding: " + encodings[part.getEncoding()] + "\r\n";
    String disposition = part.getContentDisposition().length() > 0 ? part.getContentDisposition() : filename.length() > 0 ? "attachment" : "";
    if (disposition.length() > 0) headers += "Content-Disposition: " + disposition + (filename.length() > 0 ? "; filename=\"" + filename + "\"" : "") + "\r\n";
    return headers + part.getHeaders();
  }

  private void writeData(MimePart part, OutputStream out) throws IOException {
    InputStream in = part.getDataStream();
    byte[] data = part.getDecodedString();
    if (in != null || part.getFileName().length() > 0) {
      ByteArrayOutputStream read = new ByteArrayOutputStream();
      if (in == null) in = new FileInputStream(part.getFileName());
      try {
        byte[] buffer = new byte[bufferSize];
        for (int n; (n = in.read(buffer)) > 0; ) read.write(buffer, 0, n);
      } finally {
        in.close();
      }
      data = read.toByteArray();
    }
    switch (part.getEncoding()) {
      case 1: out.write(Codec.convert(quotedPrintable(data))); break;
      case 2: out.write(Base64.getMimeEncoder().encode(data)); break;
      default: out.write(data);
    }
  }

  /** RFC 2045 6.7: line breaks kept as CRLF, lines at most 76 characters. */
  private static String quotedPrintable(byte[] data) {
    StringBuilder text = new StringBuilder();
    int column = 0;
    for (int i = 0; i < data.length; i++) {
      int b = data[i] & 255;
      if (b == '\r' && i + 1 < data.length && data[i + 1] == '\n') continue;
      if (b == '\n') {
        text.append("\r\n");
        column = 0;
        continue;
      }
      boolean lineEnd = i + 1 == data.length || data[i + 1] == '\n' || data[i + 1] == '\r';
      String c = (b >= 33 && b <= 126 && b != '=') || ((b == ' ' || b == '\t') && !lineEnd) ? String.valueOf((char) b) : String.format("=%02X", b);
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
