/*
 * Checks Sha1Digest built with a key as HMAC-SHA1 against RFC 2202 test cases 1 and 6, and
 * Md5Sha1Digest as the MD5 and SHA-1 of "abc" placed side by side.
 */
package ZenreZa;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class HashTest {

  private static String hex(byte[] data) {
    StringBuilder s = new StringBuilder();
    // Masking with 0xFF stops negative bytes from printing as sign-extended ffffff.. values.
    for (byte b : data) s.append(String.format("%02x", b & 0xFF));
    return s.toString();
  }

  private static byte[] ascii(String text) {
    return text.getBytes(StandardCharsets.US_ASCII);
  }

  @Test
  public void hmacSha1GivesTheRfc2202Values() {
    byte[] key = new byte[20];
    // Test case 1 of RFC 2202: a 20-byte key of 0x0b.
    Arrays.fill(key, (byte) 0x0b);
    assertEquals("b617318655057264e28bc0b6fb378c8ef146be00", hex(new Sha1Digest(key).computeHash(ascii("Hi There"))));
    // a key longer than a block is hashed first (test case 6)
    byte[] longKey = new byte[80];
    Arrays.fill(longKey, (byte) 0xaa);
    assertEquals("aa4ae5e15272d00e95705637ce8a3b55ed402112",
        hex(new Sha1Digest(longKey).computeHash(ascii("Test Using Larger Than Block-Size Key - Hash Key First"))));
  }

  @Test
  public void md5Sha1IsTheMd5AndTheSha1OfTheData() {
    Md5Sha1Digest digest = new Md5Sha1Digest();
    // 32 hex digits of MD5 (16 bytes) followed by 40 of SHA-1 (20 bytes), 36 bytes in all.
    assertEquals("900150983cd24fb0d6963f7d28e17f72" + "a9993e364706816aba3e25717850c26c9cd0d89d", hex(digest.computeHash(ascii("abc"))));
  }
}
