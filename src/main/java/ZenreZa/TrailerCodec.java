package ZenreZa;

/** The SET that closes a SignedData (its signerInfos) and a PacketCodec, kept as read. */
class TrailerCodec extends AsnElement
{
	public TrailerCodec()
	{
		// 0x31 is the DER tag of a constructed SET.
		tag = 0x31;
	}
}
