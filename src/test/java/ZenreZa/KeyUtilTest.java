package ZenreZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Base64;
import org.junit.Test;

/** Reading keys: an RSA private key out of PEM and DER, and an encrypted PEM body. */
public class KeyUtilTest {

  private static byte[] hex(String s) {
    byte[] b = new byte[s.length() / 2];
    for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    return b;
  }

  @Test
  public void readsRsaPrivateKeyFromPem() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    RSAPrivateCrtKey jdkKey = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
    // PKCS #8 PrivateKeyInfo: SEQUENCE { version, AlgorithmIdentifier, OCTET STRING (PKCS #1 key) }
    BerCodec info = new BerCodec(jdkKey.getEncoded()).readSubReader();
    info.readInteger();
    AlgorithmSequenceCodec algorithm = new AlgorithmSequenceCodec();
    algorithm.decode(info);
    assertEquals("1.2.840.113549.1.1.1", algorithm.header.oid);
    AsnOctetString pkcs1 = new AsnOctetString();
    pkcs1.decode(info);

    String pem = "-----BEGIN RSA PRIVATE KEY-----\r\n"
        + Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(pkcs1.value)
        + "\r\n-----END RSA PRIVATE KEY-----\r\n";
    byte[] der = KeyUtil.unwrapPem(pem.getBytes(StandardCharsets.US_ASCII));
    assertArrayEquals(pkcs1.value, der);

    RsaPrivateKey key = new RsaPrivateKey(der, "");
    assertEquals(jdkKey.getModulus(), key.modulus);
    assertEquals(jdkKey.getPublicExponent(), key.publicExponent);
    assertEquals(jdkKey.getPrivateExponent(), key.privateExponent);
    assertEquals(jdkKey.getPrimeP(), key.prime1);
    assertEquals(jdkKey.getPrimeQ(), key.prime2);
    assertEquals(jdkKey.getPrimeExponentP(), key.exponent1);
  }

  @Test
  public void undecodableKeyThrows280() {
    try {
      new RsaPrivateKey(new byte[] {0x30, 0x05, 0x01}, "");
      fail();
    } catch (SnppException e) {
      assertEquals(280, e.getCode());
    }
  }

  @Test
  public void decryptsTripleDesPemBody() {
    // openssl enc -des-ede3-cbc -pass pass:secret -S 0102030405060708 -md md5 gives the key; the
    // salt is the IV, as in a PEM DEK-Info header.
    byte[] salt = hex("0102030405060708");
    byte[] plain = KeyUtil.decryptData(hex("dac3f51df0522f3099cc1365927026cf"), "secret", "DES-EDE3-CBC", salt, false);
    assertEquals("hello world", new String(plain, StandardCharsets.US_ASCII));
    try {
      KeyUtil.decryptData(plain, "secret", "AES-128-CBC", salt, false);
      fail();
    } catch (SnppException e) {
      assertEquals(271, e.getCode());
    }
  }
}
