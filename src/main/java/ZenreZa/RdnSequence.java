/*
 * Encodes and decodes a BER SEQUENCE of RelativeDistinguishedName entries. encode writes each
 * entry in order into a fresh codec and emits the result under tag 0x30. decode checks the tag,
 * then reads entries until the sub-reader reports its end.
 */
package ZenreZa;

import java.util.Vector;

/**
 * <pre>
 *RDNSequence ::= SEQUENCE OF RelativeDistinguishedName
 * </pre>
 *
 */

class RdnSequence extends AsnElement
{
  Vector entries = new Vector();

  public RdnSequence()
  {
    tag = 0x30;
  }

  @Override
  public void encode(BerCodec p_tlv) throws SnppException
  {
    BerCodec contentTlv = new BerCodec();

    // entries is a raw Vector, so each element is checked here. Any other type stops encoding with
    // code 222 before anything reaches p_tlv.
    for (int i=0; i<entries.size(); i++)
    {
      if (entries.get(i) instanceof RelativeDistinguishedName)
      {
        ((RelativeDistinguishedName)entries.get(i)).encode(contentTlv);
      }
      else
      {
        throw new SnppException(222, "Type validation error in RDNSequence.");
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
    // A new Vector replaces the old one, so decoding never appends to earlier entries. An empty
    // sequence yields an empty list.
    entries = new Vector();

    while (!sequenceTlv.isAtEnd())
    {
      RelativeDistinguishedName record = new RelativeDistinguishedName();
      record.decode(sequenceTlv);
      entries.add(record);
    }

    sequenceTlv.skipEndOfContents();
  }
}
