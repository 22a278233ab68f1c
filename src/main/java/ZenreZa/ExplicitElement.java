package ZenreZa;

/**
 * A context-specific EXPLICIT tag (160 is [0]) wrapped around one element, the value.
 */
class ExplicitElement extends AsnElement {
  AsnElement value = null;

  public ExplicitElement(int tag) {
    this.tag = tag;
  }

  @Override
  public void encode(BerCodec codec) throws SnppException {
    // The value is encoded into a codec of its own so the tagged chunk wraps its complete
    // encoding.
    BerCodec inner = new BerCodec();
    value.encode(inner);
    inner.setTag(tag);
    codec.writeChunk(inner.toBytes(), inner.getDefinite(), inner.getCount(), inner.getTrailing());
  }

  /** Reads the tagged element into value, which becomes this element's value. */
  public void decodeContent(BerCodec codec, AsnElement value) throws SnppException {
    BerCodec inner = codec.readSubReader();
    checkTagExact(inner);
    value.decode(inner);
    inner.skipEndOfContents();
    // The value is kept only once decoding succeeded; a failure leaves the earlier value.
    this.value = value;
  }
}
