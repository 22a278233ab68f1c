package ZenreZa;

/**
 * PKCS #12 CertBag ::= SEQUENCE { certId OBJECT IDENTIFIER, certValue [0] EXPLICIT OCTET STRING }
 * (for X.509 certificates, the DER certificate).
 */
class CertBag extends AsnElement {
  ObjectIdElement certId = new ObjectIdElement();
  /**
   * 160 is 0xA0, the constructed context tag [0].
   */
  ExplicitElement certValue = new ExplicitElement(160);

  public CertBag() {
    tag = 0x30;
  }

  @Override
  public void encode(BerCodec codec) throws SnppException {
    // The contents are encoded apart first, so their length is known before the outer SEQUENCE
    // header is written.
    BerCodec sub = new BerCodec();
    certId.encode(sub);
    certValue.encode(sub);
    sub.setTag(tag);
    codec.writeChunk(sub.toBytes(), sub.getDefinite(), sub.getCount(), sub.getTrailing());
  }

  @Override
  public void decode(BerCodec codec) throws SnppException {
    BerCodec sub = codec.readSubReader();
    checkTagExact(sub);
    certId.decode(sub);
    certValue.decodeContent(sub, new AsnOctetString());
    sub.skipEndOfContents();
  }
}
