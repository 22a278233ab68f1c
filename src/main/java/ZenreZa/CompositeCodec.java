package ZenreZa;

//------------------------------------------------------------------------------

/**
 * A composite codec.
 * 
 */
class CompositeCodec extends AsnElement
{
	
	// members
	HeaderCodec headerCodec = new HeaderCodec();
	DigestAlgorithmIdentifiers cookieCodec = new DigestAlgorithmIdentifiers();
	ChunkCodec chunkCodec = new ChunkCodec(true);
	CompressionCodec compressor = new CompressionCodec();
	FlushingWriter decompressor = new FlushingWriter();
	TrailerCodec trailerCodec = new TrailerCodec();

	// ctor
	public CompositeCodec()
	{
		super();
		this.tag = 0x30;
		this.compressor.tag = 0xA0; // default compressor tag
		// The decompressor starts out absent, so encode skips it until it is enabled or decoded.
		this.decompressor.setEnabled(false);  // default false
	}
	
	// encode
	@Override
	public void encode(BerCodec outStream) throws SnppException
	{
		// Members go into a sub-writer first, so the outer sequence header can be written with
		// their known length.
		BerCodec subWriter = new BerCodec();
		this.headerCodec.encode(subWriter);
		this.cookieCodec.encode(subWriter);
		this.chunkCodec.encode(subWriter);
		// The optional members carry context tags 0xA0 and 0xA1, and the tag is set again here in
		// case it was changed since construction.
		if (this.compressor.isPresent())
		{
			this.compressor.setTag(0xA0);
			this.compressor.encode(subWriter);
		}
		if (this.decompressor.isPresent())
		{
			this.decompressor.setTag(0xA1);
			this.decompressor.encode(subWriter);
		}
		this.trailerCodec.encode(subWriter);
		subWriter.setTag(this.tag);
		outStream.writeChunk(subWriter.toBytes(), subWriter.getDefinite(), subWriter.getCount(), subWriter.getTrailing());
	}

	// decode
	@Override
	public void decode(BerCodec inStream) throws SnppException
	{
		// Decode reads members in the exact order encode writes them; reordering either side
		// breaks round-tripping.
		BerCodec subReader = inStream.readSubReader();
		checkTagExact(subReader);
		this.headerCodec.decode(subReader);
		this.cookieCodec.decode(subReader);
		this.chunkCodec.decode(subReader);

		// decode compressor
		if (subReader.peekTagOrNegative() == 0xA0)
		{
			this.compressor.setEnabled(true);
			this.compressor.decode(subReader);
		}
		else
		{
			this.compressor.setEnabled(false);
		}
		
		// decode decompressor
		if (subReader.peekTagOrNegative() == 0xA1)
		{
			this.decompressor.setEnabled(true);
			this.decompressor.decode(subReader);
		}
		else
			this.decompressor.setEnabled(false);
		
		this.trailerCodec.decode(subReader);
		subReader.skipEndOfContents();
	}

} // class

//-----------------------------------------------------------------------
