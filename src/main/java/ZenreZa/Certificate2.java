/*
 * Holds one X509Certificate set by load and reads it on demand, so any getter throws
 * NullPointerException before load. getEncoded turns an encoding failure into an empty array.
 */
package ZenreZa;

import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * The server certificate an engine reports and checks: encoded form, subject, issuer and key.
 */
public class Certificate2 {

  private X509Certificate certificate;

  public void load(X509Certificate certificate) { this.certificate = certificate; }

  public PublicKey getPublicKey() { return certificate.getPublicKey(); }

  public byte[] getEncoded() {
    try {
      return certificate.getEncoded();
    } catch (CertificateEncodingException ex) {
      return new byte[0];
    }
  }

  public String getSubject() { return certificate.getSubjectX500Principal().getName(); }

  public String getIssuer() { return certificate.getIssuerX500Principal().getName(); }
}
