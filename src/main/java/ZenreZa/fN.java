package ZenreZa;

import java.util.Vector;

class fN extends cU // SET OF PKCS12 attributes
{
  Vector a;

  public fN ()
  {
    super();
    a = new Vector();
    // 0x31 is the standard ASN.1 tag for SET and SET OF.
    k = 0x31;
  }

  @Override
  public void a(dC enc)
    throws SnppException
  {
    dC ber = new dC();                          // Temporary BER buffer!
    for (int i = 0; i < a.size(); i ++)
    {
      // Any element that is not the expected type stops the whole encoding with an error.
      if ( !(a.get(i) instanceof df) )
      {
        throw new SnppException(222, "Type validation error in PKCS12AttrSet.");
      }
      df pk12attr = (df) a.get(i);

      pk12attr.a( ber );
    }
    ber.e(k);
    enc.a(ber.C(), ber.z(), ber.A(), ber.B());

  }

  @Override
  public void b(dC dec)
    throws SnppException
  {
    dC ber = dec.k();

    d(ber);

    // Decoding replaces the set instead of adding to it, and it reads elements until the buffer is
    // used up.
    a = new Vector();
    while ( !ber.d() )
    {
      df pk12attr = new df();
      
      // This is called on each element before it is decoded.
      pk12attr.a(false);
    
      pk12attr.b(ber);
      a.add(pk12attr);
    }

    ber.l();
  }

}
