/*
 * Decompresses a DEFLATE stream. setInput hands bytes to a bit reader, and inflate drains decoded
 * bytes from a 32768-byte output window, calling decode for more until the request is filled or no
 * progress is made. decode is a state machine over mode: 0 reads a block header, 1 to 3 copy a
 * stored block, 6 reads dynamic tables, 8 runs decodeHuffman and 7 is finished. Inside mode 8, the
 * separate state field (10 to 13) records how far a length/distance pair has been read, so a pair
 * cut short by missing input resumes where it stopped.
 */
package ZenreZa;

public class Inflater {

  /**
   * Length tables are indexed by length symbol minus 257, and distance tables by distance symbol.
   * They are static, so every constructor refills the same shared arrays with the same values.
   */
  protected static int[] lengthBase = new int[29], lengthExtra = new int[29], distBase = new int[32], distExtra = new int[32];
  int state;

  private HuffmanTableReader huffmanTable;
  private HuffmanTree literalCode;
  private HuffmanTree distanceCode;

  int extraBits = 0;
  int copyLength = 0;
  int copyDistance = 0;
  int storedLength = 0;
  private boolean lastBlock = false;


  protected void initTables() {
    // Example: length symbol 266 gives index 9, base 13 and 1 extra bit, so lengths 13 or 14.
    lengthBase[0] = 3;
    lengthBase[1] = 4;
    lengthBase[2] = 5;
    lengthBase[3] = 6;
    lengthBase[4] = 7;
    lengthBase[5] = 8;
    lengthBase[6] = 9;
    lengthBase[7] = 10;
    lengthBase[8] = 11;
    lengthBase[9] = 13;
    lengthBase[10] = 15;
    lengthBase[11] = 17;
    lengthBase[12] = 19;
    lengthBase[13] = 23;
    lengthBase[14] = 27;
    lengthBase[15] = 31;
    lengthBase[16] = 35;
    lengthBase[17] = 43;
    lengthBase[18] = 51;
    lengthBase[19] = 59;
    lengthBase[20] = 67;
    lengthBase[21] = 83;
    lengthBase[22] = 99;
    lengthBase[23] = 115;
    lengthBase[24] = 131;
    lengthBase[25] = 163;
    lengthBase[26] = 195;
    lengthBase[27] = 227;
    lengthBase[28] = 258;
    lengthExtra[0] = 0;
    lengthExtra[1] = 0;
    lengthExtra[2] = 0;
    lengthExtra[3] = 0;
    lengthExtra[4] = 0;
    lengthExtra[5] = 0;
    lengthExtra[6] = 0;
    lengthExtra[7] = 0;
    lengthExtra[8] = 1;
    lengthExtra[9] = 1;
    lengthExtra[10] = 1;
    lengthExtra[11] = 1;
    lengthExtra[12] = 2;
    lengthExtra[13] = 2;
    lengthExtra[14] = 2;
    lengthExtra[15] = 2;
    lengthExtra[16] = 3;
    lengthExtra[17] = 3;
    lengthExtra[18] = 3;
    lengthExtra[19] = 3;
    lengthExtra[20] = 4;
    lengthExtra[21] = 4;
    lengthExtra[22] = 4;
    lengthExtra[23] = 4;
    lengthExtra[24] = 5;
    lengthExtra[25] = 5;
    lengthExtra[26] = 5;
    lengthExtra[27] = 5;
    lengthExtra[28] = 0;
    // Example: distance symbol 6 has base 9 and 2 extra bits, so distances 9 to 12.
    distBase[0] = 1;
    distBase[1] = 2;
    distBase[2] = 3;
    distBase[3] = 4;
    distBase[4] = 5;
    distBase[5] = 7;
    distBase[6] = 9;
    distBase[7] = 13;
    distBase[8] = 17;
    distBase[9] = 25;
    distBase[10] = 33;
    distBase[11] = 49;
    distBase[12] = 65;
    distBase[13] = 97;
    distBase[14] = 129;
    distBase[15] = 193;
    distBase[16] = 257;
    distBase[17] = 385;
    distBase[18] = 513;
    distBase[19] = 769;
    distBase[20] = 1025;
    distBase[21] = 1537;
    distBase[22] = 2049;
    distBase[23] = 3073;
    distBase[24] = 4097;
    distBase[25] = 6145;
    distBase[26] = 8193;
    distBase[27] = 12289;
    distBase[28] = 16385;
    distBase[29] = 24577;

    distExtra[0] = 0;
    distExtra[1] = 0;
    distExtra[2] = 0;
    distExtra[3] = 0;
    distExtra[4] = 1;
    distExtra[5] = 1;
    distExtra[6] = 2;
    distExtra[7] = 2;
    distExtra[8] = 3;
    distExtra[9] = 3;
    distExtra[10] = 4;
    distExtra[11] = 4;
    distExtra[12] = 5;
    distExtra[13] = 5;
    distExtra[14] = 6;
    distExtra[15] = 6;
    distExtra[16] = 7;
    distExtra[17] = 7;
    distExtra[18] = 8;
    distExtra[19] = 8;
    distExtra[20] = 9;
    distExtra[21] = 9;
    distExtra[22] = 10;
    distExtra[23] = 10;
    distExtra[24] = 11;
    distExtra[25] = 11;
    distExtra[26] = 12;
    distExtra[27] = 12;
    distExtra[28] = 13;
    distExtra[29] = 13;
  }


  protected int totalIn;
  protected int totalOut;
  protected BitInput input;
  protected OutputWindow window;
  protected int mode;


  public Inflater() {
    initTables();
    totalIn = 0;
    totalOut = 0;
    input = new BitInput();
    window = new OutputWindow(32768);
    mode = 0;
  }


  public boolean isFinished() {
    // A finished stream still reports unfinished until the caller has drained every decoded byte.
    return mode == 7 && window.getAvailable() == 0;
  }


  public int getAvailableOut() {
    return window.getAvailable();
  }


  public boolean needsInput() {
    return input.needsInput();
  }


  private boolean decodeHuffman() {
    int avail = window.getFreeSpace();
    // 258 is the largest base length, so the loop runs only while any single copy is sure to fit;
    // leftover output waits for the caller to drain the window.
    while (avail >= 258) {
      switch (state) {
        case 10: {
          int symbol;
          // Literals 0 to 255 have no bits above 0xff. Both -1 (symbol not yet readable) and 256
          // or more leave the loop.
          while ((((symbol = literalCode.getSymbol(input)) & ~0xff) == 0)) {
            window.write(symbol);
            if (--avail < 258)
              return true;
          }
          if (symbol == -1)
            return false;
          // End-of-block symbol, so the next decode reads a new block header.
          if (symbol == 256) {
            mode = 0;
            return true;
          }
          // Each state assignment falls into the next case because there is no break, so a whole
          // pair is decoded in one pass when input allows.
          copyLength = lengthBase[symbol - 257];
          extraBits = lengthExtra[symbol - 257];
          state = 11; // goto case 11;
        }
        case 11: {
          if (extraBits > 0) {
            // A negative peek means too few bits are buffered. Returning false with state kept at
            // 11 lets the next call add the extra bits to the copyLength already stored.
            int more = input.peekBits(extraBits);
            if (more < 0)
              return false;
            copyLength += more;
            input.dropBits(extraBits);
          }
          state = 12; // goto case 12;
        }
        case 12: {
          int symbol = distanceCode.getSymbol(input);
          if (symbol == -1)
            return false;
          copyDistance = distBase[symbol];
          extraBits = distExtra[symbol];
          state = 13; // goto case 13;
        }
        case 13: {
          // If the copy would overflow the window, state stays 13 and the distance extra bits stay
          // unread until the caller frees space.
          if (copyLength > avail)
            return true;
          if (extraBits > 0) {
            int more = input.peekBits(extraBits);
            if (more < 0)
              return false;
            copyDistance += more;
            input.dropBits(extraBits);
          }
          // Copies copyLength bytes starting copyDistance bytes back. For example, length 13 and
          // distance 9 repeat the last 9 bytes and then 4 of them again.
          window.repeat(copyLength, copyDistance);
          avail -= copyLength;
          state = 10;
          break;
        }
      }
    }
    return true;
  }


  protected boolean decode() throws SnppException {
    try {
      switch (mode) {
        case 0: // block header
          // lastBlock was set by the previous header, so the stream ends only after that block is
          // fully decoded.
          if (lastBlock) {
            mode = 7; // finished
            return false;
          }
          // The low bit flags the final block and the next two bits give the type; for example,
          // header 5 (binary 101) is a final block of type 2, dynamic tables.
          int header = input.getBits(3);
          lastBlock = ((header & 1) == 1);
          switch (header >> 1) {
            case 0:
              // Stored block lengths start on a byte boundary, so leftover bits of the current
              // byte are dropped.
              input.skipToByteBoundary();
              mode = 1;
              break;
            case 1:
              literalCode = HuffmanTree.defaultLiteralTree();
              distanceCode = HuffmanTree.defaultDistanceTree();
              mode = 8;
              state = 10;
              break;
            case 2:
              mode = 6;
              huffmanTable = new HuffmanTableReader();
              break;
            default:
              throw new SnppException(101, "Unknown block type.");
          }
          return true;
        case 6: // dynamic Huffman tables
          // Falls through to case 8 so symbol decoding starts in the same call once the tables are
          // read.
          huffmanTable.readHeader(input);
          literalCode = huffmanTable.getLiteralTree();
          distanceCode = huffmanTable.getDistanceTree();
          mode = 8;
          state = 10;
          // And fall through to case 8...

        case 8:
          return decodeHuffman();
        case 1:
          // The 16-bit length is followed by its one's complement. For example, length 5 must be
          // followed by 0xfffa, or "Bad length." is thrown.
          storedLength = input.getBits(16);
          mode = 2;
          // And fall through to case 2...

        case 2:
          if (input.getBits(16) != (storedLength ^ 0xffff))
            throw new SnppException(101, "Bad length.");
          mode = 3;
          // And fall through to case 3...

        case 3:
          // copyStored may copy fewer bytes than asked, limited by buffered input or window space.
          // The rest stays in storedLength while mode stays 3.
          int len = window.copyStored(input, storedLength);
          storedLength -= len;
          if (storedLength == 0) {
            mode = 0;
            return true;
          }
          // Returns false when input runs out, which lets inflate stop and wait for more.
          return (!this.input.needsInput());

        case 7: // Finished
          return false;

        default:
          throw new SnppException(199, "End of case statement!");
      }

    } catch (SnppException e) {
      // A code 130 exception ends this step with false instead of propagating; any other
      // SnppException is rethrown, and any other exception becomes code 101.
      if (e.getCode() != 130)
        throw e;
      return false;

    } catch (Exception e) {
      throw new SnppException(101, "Error decoding compressed data.");
    }
  }


  public void setInput(byte[] bytes, int offset, int length) throws SnppException {
    this.input.setInput(bytes, offset, length);
    // Counts bytes handed in, not bytes decoded from them.
    this.totalIn += length;
  }


  public int inflate(byte[] output, int offset, int length) throws SnppException {
    if (length <= 0) {
      throw new SnppException(199, "Can't inflate <= 0 bytes of input!");
    }
    int count = 0;
    for (;;) {
      // Pending output is drained before decoding more, so the window frees space for
      // decodeHuffman.
      int more = this.window.copyOutput(output, offset, length);
      offset += more;
      count += more;
      this.totalOut += more;
      if ((length -= more) == 0) {
        break;
      }
      // Stops only when decode makes no progress and nothing is left to copy. A false return with
      // output still buffered loops back to deliver it.
      if (!this.decode() && this.window.getAvailable() <= 0) {
        break;
      }
    }
    return count;
  }


  /** Output still waiting, else input not yet decoded; 0 when finished or more input is needed. */
  public int getRemaining() {
    if (window.getAvailable() > 0) return window.getAvailable();
    return mode == 7 || needsInput() ? 0 : getAvailableIn();
  }


  public int getAvailableIn() {
    return input.getAvailableBytes();
  }


  /**
   * Reads raw bytes from the input, not decoded output. It drops any partial byte first, then
   * copies up to length bytes not yet consumed.
   */
  public byte[] getOutput(int length) {
    if (length > getAvailableIn())
      length = getAvailableIn();
    byte[] buffer = new byte[length];
    this.input.skipToByteBoundary();
    this.input.copyBytes(buffer, 0, length);
    return buffer;
  }


  public void failEndsEarly() {
    throw new SnppException(150, "Deflated stream ends early.");
  }

}
