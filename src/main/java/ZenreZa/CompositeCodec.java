/*
 * Encodes and decodes a 0x30 sequence of six members in fixed order: version, digest algorithms,
 * content info, optional certificates tagged 0xA0, optional crls tagged 0xA1, and signer infos.
 * encode writes the members into a temporary BerCodec and emits them as one chunk under this
 * object's tag. decode reads from a sub-reader and peeks the next tag to decide whether each
 * optional member is present, recording that in its enabled flag.
 */
package ZenreZa;

//------------------------------------------------------------------------------

/**
 * A composite codec.
 * 
 */
class CompositeCodec extends AsnElement
{
	
	// members
	HeaderCodec version = new HeaderCodec();
	DigestAlgorithmIdentifiers digestAlgorithms = new DigestAlgorithmIdentifiers();
	ChunkCodec contentInfo = new ChunkCodec(true);
	CompressionCodec certificates = new CompressionCodec();
	FlushingWriter crls = new FlushingWriter();
	TrailerCodec signerInfos = new TrailerCodec();

	// ctor
	public CompositeCodec()
	{
		super();
		this.tag = 0x30;
		this.certificates.tag = 0xA0; // default certificates tag
		// The crls start out absent, so encode skips them until they are enabled or decoded.
		this.crls.setEnabled(false);  // default false
	}
	
	// encode
	@Override
	public void encode(BerCodec outStream) throws SnppException
	{
		BerCodec subWriter = new BerCodec();
		this.version.encode(subWriter);
		this.digestAlgorithms.encode(subWriter);
		this.contentInfo.encode(subWriter);
		if (this.certificates.isPresent())
		{
			// The context tag is forced on every encode, so a tag changed elsewhere does not reach
			// the output.
			this.certificates.setTag(0xA0);
			this.certificates.encode(subWriter);
		}
		if (this.crls.isPresent())
		{
			this.crls.setTag(0xA1);
			this.crls.encode(subWriter);
		}
		this.signerInfos.encode(subWriter);
		subWriter.setTag(this.tag);
		// The buffered member bytes are written together with the sub-writer's length form, count
		// and trailing data, so the sequence header wraps all members.
		outStream.writeChunk(subWriter.toBytes(), subWriter.getDefinite(), subWriter.getCount(), subWriter.getTrailing());
	}

	// decode
	@Override
	public void decode(BerCodec inStream) throws SnppException
	{
		BerCodec subReader = inStream.readSubReader();
		checkTagExact(subReader);
		this.version.decode(subReader);
		this.digestAlgorithms.decode(subReader);
		this.contentInfo.decode(subReader);

		// decode certificates
		if (subReader.peekTagOrNegative() == 0xA0)
		{
			this.certificates.setEnabled(true);
			this.certificates.decode(subReader);
		}
		else
		{
			// Clearing the flag keeps a later encode from emitting certificates left over from an
			// earlier decode.
			this.certificates.setEnabled(false);
		}
		
		// decode crls
		if (subReader.peekTagOrNegative() == 0xA1)
		{
			this.crls.setEnabled(true);
			this.crls.decode(subReader);
		}
		else
			this.crls.setEnabled(false);
		
		this.signerInfos.decode(subReader);
		// Runs only after the last member, so the end of the sequence is consumed before decode
		// returns.
		subReader.skipEndOfContents();
	}

} // class

//-----------------------------------------------------------------------
