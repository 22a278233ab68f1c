package ZenreZa;

//------------------------------------------------------------------------------
/**
 * A codec for a sequence of three integer values.
 * 
 */
class KeyValueCodec extends AsnElement
{
	
	// members
	IntegerValueCodec keyCodec = new IntegerValueCodec();
	IntegerValueCodec valueCodec = new IntegerValueCodec();
	IntegerValueCodec tagCodec = new IntegerValueCodec();

	// ctor
	public KeyValueCodec()
	{
		super();
		this.tag = 0x30;
	}
	
	// encode
	@Override
	public void encode(BerCodec output) throws SnppException
	{
		// create a temporary writer and write all members to it
		BerCodec subWriter = new BerCodec();
		this.keyCodec.encode(subWriter);
		this.valueCodec.encode(subWriter);
		this.tagCodec.encode(subWriter);
		
		// now write this object to the real stream
		subWriter.setTag(this.tag);
		output.writeChunk(subWriter.toBytes(), subWriter.getDefinite(), subWriter.getCount(), subWriter.getTrailing());	
	}

	// decode
	@Override
	public void decode(BerCodec input) throws SnppException
	{
		// create a reader for the sequence object and read all our values
		// from it, since this object is a sequence			
		BerCodec subReader = input.readSubReader();
		// The tag must match exactly, and the three values are read in the same order encode
		// writes them.
		checkTagExact(subReader);
		this.keyCodec.decode(subReader);
		this.valueCodec.decode(subReader);
		this.tagCodec.decode(subReader);
		// Any end-of-contents marker is consumed so the parent reader continues after this
		// sequence.
		subReader.skipEndOfContents();
	}

} // class

//-----------------------------------------------------------------------
