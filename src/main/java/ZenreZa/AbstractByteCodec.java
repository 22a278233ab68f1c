package ZenreZa;

/**
 * The base of ByteCodecStub, which adds nothing; nothing calls a member of either.
 */
abstract class AbstractByteCodec {
}
