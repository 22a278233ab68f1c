/*
 * Encodes and decodes a SEQUENCE holding an object identifier, a [0] EXPLICIT content and an
 * optional SET. encode writes the parts into a nested codec, then hands the tagged result to the
 * outer codec. decode reads a sub-reader, picks ShroudedKeyBag or CertBag by identifier and
 * enables the SET only when the next tag byte is 49.
 */
package ZenreZa;

class ContentInfoCodec extends AsnElement
{
	ObjectIdElement contentType;

	ExplicitElement content2;

	FlushingWriter indefinite;

	public ContentInfoCodec()
	{
		contentType = new ObjectIdElement();
		content2 = new ExplicitElement(160);
		indefinite = new FlushingWriter();
		indefinite.setEnabled(false);
		super.tag = 0x30;
	}

	@Override
	public void encode(BerCodec berCodec) throws SnppException
	{
		BerCodec berCodec2 = new BerCodec();
		contentType.encode(berCodec2);
		content2.encode(berCodec2);
		if (indefinite.isPresent() == true)
		{
			indefinite.setTag(49);
			indefinite.encode(berCodec2);
		}
		berCodec2.setTag(super.tag);
		// Passing the nested codec's flags and count lets the outer codec adopt them while it is
		// still definite.
		berCodec.writeChunk(berCodec2.toBytes(), berCodec2.getDefinite(), berCodec2.getCount(), berCodec2.getTrailing());
	}

	@Override
	public void decode(BerCodec berCodec) throws SnppException
	{
		SnppException ex = null;
		BerCodec berCodec2 = berCodec.readSubReader();
		checkTagExact(berCodec2);
		contentType.decode(berCodec2);
		if (contentType.oid.equals("1.2.840.113549.1.12.10.1.2") == true)
		{
			content2.decodeContent(berCodec2, new ShroudedKeyBag());
		}
		else if (contentType.oid.equals("1.2.840.113549.1.12.10.1.3") == true)
		{
			content2.decodeContent(berCodec2, new CertBag());
		}
		else
		{
			// This error is raised only after the SET check and skipEndOfContents, unless one of
			// those throws first.
			ex = new SnppException(224, "Unrecognized Content-Type object identifier " + contentType.oid);
		}
		if (berCodec2.peekTagOrNegative() == 49)
		{
			indefinite.setEnabled(true);
			indefinite.decode(berCodec2);
		}
		else
		{
			indefinite.setEnabled(false);
		}
		berCodec2.skipEndOfContents();
		if (ex != null)
		{
			throw ex;
		}
	}

	/**
	 * Called with false for a SafeContents' bags, which hold their value in the [0] EXPLICIT
	 * element that content2 reads whatever the flag, so nothing depends on it.
	 */
	public void setExplicit(boolean explicit)
	{
	}
}
