package ZenreZa;

/**
 * Base of the SASL mechanisms: the coding of the challenges and responses on the wire.
 */
abstract class AuthMechanism {
  /** MimeDecodingStream type the challenges come in and the responses go out in (1 base64); -1 plain. */
  protected int encodingType = -1;
}
