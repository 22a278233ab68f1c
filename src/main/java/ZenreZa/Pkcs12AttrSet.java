/*
 * Reads and writes a BER SET, tag 0x31, whose elements are AlgorithmSequenceCodec attributes held
 * in a Vector. Encoding writes each attribute into a temporary buffer and then emits it as one
 * tagged chunk; decoding reads them back until the set's contents end.
 */
package ZenreZa;

import java.util.Vector;

class Pkcs12AttrSet extends AsnElement // SET OF PKCS12 attributes
{
  Vector attributes;

  public Pkcs12AttrSet ()
  {
    super();
    attributes = new Vector();
    tag = 0x31;
  }

  @Override
  public void encode(BerCodec enc)
    throws SnppException
  {
    // Encoding into a separate buffer lets the whole set be written to enc as a single chunk with
    // its tag and length.
    BerCodec ber = new BerCodec();                          // Temporary BER buffer!
    for (int i = 0; i < attributes.size(); i ++)
    {
      // A wrong element type stops encoding with error 222 before anything reaches enc.
      if ( !(attributes.get(i) instanceof AlgorithmSequenceCodec) )
      {
        throw new SnppException(222, "Type validation error in PKCS12AttrSet.");
      }
      AlgorithmSequenceCodec pk12attr = (AlgorithmSequenceCodec) attributes.get(i);

      pk12attr.encode( ber );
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

    // Decoding replaces any attributes already held rather than appending to them.
    attributes = new Vector();
    while ( !ber.isAtEnd() )
    {
      AlgorithmSequenceCodec pk12attr = new AlgorithmSequenceCodec();
      
      pk12attr.setCheckTag(false);
    
      pk12attr.decode(ber);
      attributes.add(pk12attr);
    }

    ber.skipEndOfContents();
  }

}
