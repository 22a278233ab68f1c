package ZenreZa;

import java.util.Base64;

/**
 * Runs a coding over the bytes fed to it: mode 1 base64 (RFC 4648).
 */
public class MimeDecodingStream {

  public int mode = 0;
  private byte[] input = new byte[0];
  private byte[] result = new byte[0];

  /**
   * Neither argument is kept.
   */
  public MimeDecodingStream(Object listener, Object lock) {
  }

  /**
   * Keeps the array itself, not a copy, so later changes show in the next coding.
   */
  public void feed(byte[] data) { input = data; }

  /** 2 encodes the bytes fed. */
  public void setOptions(int options) throws SnppException {
    // Only base64 encoding (mode 1, options 2) is accepted. Anything else throws and leaves the
    // last result in place.
    if (options != 2 || mode != 1) throw new SnppException(202, "Unsupported coding " + mode + "/" + options + ".");
    result = Base64.getEncoder().encode(input);
  }

  public byte[] getResult() { return result; }

  private int type = 0;

  /** The coding of encode and decode: 1 base64, else Codec.encode's formats (6 MD5, 8 hex). */
  public void setType(int type) { this.type = type; }

  /**
   * Encode and decode share one input and one result, so the last setter wins.
   */
  public void setEncodeInput(byte[] data) { input = data; }

  public void setDecodeInput(byte[] data) { input = data; }

  /**
   * Type 1 uses the basic base64 encoder, which adds no line breaks.
   */
  public void encode() { result = type == 1 ? Base64.getEncoder().encode(input) : Codec.encode(type, input); }

  /** Base64 (type 1) is decoded; the digests (6) have no inverse and digest the input. */
  public void decode() { result = type == 1 ? Base64.getMimeDecoder().decode(input) : Codec.encode(type, input); }

  public byte[] getEncoded() { return result; }

  public byte[] getDecoded() { return result; }

  private java.io.InputStream in = null;
  private java.io.OutputStream out = null;

  public void setInput(java.io.InputStream in) { this.in = in; }

  /**
   * process reads the input to its end in memory and closes neither stream.
   */
  public void setOutput(java.io.OutputStream out) { this.out = out; }

  /** The coding process runs: 1 base64, 2 quoted-printable (Codec.decode). */
  public void setDecoding(int mode) { this.mode = mode; }

  /** Decodes all of the input to the output. */
  public void process() throws java.io.IOException { out.write(Codec.decode(mode, in.readAllBytes())); }
}
