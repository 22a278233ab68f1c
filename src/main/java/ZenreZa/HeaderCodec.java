package ZenreZa;

/** The version that opens a SignedData (CompositeCodec) and a PacketCodec: an INTEGER. */
class HeaderCodec extends IntegerValueCodec
{
}
