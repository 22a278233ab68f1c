/*
 * Encodes and decodes the bag as one SEQUENCE holding the algorithm identifier, then the encrypted
 * data, in the same order on both paths.
 */
package ZenreZa;

/**
 * PKCS #12 pkcs8ShroudedKeyBag: EncryptedPrivateKeyInfo ::= SEQUENCE { encryptionAlgorithm
 * AlgorithmIdentifier, encryptedData OCTET STRING }.
 */
class ShroudedKeyBag extends AsnElement {
  AlgorithmSequenceCodec algorithm = new AlgorithmSequenceCodec();
  AsnOctetString encryptedData = new AsnOctetString();

  public ShroudedKeyBag() {
    tag = 0x30;
  }

  @Override
  public void encode(BerCodec codec) throws SnppException {
    // The fields are written into a separate codec first, and its bytes, length form, count and
    // trailing data then go into codec as a single chunk.
    BerCodec sub = new BerCodec();
    algorithm.encode(sub);
    encryptedData.encode(sub);
    sub.setTag(tag);
    codec.writeChunk(sub.toBytes(), sub.getDefinite(), sub.getCount(), sub.getTrailing());
  }

  @Override
  public void decode(BerCodec codec) throws SnppException {
    BerCodec sub = codec.readSubReader();
    checkTagExact(sub);
    algorithm.decode(sub);
    encryptedData.decode(sub);
    sub.skipEndOfContents();
  }
}
