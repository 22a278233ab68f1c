/*
 * Declares a certificate and key store: adding and returning certificates, finding aliases by
 * fingerprint, fetching keys and chains by alias, importing key data with a password, and loading
 * entries by subject and fingerprint.
 */
package ZenreZa;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public interface CertificateStore {
  void addCertificate(X509Certificate cert);

  boolean hasKey(String fingerprint);

  X509Certificate getCertificate();

  PrivateKey getPrivateKey(String alias, String password);

  String findAlias(String fingerprint);

  PublicKey getPublicKey(String alias, byte[] fingerprint);

  Certificate[] getCertificateChain(String alias);

  void importKey(int certFormat, byte[] data, String password);

  CertificateEntry loadCertificate(String subject, byte[] fingerprint);
}
