package ZenreZa;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The licence check of the components. A runtime key passes only when LicenseVerifier verifies it
 * for this product and the asking component; the machine key is read from the licence file that
 * teltetix.TelteTixV8LicenseInstaller writes. No key is made here.
 */
public class LicenseManager extends LicenseVerifier {

  static final String PRODUCT = "IPG8V";

  protected static void decodeKey(byte[] key, byte dig1, byte dig2) { mixDigits(key, dig1, dig2); }

  protected static int normalizeSerial(byte[] serial, int start) { return stripInvalidSymbols(serial, start); }

  /** The product's check key, decoded as the installer decodes it. */
  private static byte[] productKey() {
    // Built fresh on each call, so the in-place decodeKey always starts from the same bytes.
    byte[] key = ("Ajxv6v57f4dy7bou" + "\0").getBytes();
    decodeKey(key, (byte) PRODUCT.charAt(2), (byte) PRODUCT.charAt(4));
    return key;
  }

  /**
   * Gives VERSIG_OK only for a key of this product that LicenseVerifier verifies for the component
   * (component 0 takes a key of any component).
   */
  static int verify(String key, int component) {
    // Shorter input fails before any decoding.
    if (key == null || key.length() < 128) return VERSIG_BADLEN;
    // Only the first 128 characters are decoded here for the product check; the whole key then
    // goes to the verifier.
    byte[] raw = LIC_HEX2RAW(key.substring(0, 128).getBytes(), 128);
    // The raw bytes must begin with the product name, ignoring case, or the key belongs to another
    // product.
    if (!getString(raw, 0, PRODUCT.length()).equalsIgnoreCase(PRODUCT)) return VERSIG_WRONGCTL;
    // The key goes NUL-terminated, together with the product's decoded check key.
    return LIC_VERIFY_RTKEY((key + "\0").getBytes(), productKey(), component);
  }

  /** Throws a RuntimeException unless key is a runtime key of this product for the component. */
  public static void checkRuntimeKey(int component, Class cls, String key) {
    int code = verify(key, component);
    // The message shows the code as a letter, 65 + code: code 0 as A, 2 as C.
    if (code != VERSIG_OK)
      throw new RuntimeException("No valid runtime license for " + (cls == null ? "component " + component : cls.getName()) + " [code: " + (char) (65 + code) + "].");
  }

  public static String checkMachineKey(int component, Class cls, int[] errorCode) {
    return checkMachineKey(component, cls, errorCode, new String[1], true);
  }

  /**
   * Returns the first key of the installed licence file that passes checkRuntimeKey; forComponent
   * false (the installer's own check) takes a key of any component. Fails with the code in
   * errorCode[0] when there is no file or no such key.
   */
  public static String checkMachineKey(int component, Class cls, int[] errorCode, String[] key, boolean forComponent) {
    // Stays VERSIG_NOREGKEY when the file has no lines, so the final error names that case.
    errorCode[0] = VERSIG_NOREGKEY;
    try (BufferedReader in = new BufferedReader(new FileReader(new teltetix.TelteTixV8LicenseInstaller().getLicenseFile()))) {
      for (String line; (line = in.readLine()) != null; ) {
        // Lines are tried in order, and errorCode keeps the result of the last line tried.
        errorCode[0] = verify(line.trim(), forComponent ? component : 0);
        // The first passing key is returned and is also left in key[0].
        if (errorCode[0] == VERSIG_OK) return key[0] = line.trim();
      }
    } catch (Exception e) {
      // Any failure to find, open or read the file ends here as a RuntimeException.
      throw new RuntimeException("No license file: " + e.getMessage());
    }
    throw new RuntimeException("No valid license in the license file [code: " + (char) (65 + errorCode[0]) + "].");
  }
}
