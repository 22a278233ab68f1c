package ZenreZa;

class fM extends cU   // SEQUENCE
{
  am a;

  du b;

  dg c;

  fl d;

  public fM()
  {
    super();

    a = new am();
    b = new du();
    c = new dg();
    d = new fl();

    // 0x30 is the standard ASN.1 tag for SEQUENCE, written when encoding and checked when
    // decoding.
    k = 0x30;    // SEQ
  }

  @Override
  public void a(dC enc)
    throws SnppException
  {
    // Fields are encoded into a separate buffer first so the total length is known before the
    // outer tag is written.
    dC ber = new dC();                          // Temporary BER buffer!

    a.a( ber );
 
    b.a( ber );
    c.a( ber );
    d.a( ber );

    ber.e(k);
    enc.a(ber.C(), ber.z(), ber.A(), ber.B());
    
  }

  @Override
  public void b(dC dec)
    throws SnppException
  {
    dC ber = dec.k();

    d(ber);

    // Fields must be decoded in the same order they were encoded.
    a.b( ber );

    b.b( ber );

    c.b( ber );

    d.b( ber );

    ber.l();
  }
}
