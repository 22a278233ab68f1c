/*
 * Encodes and decodes a BER SEQUENCE of ContentInfoCodec entries under tag 0x30. encode checks
 * each element's type and writes the elements in order into a fresh codec. decode checks the tag
 * and builds a new list until the sub-reader reports its end.
 */
package ZenreZa;

import java.util.Vector;

/**
 * <pre>
 *SafeContents ::= SEQUENCE OF ContentInfo
 * </pre>
 *
 */

class SafeContents extends AsnElement
{
  Vector entries = new Vector();

  public SafeContents()
  {
    tag = 0x30;
  }

  @Override
  public void encode(BerCodec p_tlv) throws SnppException
  {
    BerCodec contentTlv = new BerCodec();

    // Any element that is not a ContentInfoCodec stops encoding with code 222 before anything
    // reaches p_tlv.
    for (int i=0; i<entries.size(); i++)
    {
      if (entries.get(i) instanceof ContentInfoCodec)
      {
        ((ContentInfoCodec)entries.get(i)).encode(contentTlv);
      }
      else
      {
        throw new SnppException(222, "Type validation error in SafeContents.");
      }
    }

    contentTlv.setTag(tag);
    p_tlv.writeChunk(contentTlv.toBytes(), contentTlv.getDefinite(), contentTlv.getCount(), contentTlv.getTrailing());
  }

  @Override
  public void decode(BerCodec tlv) throws SnppException
  {
    BerCodec sequenceTlv = tlv.readSubReader();
    checkTagExact(sequenceTlv);
    entries = new Vector();

    while (!sequenceTlv.isAtEnd())
    {
      ContentInfoCodec record = new ContentInfoCodec();
      // setExplicit(false) is called before decode, so each entry reads itself in that mode rather
      // than its default.
      record.setExplicit(false);
      record.decode(sequenceTlv);
      entries.add(record);
    }

    sequenceTlv.skipEndOfContents();
  }
}
