package ZenreZa;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (FIPS 197) on one 16-byte block, done by the JDK's cipher. A schedule holds the key: its
 * length in bytes, then its bytes four to a word.
 */
class CipherCore {

  /** Fills both schedules from the key (16, 24 or 32 bytes); returns the number of rounds. */
  static int expandKey(byte[] key, int[] encryptSchedule, int[] decryptSchedule) {
    // The rounds are key.length / 4 + 6: 10, 12 or 14.
    if (key.length != 16 && key.length != 24 && key.length != 32)
      throw new CryptoException("Invalid key size: " + key.length * 8 + " bits.");
    for (int[] schedule : new int[][] {encryptSchedule, decryptSchedule}) {
      schedule[0] = key.length;
      // The schedules must start zeroed, because bytes are ORed in, and must hold at least 1 +
      // key.length / 4 ints.
      for (int i = 0; i < key.length; i++) schedule[1 + i / 4] |= (key[i] & 0xff) << (24 - 8 * (i % 4));
    }
    return key.length / 4 + 6;
  }

  static void encryptBlock(byte[] block, int[] schedule, int rounds) throws Exception {
    run(Cipher.ENCRYPT_MODE, block, schedule);
  }

  static void decryptBlock(byte[] block, int[] schedule, int rounds) throws Exception {
    run(Cipher.DECRYPT_MODE, block, schedule);
  }

  private static void run(int direction, byte[] block, int[] schedule) throws Exception {
    byte[] key = new byte[schedule[0]];
    for (int i = 0; i < key.length; i++) key[i] = (byte) (schedule[1 + i / 4] >>> (24 - 8 * (i % 4)));
    // A fresh cipher is made for each block; it encrypts exactly 16 bytes in place, without
    // padding.
    Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
    aes.init(direction, new SecretKeySpec(key, "AES"));
    aes.doFinal(block, 0, 16, block, 0);
  }
}
