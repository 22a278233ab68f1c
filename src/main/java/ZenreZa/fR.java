package ZenreZa;

/**
 * A byte buffer.
 */
class fR extends ev
{

  /**
   * Creates an empty byte data buffer.
   */
  fR()
  {
  }

  /**
   * Creates a byte data buffer holding the given bytes from offset to offset + length.
   */
  fR(byte[] sourceBytes, int offset, int length)
  {
    this();
    a(sourceBytes, offset, length);
  }

  /**
   * Creates a byte data buffer holding all of the given bytes.
   */
  fR(byte[] sourceBytes)
  {
    // The whole array is used; a null array throws before any copy happens.
    this(sourceBytes, 0, sourceBytes.length);
  }

  /**
   * Creates a new dU.
   */
  @Override
  protected C d()
  {
    // Supplies the object type this buffer creates; the base class calls it.
    return new dU();
  }

}
