/*
 * Static helpers for keys and certificates: key usage bit masks with display names, PEM and SSH
 * key patterns, short names for distinguished-name OIDs, and digest text. It also opens KeyStores,
 * reads files, unwraps PEM data to binary, decrypts 3DES-protected data and parses X.509
 * certificates. Failures are reported as SnppException with codes 271, 280, 303 or 305.
 */
package ZenreZa;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

class KeyUtil {

  /**
   * Masks pair by index with keyUsageNames; for example, 0x80 goes with "Digital Signatures" and
   * 0x01 with "Encryption Only".
   */
  public static final int[] keyUsageMasks = new int[] {
    0x80,
    0x40,
    0x20,
    0x10,
    0x08,
    0x04,
    0x02,
    0x01
  };

  public static final String[] keyUsageNames = new String[] {
    "Digital Signatures",
    "Key Authentication",
    "Key Encryption",
    "Data Encryption",
    "Key Agreement",
    "Certificate Signing",
    "Key Signing",
    "Encryption Only"
  };


  // PEM support
  public static Regex pemPattern = new Regex("((-{4,5})[ \\t]?BEGIN ((((.+) (PRIVATE|PUBLIC)) KEY)|CERTIFICATE)[ \\t]?\\2)(?:\\r\\n|\\r|\\n)*((?:.*:(?:[ \\t](?:[^\\\\\\r\\n]*(?:\\\\(?:\\r\\n|\\r|\\n)?)?)*)?(?:\\r\\n|\\r|\\n))*)(?:\\r\\n|\\r|\\n)*((?:[a-zA-Z0-9+/]+={0,2}(?:\\r\\n|\\r|\\n)+)+)(\\2[ \\t]?END \\3[ \\t]?\\2)(?:\\r\\n|\\r|\\n)*", 6);
  /**
   * Matches one "Name: value" header line, letting a trailing backslash carry the value onto
   * following lines.
   */
  public static Regex headerPattern = new Regex("([^: \\t\\r\\n]+)[ \\t]*:((?:[^\\\\\\r\\n]*(?:[ \\t]*\\\\(?:\\r\\n|\\r|\\n))*)+)(?:\\r\\n|\\r|\\n)", 6);
  /**
   * Matches "ssh-rsa" or "ssh-dsa", a base64 body, and an optional trailing comment after a space.
   */
  public static Regex sshKeyPattern = new Regex("ssh-(rsa|dsa) ([a-zA-Z0-9+/]+={0,2})(?: (.*))?", 6);


  protected static Hashtable oidNames;

  static {
    oidNames = new Hashtable();
    TableUtil.put(oidNames, "1.2.840.113549.1.9.1", "E");
    TableUtil.put(oidNames, "2.5.4.3", "CN");
    TableUtil.put(oidNames, "2.5.4.6", "C");
    TableUtil.put(oidNames, "2.5.4.7", "L");
    TableUtil.put(oidNames, "2.5.4.8", "S");
    TableUtil.put(oidNames, "2.5.4.9", "STREET");
    TableUtil.put(oidNames, "2.5.4.10", "O");
    TableUtil.put(oidNames, "2.5.4.11", "OU");
    TableUtil.put(oidNames, "2.5.4.12", "T");
    TableUtil.put(oidNames, "2.5.4.17", "PostalCode");
  }


  public static String getOidName(String oid) {
    return (String) TableUtil.get(oidNames, oid);
  }


  public static String digestToText(String digestMethod, byte[] bytes) {
    if (bytes == null || bytes.length == 0) {
      return "";
    }
    // If the digest method cannot be created or fails, the exception is swallowed, and the text of
    // an empty hash is returned.
    byte[] hash = ComponentBase.EMPTY_BYTES;
    try {
      hash = HashAlgorithm.create(digestMethod).computeHash(bytes);
    } catch (Exception e) {
      // Do nothing
    }
    return Codec.toText(Codec.encode(8, hash));
  }


  public static KeyStore openKeyStore(int storeType, String storeAlias) {
    String type = "jks";
    // storeType 2 or 3 selects pkcs12 and every other value jks. A non-empty storeAlias is passed
    // as the provider name to KeyStore.getInstance.
    if (storeType == 2 || storeType == 3) {
      type = "pkcs12";
    }
    try {
      if (storeAlias != null && storeAlias.length() > 0)
        return KeyStore.getInstance(type, storeAlias);

      return KeyStore.getInstance(type);

    } catch (Exception e) {
      String msg = "Cannot open certificate store: " + SnppException.messageOf(e);
      throw new SnppException(271, msg);
    }
  }


  public static byte[] readFile(String path) {
    InputStream input;
    try {
      input = new FileInputStream(path);
    } catch (IOException e) {
      String msg = "Could not open file (" + path + ").";
      throw new SnppException(303, msg);
    }
    File file = new File(path);
    // The buffer is sized from the file length at open time.
    int fileSize = (int) file.length();
    byte[] buffer = new byte[fileSize];
    int count = 0;
    try {
      int totalPulled = 0;
      // Reads until the buffer is full or read returns 0 or -1. Fewer bytes than the recorded size
      // raises code 305 rather than returning a partial buffer.
      while ((count = input.read(buffer, totalPulled, fileSize - totalPulled)) > 0 && totalPulled < buffer.length) {
        totalPulled += count;
      }
      if (totalPulled < fileSize) {
        String msg = "Could not read file contents: reached unexpected EOF (" + path + ").";
        throw new SnppException(305, msg);
      }

    } catch (IOException e) {
      String msg = "Could not read file contents (" + path + ").";
      throw new SnppException(305, msg);

    } finally {
      // Closing in finally releases the stream even when a read fails; close errors are ignored.
      try { input.close(); } catch (IOException e) { }
    }
    return buffer;
  }


  static protected byte[] unwrapPem(byte[] data) {
    // Input that does not match the PEM pattern, such as raw DER, is returned unchanged.
    RegexMatch match = pemPattern.match(Codec.fromBytes(data, ""));
    if (!match.isSuccess()) {
      // Not PEM
      return data;
    }
    // Group 9 is the base64 block between the optional header lines and the END line.
    byte[] body = Codec.toBytes(match.group(9));
    return decodeIfNeeded(body);
  }


  /**
   * Decodes the data unless it already appears to be raw binary.
   */
  public static byte[] decodeIfNeeded(byte[] data) {
    // Only data that does not look binary is decoded, so already decoded input passes through
    // unchanged.
    if (!Codec.isBinary(data)) {
      int codec = 1;
      data = Codec.decode(codec, data);
    }
    return data;
  }


  /**
   * Decrypts the given data with DES-EDE3-CBC.
   * @param data The encrypted data to decrypt.
   * @param password The user password.
   * @param algorithm The algorithm identifier, or "none".
   * @param salt The salt value; also used as the IV unless openSsl is set.
   * @param openSsl Passed to the key derivation; when set, a zero IV is used.
   * @return The decrypted data.
   */
  public static byte[] decryptData(byte[] data, String password, String algorithm, byte[] salt, boolean openSsl) {
    // A null algorithm or "none" returns the data untouched.
    if (algorithm != null && !algorithm.equalsIgnoreCase("none")) {
      if (!algorithm.equals("DES-EDE3-CBC") && !algorithm.equals("3des-cbc")) {
        String msg = "Cannot open certificate store: unknown algorithm identifer \"" + algorithm + "\".";
        throw new SnppException(271, msg);
      }
      // 24 bytes is the 3DES key length; deriveKey fills this array from the password and salt.
      byte[] keyValue = new byte[24];
      byte[] initVector = (openSsl) ? new byte[8] : null;
      CryptoSpec spec;
      try {
        spec = CipherFactory.create("3des");
      } catch (Exception e) {
        throw new SnppException(271, SnppException.messageOf(e));
      }
      CipherFactory.setMode(spec, 1);
      CipherFactory.setPadding(spec, 1);
      try {
        // Derive the key from the given password
        KeyDerivation hashDerivation = new KeyDerivation();
        hashDerivation.setPassword(password);
        hashDerivation.setSalt(salt);
        hashDerivation.deriveKey(0, keyValue, null, openSsl);
        // Decrypt the data
        byte[] iv = (openSsl) ? initVector : salt;
        data = spec.createCipher(keyValue, iv).transform(data, 0, data.length);

      } catch (Exception e) {
        String msg = "Cannot open certificate store: could not decrypt data (" + SnppException.messageOf(e) + ").";
        throw new SnppException(271, msg);
      }
    }
    return data;
  }


  public static X509Certificate parseCertificate(byte[] data) {
    // Empty input is rejected before CertificateFactory, with a clearer message.
    if (data == null || data.length == 0) {
      throw new SnppException(280, "The certificate could not be decoded: certificate data is empty.");
    }
    ByteArrayInputStream input = new ByteArrayInputStream(data);
    try {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      return (X509Certificate) cf.generateCertificate(input);
    } catch (Exception e) {
      String msg = "The certificate could not be decoded: " + SnppException.messageOf(e);
      throw new SnppException(280, msg);
    } finally {
      try { input.close(); } catch (IOException e) { }
    }
  }

}
