package ZenreZa;

/**
 * The ContentInfo inside a SignedData (a detached signature, such as a jar's, has no content).
 * The flag says the content is [0] EXPLICIT, as ContentInfo reads it.
 */
class ChunkCodec extends ContentInfo
{
	public ChunkCodec(boolean explicit)
	{
	}
}
