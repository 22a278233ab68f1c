package ZenreZa;

/** A BIT STRING (tag 3), kept as its content bytes: the unused-bits count, then the bits. */
class SignatureValue extends AsnOctetString {
  public SignatureValue() {
    // 3 is the universal BIT STRING tag, primitive.
    tag = 3;
  }
}
