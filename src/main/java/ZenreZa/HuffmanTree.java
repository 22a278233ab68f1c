package ZenreZa;

/**
 * A canonical Huffman code of deflate (RFC 1951), built from the code length of each symbol.
 */
class HuffmanTree {

  /**
   * count[len] is the number of symbols with a code of len bits. symbols lists them by code
   * length, then by symbol value, as canonical codes assign them.
   */
  private final int[] count = new int[16];
  private final int[] symbols;

  public HuffmanTree(byte[] lengths) throws SnppException {
    int[] offsets = new int[16];
    for (int i = 0; i < lengths.length; i++) count[lengths[i]]++;
    // Length 0 marks an unused symbol, which gets no code.
    count[0] = 0;
    // offsets[len] is where that length's symbols start. For lengths {2,1,3,3}: offsets 0, 1, 2
    // for lengths 1 to 3, giving symbols {1,0,2,3}.
    for (int len = 1; len < 16; len++) offsets[len] = offsets[len - 1] + count[len - 1];
    symbols = new int[lengths.length];
    for (int i = 0; i < lengths.length; i++)
      if (lengths[i] != 0) symbols[offsets[lengths[i]]++] = i;
  }

  /** The next symbol, consumed, or -1 while its bits are not all available. */
  public int getSymbol(BitInput input) throws SnppException {
    int code = 0, first = 0, index = 0;
    for (int len = 1; len < 16; len++) {
      // One more bit is peeked each round, and bits are dropped only on a match, so a short input
      // can be retried later.
      int bits = input.peekBits(len);
      if (bits < 0) return -1;
      code |= (bits >> (len - 1)) & 1;
      // first is the smallest code of this length; codes first to first+count-1 map to consecutive
      // symbols from index.
      if (code - first < count[len]) {
        input.dropBits(len);
        return symbols[index + code - first];
      }
      index += count[len];
      first = (first + count[len]) << 1;
      code <<= 1;
    }
    // No code of up to 15 bits matched this bit pattern.
    throw new SnppException(101, "Invalid Huffman code.");
  }

  public int decodeSymbol(BitInput input) throws SnppException { return getSymbol(input); }

  /** The fixed literal/length code of block type 1. */
  public static HuffmanTree defaultLiteralTree() throws SnppException {
    byte[] lengths = new byte[288];
    // Lengths of RFC 1951 3.2.6: 0-143 take 8 bits, 144-255 take 9, 256-279 take 7, 280-287 take
    // 8.
    for (int i = 0; i < 288; i++) lengths[i] = (byte) (i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8);
    return new HuffmanTree(lengths);
  }

  /** The fixed distance code of block type 1. */
  public static HuffmanTree defaultDistanceTree() throws SnppException {
    byte[] lengths = new byte[32];
    java.util.Arrays.fill(lengths, (byte) 5);
    return new HuffmanTree(lengths);
  }
}
