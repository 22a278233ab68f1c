package ZenreZa;

/**
 * A running checksum over bytes (Adler32Checksum).
 */
interface ChecksumAlgorithm {

  void update(byte[] data, int offset, int length);

  /**
   * A long holds an unsigned 32-bit sum without turning negative.
   */
  long getValue();
}
