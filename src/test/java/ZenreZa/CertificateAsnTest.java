/*
 * Checks the ASN.1 classes by decoding DER that the JDK produces and comparing fields with the
 * JDK's own parse, then re-encoding and asserting a byte-exact round trip. Certificates come from
 * running keytool into a temporary folder, the signature block is a test resource, and the bag
 * attributes are built with PKCS12Attribute. The last test pins error code 222 for a wrong CHOICE
 * and for an attribute of the wrong type.
 */
package ZenreZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.PKCS12Attribute;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Structures against encodings the JDK makes: an X.509 certificate, PKCS #12 bag attributes and a
 * jar's PKCS #7 signature block (SIGNER.RSA, made once by keytool and jarsigner with a 1024-bit RSA key).
 */
public class CertificateAsnTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Runs the keytool of the JDK running the test, with stderr merged into stdout, allows 60
   * seconds, and fails on any non-zero exit.
   */
  private void keytool(String... args) throws Exception {
    String[] command = new String[args.length + 1];
    command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
    System.arraycopy(args, 0, command, 1, args.length);
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    assertEquals(0, process.exitValue());
  }

  @Test
  public void readsAndWritesJdkCertificate() throws Exception {
    String store = new File(folder.getRoot(), "store.p12").getPath();
    File certFile = new File(folder.getRoot(), "cert.der");
    // A one-day RSA key pair in a PKCS12 store; the exported DER certificate is both the input and
    // the JDK's reference parse.
    keytool("-genkeypair", "-alias", "a", "-keyalg", "RSA", "-keysize", "1024", "-dname", "CN=test",
        "-validity", "1", "-storetype", "PKCS12", "-keystore", store, "-storepass", "changeit");
    keytool("-exportcert", "-alias", "a", "-keystore", store, "-storepass", "changeit",
        "-file", certFile.getPath());
    byte[] der = Files.readAllBytes(certFile.toPath());
    X509Certificate jdk = (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(der));

    CertificateChoice choice = new CertificateChoice();
    choice.decode(new BerCodec(der));
    CertificateInfo cert = choice.certificate;
    // The re-encoded TBS part must equal the exact bytes the JDK signed.
    assertArrayEquals(jdk.getTBSCertificate(), cert.tbsFields.getEncoded());
    assertEquals(jdk.getSigAlgOID(), cert.signatureAlgorithm.header.oid);
    byte[] bits = cert.signatureValue.value;
    // The BIT STRING value keeps its leading unused-bits byte, which is 0 here, so the signature
    // is everything after it.
    assertEquals(0, bits[0]);
    assertArrayEquals(jdk.getSignature(), Arrays.copyOfRange(bits, 1, bits.length));
    assertArrayEquals(der, cert.getEncoded());
  }

  @Test
  public void readsAndWritesJarSignatureBlock() throws Exception {
    byte[] block = getClass().getResourceAsStream("SIGNER.RSA").readAllBytes();
    ChunkCodec contentInfo = new ChunkCodec(true);
    contentInfo.decode(new BerCodec(block));
    // 1.2.840.113549.1.7.2 is the PKCS #7 signedData content type.
    assertEquals("1.2.840.113549.1.7.2", contentInfo.contentType.oid);
    // The content is held as a FlushingWriter, and its encoding is the inner SignedData that the
    // second decoder parses.
    byte[] der = ((FlushingWriter) contentInfo.content.value).getEncoded();

    CompositeCodec signedData = new CompositeCodec();
    signedData.decode(new BerCodec(der));
    assertEquals(1, signedData.version.value);
    // 2.16.840.1.101.3.4.2.1 is the SHA-256 OID.
    assertEquals("2.16.840.1.101.3.4.2.1", ((AlgorithmSequenceCodec) signedData.digestAlgorithms.identifiers.get(0)).header.oid);
    assertEquals("1.2.840.113549.1.7.1", signedData.contentInfo.contentType.oid);
    // The inner content is of type data (1.2.840.113549.1.7.1) but absent, because a jar signature
    // block does not embed the signed file.
    assertNull(signedData.contentInfo.content.value);
    // generateCertificates reads the certificates out of the PKCS #7 block; the first one must
    // equal the raw bytes kept in certificates.content.
    X509Certificate jdk = (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificates(new ByteArrayInputStream(block)).iterator().next();
    assertTrue(signedData.certificates.isPresent());
    assertArrayEquals(jdk.getEncoded(), signedData.certificates.content);
    assertFalse(signedData.crls.isPresent());
    assertArrayEquals(der, signedData.getEncoded());
    assertArrayEquals(block, contentInfo.getEncoded());
  }

  @Test
  public void readsAndWritesBagAttributes() throws Exception {
    byte[] name = new PKCS12Attribute("1.2.840.113549.1.9.20", "alias").getEncoded();
    byte[] keyId = new PKCS12Attribute("1.2.840.113549.1.9.21", "01:02:03").getEncoded();
    // 0x31 is the SET tag; the single length byte is short form, which holds only while the two
    // attributes total under 128 bytes.
    byte[] set = new byte[2 + name.length + keyId.length];
    set[0] = 0x31;
    set[1] = (byte) (name.length + keyId.length);
    System.arraycopy(name, 0, set, 2, name.length);
    System.arraycopy(keyId, 0, set, 2 + name.length, keyId.length);

    Pkcs12AttrSet attrSet = new Pkcs12AttrSet();
    attrSet.decode(new BerCodec(set));
    assertEquals(2, attrSet.attributes.size());
    assertEquals("1.2.840.113549.1.9.20", ((AlgorithmSequenceCodec) attrSet.attributes.get(0)).header.oid);
    assertEquals("1.2.840.113549.1.9.21", ((AlgorithmSequenceCodec) attrSet.attributes.get(1)).header.oid);
    assertArrayEquals(set, attrSet.getEncoded());
  }

  @Test
  public void unknownCertificateChoiceAndBadAttributeThrow222() throws Exception {
    try {
      // 04 00 is an empty OCTET STRING, which is no alternative of the certificate CHOICE, so
      // decoding throws 222.
      new CertificateChoice().decode(new BerCodec(new byte[] {0x04, 0x00}));
      throw new AssertionError();
    } catch (SnppException e) {
      assertEquals(222, e.getCode());
    }
    Pkcs12AttrSet attrSet = new Pkcs12AttrSet();
    // An OCTET STRING in place of an attribute is accepted when added but rejected with 222 during
    // encoding.
    attrSet.attributes.add(new AsnOctetString());
    try {
      attrSet.getEncoded();
      throw new AssertionError();
    } catch (SnppException e) {
      assertEquals(222, e.getCode());
    }
  }
}
