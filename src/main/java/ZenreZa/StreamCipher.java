package ZenreZa;

/**
 * The traditional PKWARE encryption of ZIP entries (APPNOTE.TXT 6.1): three keys, set from the
 * password, give one keystream byte each step and are updated with the plain byte.
 */
class StreamCipher {

  private static final int[] CRC = new int[256];
  /**
   * The fixed starting keys of the scheme, before the password is fed in.
   */
  private int key0 = 0x12345678, key1 = 0x23456789, key2 = 0x34567890;

  static {
    for (int n = 0; n < 256; n++) {
      int c = n;
      // 0xEDB88320 is the reflected CRC-32 polynomial; this is the standard CRC-32 table.
      for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
      CRC[n] = c;
    }
  }

  StreamCipher(byte[] password) {
    for (byte b : password) feedback(b);
  }

  byte keystreamByte() {
    // The & 0xffff keeps the 16-bit value the scheme defines.
    int temp = (key2 | 2) & 0xffff;
    return (byte) ((temp * (temp ^ 1)) >>> 8);
  }

  /** Updates the keys with the plain byte. */
  void feedback(byte plain) {
    key0 = CRC[(key0 ^ plain) & 0xff] ^ (key0 >>> 8);
    // int overflow wraps modulo 2^32, which the scheme relies on.
    key1 = (key1 + (key0 & 0xff)) * 134775813 + 1;
    key2 = CRC[(key2 ^ (key1 >>> 24)) & 0xff] ^ (key2 >>> 8);
  }
}
