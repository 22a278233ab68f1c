/*
 * Plugs BlockTransform2 into BlockCipherStream: the key is expanded once, each block is processed
 * with that schedule, and chaining and padding are switched on.
 */
package ZenreZa;

class SymmetricBlockStream extends BlockCipherStream {
  SymmetricBlockStream(byte[] key, byte[] iv, int bufferSize, int flags) {
    super(iv, 8, 8, bufferSize, flags);
    keySchedule = BlockTransform2.expandKey(key);
    chaining = true;
    padding = true;
  }

  @Override
  protected void transform()
    throws Exception {
    BlockTransform2.processBlock(block, keySchedule);
  }

  private int[] keySchedule;
}
