/*
 * Holds one side of a two-way ASN.1 choice: either a CertificateInfo or an ExtendedCertificate
 * kept as a FlushingWriter. decode picks the side from the next tag. encode writes whichever side
 * is set, and the certificate wins when both are set.
 */
package ZenreZa;

/**
 * <pre>
 *CertificateChoice : :=
 *    CHOICE {
 *       Certificate,
 *       [0] IMPLICIT ExtendedCertificate
 *    }
 * </pre>
 *
 */

class CertificateChoice extends SimpleTransform
{
  CertificateInfo certificate = null;
  FlushingWriter extendedCertificate = null;   // PKCS #6 ExtendedCertificate, kept as read

  public CertificateChoice()
  {
  }

  @Override
  public void encode(BerCodec p_inputTlv) throws SnppException
  {
    // Encoding with neither side set fails with code 226 instead of writing nothing.
    if ((certificate == null) && (extendedCertificate == null))
    {
      throw new SnppException(226,
          "None of the choices were specified in ExtendedCertificateOrCertificate.");
    }
    else if (certificate != null)
    {
      certificate.encode(p_inputTlv);
    }
    else if (extendedCertificate != null)
    {
      extendedCertificate.encode(p_inputTlv);
    }
  }

  @Override
  public void decode(BerCodec p_outputTlv) throws SnppException
  {
    // Both sides are cleared first, so a decode never keeps the other side from an earlier call.
    certificate = null;
    extendedCertificate = null;

    // Tag 0xA0 (context-specific, constructed, number 0) selects the IMPLICIT [0]
    // ExtendedCertificate, and 0x30 (a SEQUENCE) selects the Certificate. Any other value fails
    // with code 222.
    if (p_outputTlv.peekTagOrNegative() == (0x80 | 0x20))
    {
      extendedCertificate = new FlushingWriter();
      extendedCertificate.decode(p_outputTlv);
    }
    else if (p_outputTlv.peekTagOrNegative() == 0x30)
    {
      certificate = new CertificateInfo();
      certificate.decode(p_outputTlv);
    }
    else
    {
      throw new SnppException(222,
          "Unrecognized ASN type found in ExtendedCertificateOrCertificate.");
    }
  }

}
