package ZenreZa;

/**
 * Reads DER elements one after another: readSequence enters a SEQUENCE, readInteger gives the
 * next INTEGER's content bytes.
 */
class DerReader {
  private BerCodec codec;

  DerReader(byte[] data) {
    codec = new BerCodec(data);
  }

  void readSequence() throws SnppException {
    // Swaps in a reader over the sequence's contents; later reads stay inside it, with no step
    // back out.
    codec = codec.readSubReader();
  }

  byte[] readInteger() throws SnppException {
    return codec.readContentBytes();
  }
}
