package ZenreZa;

/**
 * Keyed Cipher class.
 *
 * Block cipher with a 16-byte block that expands its key into a schedule of round keys.
 *
 */
class KeyedCipher extends BlockCipherBase
{
  /**
   * Room for 64 round-key words; the number of rounds comes back from expandKey.
   */
  private int[] schedule = new int[64];
  private int rounds = 10;

  KeyedCipher(byte[] key, byte[] iv, int algorithm, int mode)
  {
    // Passes a 16-byte block size and a 16-byte IV length.
    super(iv, 16, 16, algorithm, mode);

    /* modes 3 and 4 keep the first schedule, all others the second */
    if (cipherMode == 4 || cipherMode == 3)
    {
      // expandKey fills two schedules; only the one this mode needs is kept.
      rounds = CipherCore.expandKey(key, this.schedule, new int[64]);
    }
    else
    {
      rounds = CipherCore.expandKey(key, new int[64], this.schedule);
    }

    keySet = true;
    initialized = true;
  }

  @Override
  protected void transform() throws Exception
  {
    // Must match the schedule chosen in the constructor: modes 3 and 4 encrypt, all others
    // decrypt.
    if (cipherMode == 4 || cipherMode == 3)
    {
      CipherCore.encryptBlock(block, schedule, rounds);
    }
    else
    {
      CipherCore.decryptBlock(block, schedule, rounds);
    }
  }
}
