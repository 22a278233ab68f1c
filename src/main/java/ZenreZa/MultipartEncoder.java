package ZenreZa;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Writes its parts as a multipart/form-data body (RFC 7578) to a file: a FormVar posts its value,
 * another part its data, file or stream, under Content-Disposition: form-data; name="...", with
 * filename="..." where the part has one.
 */
class MultipartEncoder extends MimeEncoder {

  private boolean foldHeaders = true;
  private String outputFile = "";
  private String boundary = "";

  public MultipartEncoder(Object listener, Object owner) {
    super(listener, owner);
  }

  /** false keeps each header on one line however long (the DontFoldHeaders setting). */
  public void setFoldHeaders(boolean fold) { foldHeaders = fold; }

  public void setTransferEncoding(int encoding) { setEncoding(encoding); }

  public void setOutputFile(String path) { outputFile = path; }

  /** The boundary of the body that action 3 wrote. */
  public String getBoundary() { return boundary; }

  /** DontFoldHeaders: "true" or "false" when queried, else set from the value. */
  public String getConfigValue(ConfigAccessor config) {
    if (config.isQuery()) return foldHeaders ? "false" : "true";
    foldHeaders = !config.getBoolean();
    return "";
  }

  /** 3 writes the parts to the output file; 5 clears them. */
  public void setAction(int action) throws SnppException {
    if (action != 3) {
      doAction(action);
      return;
    }
    boundary = "----=_Part_" + Long.toHexString(System.nanoTime()) + Integer.toHexString(getParts().size());
    Vector parts = getParts();
    try (OutputStream out = new FileOutputStream(outputFile)) {
      for (int i = 0; i < parts.size(); i++) {
        MimePart part = (MimePart) parts.elementAt(i);
        String headers = "Content-Disposition: form-data; name=\"" + part.getPartName() + "\""
            + (part.getFilename().length() > 0 ? (foldHeaders ? ";\r\n\t" : "; ") + "filename=\"" + part.getFilename() + "\"" : "") + "\r\n";
        if (part.getContentType().length() > 0)
          headers += "Content-Type: " + part.getContentType() + (part.getContentTypeAttr().length() > 0 ? "; " + part.getContentTypeAttr() : "") + "\r\n";
        out.write(Codec.toBytes("--" + boundary + "\r\n" + headers + part.getHeaders() + "\r\n"));
        InputStream in = part.getDataStream();
        if (in == null && part.getFileName().length() > 0) in = new FileInputStream(part.getFileName());
        if (in != null) {
          try {
            in.transferTo(out);
          } finally {
            in.close();
          }
        } else if (part instanceof FormVar)
          out.write(Codec.toBytes(((FormVar) part).getValue()));
        else
          out.write(part.getDecodedString());
        out.write(Codec.toBytes("\r\n"));
      }
      out.write(Codec.toBytes("--" + boundary + "--\r\n"));
    } catch (IOException e) {
      throw new SnppException(305, "Could not write the form data: " + e.getMessage());
    }
  }
}
