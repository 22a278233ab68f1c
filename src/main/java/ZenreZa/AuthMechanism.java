package ZenreZa;

/**
 * Base of the SASL mechanisms: the coding of the challenges and responses on the wire.
 */
abstract class AuthMechanism {
  /** MimeDecodingStream type the challenges come in and the responses go out in (1 base64); -1 plain. */
  protected int encodingType = -1;

  /** The last challenge received from the server, as it came on the wire. */
  protected String challenge = "";

  /** Sets how challenges and responses are coded: 0 plain, else the MimeDecodingStream type (1 base64). */
  public void setMode(int mode) { encodingType = mode == 0 ? -1 : mode; }

  /** Stores the server's challenge, to be answered by the mechanism's next response. */
  public void setChallenge(String challenge) { this.challenge = challenge == null ? "" : challenge; }
}
