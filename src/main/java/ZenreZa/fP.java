package ZenreZa;

import java.util.Vector;

class fP extends AsnElement  // SET OF DigestAlgorithmIdentifier
{
  Vector a;

  public fP()
  {
    super();

    a = new Vector();

    tag = 0x31;    // SET OF
  }

  @Override
  public void encode(BerCodec enc)
    throws SnppException
  {
    BerCodec ber = new BerCodec();
    for ( int i = 0 ; i < a.size() ; i ++)
    {
      // Elements are checked one by one, so bad entries fail only after earlier ones were written
      // to the temporary buffer.
      if ( !(a.get(i) instanceof AlgorithmSequenceCodec) )
      {
        throw new SnppException( 222, "Type validation error in DigestAlgorithmIdentifiers." );
      }
      AlgorithmSequenceCodec algitem = (AlgorithmSequenceCodec)a.get(i);   // Cast value to correct class.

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

    // Decoding replaces earlier contents; an empty encoded set gives an empty list.
    a = new Vector();

    while ( !ber.isAtEnd() )
    {
      AlgorithmSequenceCodec algitem = new AlgorithmSequenceCodec();      // The contents of the set...

      algitem.decode(ber);
      a.add(algitem);
    }

    ber.skipEndOfContents();

  }
}
