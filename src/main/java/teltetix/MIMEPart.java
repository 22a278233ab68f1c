package teltetix;

import ZenreZa.MimePartData;
import ZenreZa.SnppException;

import java.io.InputStream;
import java.io.OutputStream;

// Represents a part in a MIME message.

public class MIMEPart implements Cloneable {

  /**
   * Content-Transfer-Encoding: 7bit
   */
  public static final int pe7Bit = 0;
  /**
   * Content-Transfer-Encoding: quoted-printable
   */
  public static final int peQuotedPrintable = 1;
  /**
   * Content-Transfer-Encoding: base64
   */
  public static final int peBase64 = 2;
  /**
   * Content-Transfer-Encoding: 8bit
   */
  public static final int pe8Bit = 3;
  /**
   * Content-Transfer-Encoding: binary
   */
  public static final int peBinary = 4;

  /**
   * Every public accessor forwards to this object. Each constructor sets it, so it is non-null
   * afterwards unless the package-private constructor is given null.
   */
  private MimePartData delegate = null;

  /**
   * Package-private so the list classes can unwrap a part into the MimePartData they store.
   */
  MimePartData getDelegate() {
    return delegate;
  }

  /**
   * A ContentDisposition value, such as attachment or inline.
   *
   */
  public String getContentDisposition() {
    return delegate.getContentDisposition();
  }

  /**
   * A ContentDisposition value, such as attachment or inline.
   *
   */
  public void setContentDisposition(String ContentDisposition) throws TelteTixException {
    // Setters turn SnppException into TelteTixException, so callers only ever catch one checked
    // type; the original exception is passed to the constructor.
    try {
      delegate.setContentDisposition(ContentDisposition);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Attributes of the Content-Disposition header.
   *
   */
  public String getContentDispositionAttr() {
    return delegate.getContentDispositionAttr();
  }

  /**
   * Attributes of the Content-Disposition header.
   *
   */
  public void setContentDispositionAttr(String ContentDispositionAttr) throws TelteTixException {
    try {
      delegate.setContentDispositionAttr(ContentDispositionAttr);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * A custom Content-ID for the MIME part.
   *
   */
  public String getContentId() {
    return delegate.getContentId();
  }

  /**
   * A custom Content-ID for the MIME part.
   *
   */
  public void setContentId(String ContentId) throws TelteTixException {
    try {
      delegate.setContentId(ContentId);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The MIME type of the part.
   *
   */
  public String getContentType() {
    return delegate.getContentType();
  }

  /**
   * The MIME type of the part.
   *
   */
  public void setContentType(String ContentType) throws TelteTixException {
    try {
      delegate.setContentType(ContentType);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Attributes of the Content-Type header.
   *
   */
  public String getContentTypeAttr() {
    return delegate.getContentTypeAttr();
  }

  /**
   * Attributes of the Content-Type header.
   *
   */
  public void setContentTypeAttr(String ContentTypeAttr) throws TelteTixException {
    try {
      delegate.setContentTypeAttr(ContentTypeAttr);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * If a file is specified, the data is read from the file referred to.
   *
   */
  public String getDecodedFile() {
    return delegate.getDecodedFile();
  }

  /**
   * If a file is specified, the data is read from the file referred to.
   *
   */
  public void setDecodedFile(String DecodedFile) throws TelteTixException {
    try {
      delegate.setDecodedFile(DecodedFile);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * If set, the data is read directly from this property.
   *
   */
  public byte[] getDecodedString() {
    return delegate.getDecodedString();
  }

  /**
   * If set, the data is read directly from this property.
   *
   */
  public void setDecodedString(byte[] DecodedString) throws TelteTixException {
    try {
      // The array is copied before it is handed over, so later writes to the caller's array do not
      // change the part. A null array passes through as null.
      delegate.setDecodedString(DecodedString != null ? DecodedString.clone() : null);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * If set, the data is read directly from this property.
   *
   */
  public void setDecodedString(byte[] DecodedString, int DecodedStringLength, int DecodedStringOffset) throws TelteTixException {
    try {
      // Unlike the one-argument overload, this passes the caller's array without copying. Note the
      // argument order: length comes before offset.
      delegate.setDecodedString(DecodedString, DecodedStringLength, DecodedStringOffset);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * If set, the data is read directly from this property.
   *
   */
  public void setDecodedString(String DecodedString) throws TelteTixException {
    try {
      // Converts with the platform default charset. A null string throws NullPointerException
      // before the delegate is reached.
      delegate.setDecodedString(DecodedString.getBytes());
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The type of content-transfer-encoding to apply to the part.
   *
   */
  public int getEncoding() {
    return delegate.getEncoding();
  }

  /**
   * The type of content-transfer-encoding to apply to the part.
   *
   */
  public void setEncoding(int Encoding) throws TelteTixException {
    try {
      delegate.setEncoding(Encoding);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The filename of the part.
   *
   */
  public String getFilename() {
    return delegate.getFilename();
  }

  /**
   * The filename of the part.
   *
   */
  public void setFilename(String Filename) throws TelteTixException {
    try {
      delegate.setFilename(Filename);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * Part headers as a single string, separated by newlines (CRLFs).
   *
   */
  public String getHeaders() {
    return delegate.getHeaders();
  }

  /**
   * Part headers as a single string, separated by newlines (CRLFs).
   *
   */
  public void setHeaders(String Headers) throws TelteTixException {
    try {
      delegate.setHeaders(Headers);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The name of the MIME part (Content-Type: name).
   *
   */
  public String getName() {
    return delegate.getName();
  }

  /**
   * The name of the MIME part (Content-Type: name).
   *
   */
  public void setName(String Name) throws TelteTixException {
    try {
      delegate.setName(Name);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The <code>InputStream</code> for this part
   *
   */
  public InputStream getPartInputStream() {
    return delegate.getPartInputStream();
  }

  /**
   * The <code>InputStream</code> for this part
   *
   */
  public void setPartInputStream(InputStream s) throws TelteTixException {
    try {
      delegate.setPartInputStream(s);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The <code>OutputStream</code> for this part
   *
   */
  public OutputStream getPartOutputStream() {
    return delegate.getPartOutputStream();
  }

  /**
   * The <code>OutputStream</code> for this part
   *
   */
  public void setPartOutputStream(OutputStream s) throws TelteTixException {
    try {
      delegate.setPartOutputStream(s);
    }
    catch (SnppException ex) {
      throw new TelteTixException(ex);
    }
  }

  /**
   * The size of the part's body.
   *
   */
  public int getSize() {
    return delegate.getSize();
  }


  /**
   * Initializes a new part.
   */
  public MIMEPart() {
    delegate = new MimePartData();
  }

  /**
   * Wraps existing part data.
   */
  MIMEPart(MimePartData del) {
    // Shares the given data instead of copying it, so a change made through either object is seen
    // by both.
    delegate = del;
  }

  /**
   * Initializes a new part with <code>InputStream</code> data.
   *
   * @param in InputStream data.
   */
  public MIMEPart(InputStream in) {
    delegate = new MimePartData(in);
  }

  /**
   * Initializes a new part with <code>InputStream</code> data and content type.
   *
   * @param in InputStream data.
   * @param type Content type.
   */
  public MIMEPart(InputStream in, String type) {
    delegate = new MimePartData(in, type);
  }

  /**
   * Initializes a new part with filename.
   *
   * @param file Filename.
   */
  public MIMEPart(String file) {
    delegate = new MimePartData(file);
  }

  /**
   * Initializes a new part with binary data.
   *
   * @param data byte data.
   */
  public MIMEPart(byte[] data) {
    // The array is copied, as in setDecodedString, so later writes by the caller do not reach the
    // part.
    delegate = new MimePartData(data != null ? data.clone() : null);
  }

  /**
   * Clones the <code>MIMEPart</code> object.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Clones the delegate so the new part shares no state with this one.
    return new MIMEPart((MimePartData) delegate.clone());
  }
}
