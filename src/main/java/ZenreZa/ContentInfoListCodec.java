/*
 * Encodes and decodes a tag-0x30 sequence of ContentInfo elements kept in items, in list order.
 */
package ZenreZa;

import java.util.Vector;

class ContentInfoListCodec extends AsnElement
{
	public ContentInfoListCodec() { tag = 0x30; }
	@Override
	public void encode(BerCodec writer)
		throws SnppException
	{
		BerCodec Writer = new BerCodec();
		for (int i = 0; i < items.size(); i++)
		{
			// Any other element type aborts encoding with error 222 before anything is written to
			// the caller's writer.
			if (! (items.get(i) instanceof ContentInfo) )
			{
				throw new SnppException(222, "Type validation error in " + "ContentInfos.");
			}
			((ContentInfo)items.get(i)).encode(Writer);
		}
		Writer.setTag(tag);
		writer.writeChunk(Writer.toBytes(), Writer.getDefinite(), Writer.getCount(), Writer.getTrailing());
	}
	@Override
	public void decode(BerCodec berReader)
		throws SnppException
	{
		BerCodec reader = berReader.readSubReader();
		checkTagExact(reader);
		// Decoding replaces the list, so earlier items are dropped, and an empty sequence leaves
		// it empty.
		items = new Vector();
		while (! reader.isAtEnd())
		{
			ContentInfo temp = new ContentInfo();
			temp.decode(reader);
			items.add(temp);
		}
		reader.skipEndOfContents();
	}
	Vector items = new Vector();

}
