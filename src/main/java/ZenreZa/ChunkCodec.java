package ZenreZa;

/**
 * The ContentInfo inside a SignedData: the content type and, when there, its [0] content kept as
 * read (a detached signature, such as a jar's, has none). The flag goes to setExplicit, as a
 * SafeContents' bags give theirs.
 */
class ChunkCodec extends ContentInfoCodec
{
	public ChunkCodec(boolean explicit)
	{
		setExplicit(explicit);
	}

	@Override
	public void encode(BerCodec berCodec) throws SnppException
	{
		BerCodec berCodec2 = new BerCodec();
		contentType.encode(berCodec2);
		if (content2.value != null)
		{
			content2.encode(berCodec2);
		}
		berCodec2.setTag(super.tag);
		berCodec.writeChunk(berCodec2.toBytes(), berCodec2.getDefinite(), berCodec2.getCount(), berCodec2.getTrailing());
	}

	@Override
	public void decode(BerCodec berCodec) throws SnppException
	{
		BerCodec berCodec2 = berCodec.readSubReader();
		checkTagExact(berCodec2);
		contentType.decode(berCodec2);
		content2.value = null;
		// Tag 160 is the [0] content; -1 means no bytes remain.
		if (berCodec2.peekTagOrNegative() == 160)
		{
			content2.decodeContent(berCodec2, new FlushingWriter());
		}
		berCodec2.skipEndOfContents();
	}
}
