package ZenreZa;

/** The optional [0] element of a SignedData (its certificates), kept as read. */
class CompressionCodec extends FlushingWriter
{
}
