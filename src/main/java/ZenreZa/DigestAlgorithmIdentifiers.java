/*
 * Encodes and decodes a SET OF algorithm identifiers kept as a list of AlgorithmSequenceCodec
 * items: encode writes every item into a fresh BerCodec and wraps the result under this element's
 * tag, and decode reads items back until the enclosing element ends.
 */
package ZenreZa;

import java.util.Vector;

class DigestAlgorithmIdentifiers extends AsnElement  // SET OF DigestAlgorithmIdentifier
{
  Vector identifiers;

  public DigestAlgorithmIdentifiers()
  {
    super();

    identifiers = new Vector();

    tag = 0x31;    // SET OF
  }

  @Override
  public void encode(BerCodec enc)
    throws SnppException
  {
    BerCodec ber = new BerCodec();
    for ( int i = 0 ; i < identifiers.size() ; i ++)
    {
      // Any other object type in the list stops the whole encode with error 222, before anything
      // is written to enc.
      if ( !(identifiers.get(i) instanceof AlgorithmSequenceCodec) )
      {
        throw new SnppException( 222, "Type validation error in DigestAlgorithmIdentifiers." );
      }
      AlgorithmSequenceCodec algitem = (AlgorithmSequenceCodec)identifiers.get(i);   // Cast value to correct class.

      algitem.encode( ber );
    }
    ber.setTag(tag);
    enc.writeChunk(ber.toBytes(), ber.getDefinite(), ber.getCount(), ber.getTrailing());

  }

  @Override
  public void decode(BerCodec dec)
    throws SnppException
  {
    BerCodec ber = dec.readSubReader();

    checkTagExact(ber);

    // A fresh Vector, so decoding replaces earlier items rather than adding to them.
    identifiers = new Vector();

    while ( !ber.isAtEnd() )
    {
      AlgorithmSequenceCodec algitem = new AlgorithmSequenceCodec();      // The contents of the set...

      algitem.decode(ber);
      identifiers.add(algitem);
    }

    ber.skipEndOfContents();

  }
}
