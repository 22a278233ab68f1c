/*
 * Writes and reads a ContentInfo as a SEQUENCE (0x30): the contentType identifier, then the [0]
 * content (tag 160) only when it has a value; encode builds the body in its own BerCodec and
 * writes it as one chunk.
 */
package ZenreZa;

/**
 * PKCS #7 ContentInfo: SEQUENCE { contentType OBJECT IDENTIFIER, content [0] EXPLICIT ANY
 * OPTIONAL }; the content is kept as read.
 */
class ContentInfo extends AsnElement {
  ObjectIdElement contentType = new ObjectIdElement();
  ExplicitElement content = new ExplicitElement(160);

  public ContentInfo() {
    tag = 0x30;
  }

  @Override
  public void encode(BerCodec codec) throws SnppException {
    BerCodec sub = new BerCodec();
    contentType.encode(sub);
    if (content.value != null) content.encode(sub);
    sub.setTag(tag);
    codec.writeChunk(sub.toBytes(), sub.getDefinite(), sub.getCount(), sub.getTrailing());
  }

  @Override
  public void decode(BerCodec codec) throws SnppException {
    BerCodec sub = codec.readSubReader();
    checkTagExact(sub);
    contentType.decode(sub);
    // Cleared first so that an input without [0] does not keep the content of an earlier decode.
    content.value = null;
    if (sub.peekTagOrNegative() == 160) content.decodeContent(sub, new FlushingWriter());
    sub.skipEndOfContents();
  }
}
