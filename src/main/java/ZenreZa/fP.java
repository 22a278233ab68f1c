package ZenreZa;

import java.util.Vector;

class fP extends cU  // SET OF DigestAlgorithmIdentifier
{
  Vector a;

  public fP()
  {
    super();

    a = new Vector();

    k = 0x31;    // SET OF
  }

  @Override
  public void a(dC enc)
    throws SnppException
  {
    dC ber = new dC ();
    for ( int i = 0 ; i < a.size() ; i ++)
    {
      // Elements are checked one by one, so bad entries fail only after earlier ones were written
      // to the temporary buffer.
      if ( !(a.get(i) instanceof aN) )
      {
        throw new SnppException( 222, "Type validation error in DigestAlgorithmIdentifiers." );
      }
      aN algitem = (aN)a.get(i);   // Cast value to correct class.

      algitem.a( ber );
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

    // Decoding replaces earlier contents; an empty encoded set gives an empty list.
    a = new Vector();

    while ( !ber.d() )
    {
      aN algitem = new aN();      // The contents of the set...

      algitem.b(ber);
      a.add(algitem);
    }

    ber.l();

  }
}
