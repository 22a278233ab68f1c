package ZenreZa;

/**
 * The legal sizes of a key or block, in bits: from min to max in steps of skip (0: min alone).
 */
class KeySizeRange {

  final int min, max, skip;

  KeySizeRange(int min, int max, int skip) {
    this.min = min;
    this.max = max;
    this.skip = skip;
  }

  boolean allows(int bits) {
    // Example: min 128, max 256, skip 64 allows 128, 192 and 256. Skip 0 allows min only.
    return bits >= min && bits <= max && (skip == 0 ? bits == min : (bits - min) % skip == 0);
  }
}
