package ZenreZa;

/**
 * Has no members of its own; behaves exactly like AlgorithmSequenceCodec (an AlgorithmIdentifier).
 */
class ExtensionList extends AlgorithmSequenceCodec
{

}
