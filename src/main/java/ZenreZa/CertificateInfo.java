package ZenreZa;

/**
 * Certificate, encoded as a SEQUENCE of its three parts.
 */

class CertificateInfo extends AsnElement
{
  /**
   * Encoded and decoded in this fixed order: tbs fields, signature algorithm, then signature value.
   */
  TbsCertificate tbsFields = new TbsCertificate();

  Extensions signatureAlgorithm = new Extensions();

  SignatureValue signatureValue = new SignatureValue();

  public CertificateInfo()
  {
    tag = 0x30;
  }

  @Override
  public void encode(BerCodec p_tlv) throws SnppException
  {
    // The parts are built in a separate buffer and then wrapped in the SEQUENCE tag.
    BerCodec contentTlv = new BerCodec();

    tbsFields.encode(contentTlv);
    signatureAlgorithm.encode(contentTlv);
    signatureValue.encode(contentTlv);

    contentTlv.setTag(tag);
    p_tlv.writeChunk(contentTlv.toBytes(), contentTlv.getDefinite(), contentTlv.getCount(), contentTlv.getTrailing());
  }

  @Override
  public void decode(BerCodec tlv) throws SnppException
  {
    // The sub-reader limits decoding to this certificate's contents.
    BerCodec certTlv = tlv.readSubReader();
    checkTagExact(certTlv);

    tbsFields.decode(certTlv);
    signatureAlgorithm.decode(certTlv);
    signatureValue.decode(certTlv);

    certTlv.skipEndOfContents();
  }
}
