package ZenreZa;

/**
 * Raw deflate at the default level.
 */
class DefaultCompressor extends Compressor {

  /**
   * true makes the deflate raw, with no zlib header and no Adler-32 trailer.
   */
  DefaultCompressor() { super(new java.util.zip.Deflater(java.util.zip.Deflater.DEFAULT_COMPRESSION, true)); }
}
