package ZenreZa;

// concrete subclass of AbstractByteCodec without additional members
class ByteCodecStub extends AbstractByteCodec
{
} // class

//--------------------------------------------------------------------------
