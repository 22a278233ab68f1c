/*
 * Reads the dynamic Huffman table header of a DEFLATE block. It reads the literal/length, distance
 * and code-length counts, then the code-length code lengths in the fixed order, then the
 * run-length coded lengths for both trees. readHeader can be resumed because phase, outPos and
 * state persist, so a later call continues from the point where input ran out. On a normal return
 * the combined lengths are split into literal and distance arrays, from which the getters build
 * trees.
 */
package ZenreZa;

public class HuffmanTableReader {
    
    private int littlen;
    private int distanceCount;
    private byte[] literalLengths;
    private byte[] distanceLengths;
    private byte[] codeLengths;
    int codeLengthCount;
    private byte[] codeLengthLengths;
    private HuffmanTree codeLengthTree;
    /**
     * The DEFLATE order in which code-length code lengths are stored, refilled by the constructor
     * from buildCodeLengthOrder.
     */
    private static int[] codeLengthOrder = new int[19];

    int outPos;
    int symbol;
    /**
     * 6 means a new symbol must be decoded, and 7 means the symbol is decoded but its repeat bits
     * are still unread.
     */
    int state;
    byte pending = 0;
    int phase;

    public HuffmanTableReader() {
        codeLengthOrder = buildCodeLengthOrder();
        phase = 0;
    }

    public int[] buildCodeLengthOrder(){
        int[] ret_int = new int[19];
        ret_int[0] = 16;
        ret_int[1] = 17;
        ret_int[2] = 18;
        ret_int[3] = 0;
        ret_int[4] = 8;
        ret_int[5] = 7;
        ret_int[6] = 9;
        ret_int[7] = 6;
        ret_int[8] = 10;
        ret_int[9] = 5;
        ret_int[10] = 11;
        ret_int[11] = 4;
        ret_int[12] = 12;
        ret_int[13] = 3;
        ret_int[14] = 13;
        ret_int[15] = 2;
        ret_int[16] = 14;
        ret_int[17] = 1;
        ret_int[18] = 15;
        return ret_int;
    }

    /**
     * Fills lengths from outPos onward and returns false when input runs out, keeping outPos,
     * state and symbol so that a later call resumes. A repeat that runs past the array, or symbol
     * 16 at position 0, throws ArrayIndexOutOfBoundsException.
     */
    boolean readCodeLengths(BitInput in, byte[] lengths,
                                   HuffmanTree tree)
    throws ArrayIndexOutOfBoundsException {
        while (outPos < lengths.length) {
            int count = 0;
            if (state == 6) {
                if ((symbol = tree.decodeSymbol(in)) == -1) {
                    return false;
                }

                state = 7;
            }

            switch (symbol) {
                case 16:
                    // repeat the previous length
                    byte val = lengths[outPos - 1];

                    count = 3 + in.readBits(2);

                    // readBits gives -1 when bits are short, so 3 + -1 = 2 signals end of input.
                    // state stays 7, so the same symbol's extra bits are read again on the next
                    // call.
                    if(count == 2) return false;

                    state = 6;

                    while (count-- > 0) {
                        lengths[outPos++] = val;
                    }

                    break;

                case 17:
                    count = 3 + in.readBits(3);
                    if(count == 2) return false;
                    state = 6;
                    while (count-- > 0)
                        lengths[outPos++] = 0;

                    break;

                case 18:
                    // Seven bits of 127 give 138 zeros, and a count of 10 means readBits returned
                    // -1.
                    count = 11 + in.readBits(7);
                    if(count == 10) return false;
                    state = 6;
                    while (count-- > 0)
                        lengths[outPos++] = 0;

                    break;

                default:
                    lengths[outPos++] = (byte) symbol;
                    state = 6;

            }
        }

        return true;
    }

    public void readHeader(BitInput in)
    throws SnppException {
        int code2 = 0;

        try {
            // resumable: each phase falls through to the next
            switch (phase) {
                case 0:
                    // Five bits of 29 give 286 literal/length codes. With distance bits of 29 (30
                    // codes), codeLengths holds 316 entries.
                    littlen = 257 + in.readBitsStrict(5);
                    phase = 1;

                case 1:
                    distanceCount = 1 + in.readBitsStrict(5);
                    phase = 2;
                    codeLengths = new byte[littlen + distanceCount];

                case 2:
                    // Four bits of 15 give all 19 code-length codes, and any codes not read stay
                    // at length 0.
                    codeLengthCount = 4 + in.readBitsStrict(4);
                    codeLengthLengths = new byte[19];
                    outPos = 0;
                    phase = 3;

                case 3:
                    while (outPos < codeLengthCount){

                        code2 = in.readBits(3);
                        if(code2 == -1){
                            throw new SnppException(130, "Out of input");
                        }
                        else codeLengthLengths[codeLengthOrder[outPos++]] = (byte) code2;

                    }

                    codeLengthTree = new HuffmanTree(codeLengthLengths);
                    outPos = 0;
                    phase = 4;
                    state = 6;

                case 4:
                    if (!readCodeLengths(in, codeLengths, codeLengthTree))
                        throw new SnppException(130, "Out of input");
                    break;

                default:
                    return;
            }

            literalLengths = new byte[littlen];
            distanceLengths = new byte[distanceCount];
            System.arraycopy(codeLengths, 0, literalLengths, 0, literalLengths.length);
            System.arraycopy(codeLengths, literalLengths.length, distanceLengths, 0, distanceLengths.length);
        } catch (Exception e) {

            // Other exceptions, such as an index error from readCodeLengths, become code 101.
            if(e instanceof SnppException) throw (SnppException)e;
            else throw new SnppException(101, "Error in file header");

        }
    }

    /**
     * Call only after readHeader has returned normally, since a new tree is built on each call.
     */
    public HuffmanTree getLiteralTree()
    throws SnppException {
        return new HuffmanTree(literalLengths);
    }

    public HuffmanTree getDistanceTree()
    throws SnppException {
        return new HuffmanTree(distanceLengths);
    }

}
