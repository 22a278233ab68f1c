/*
 * Reads and writes a BER SEQUENCE, tag 0x30, of four FlushingWriter fields, always in the order a,
 * b, c, d.
 */
package ZenreZa;

class fM extends AsnElement   // SEQUENCE
{
  FlushingWriter a;

  FlushingWriter b;

  FlushingWriter c;

  FlushingWriter d;

  public fM()
  {
    super();

    a = new FlushingWriter();
    b = new FlushingWriter();
    c = new FlushingWriter();
    d = new FlushingWriter();

    tag = 0x30;    // SEQ
  }

  @Override
  public void encode(BerCodec enc)
    throws SnppException
  {
    // The fields go into a temporary buffer so the sequence reaches enc as one tagged chunk.
    BerCodec ber = new BerCodec();                          // Temporary BER buffer!

    a.encode( ber );
 
    b.encode( ber );
    c.encode( ber );
    d.encode( ber );

    ber.setTag(tag);
    enc.writeChunk(ber.toBytes(), ber.getDefinite(), ber.getCount(), ber.getTrailing());
    
  }

  @Override
  public void decode(BerCodec dec)
    throws SnppException
  {
    BerCodec ber = dec.readSubReader();

    checkTagExact(ber);

    // Elements are read by position, so this order must match the order used in encode.
    a.decode( ber );

    b.decode( ber );

    c.decode( ber );

    d.decode( ber );

    ber.skipEndOfContents();
  }
}
