/*
 * Encodes and decodes a tag-48 element that holds an ObjectIdElement followed by a FlushingWriter
 * element. encode writes both into a separate BerCodec and emits it as one chunk. decode checks
 * the tag on a sub-reader and reads the two children in the same order.
 */
package ZenreZa;

class AlgorithmSequenceCodec extends AsnElement {

  public AlgorithmSequenceCodec() { tag = 48; }

  @Override
  public void encode(BerCodec writer)
      throws SnppException {
    BerCodec Writer = new BerCodec();

    header.encode(Writer);
    body.encode(Writer);

    Writer.setTag(tag);
    writer.writeChunk(Writer.toBytes(), Writer.getDefinite(), Writer.getCount(), Writer.getTrailing());
  }

  @Override
  public void decode(BerCodec berReader)
      throws SnppException {
    BerCodec reader = berReader.readSubReader();
    checkTagExact(reader);

    header.decode(reader);
    body.decode(reader);

    reader.skipEndOfContents();
  }
  ObjectIdElement header;
  FlushingWriter body;
  {
    header = new ObjectIdElement();
    body = new FlushingWriter();
  }
}
