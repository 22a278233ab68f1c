package ZenreZa;

/** The middle element of a PacketCodec; nothing tells what it holds, so it is kept as read. */
class DataCodec extends FlushingWriter
{
}
