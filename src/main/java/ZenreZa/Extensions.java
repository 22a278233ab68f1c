package ZenreZa;

/** The certificate's element after its tbs fields (X.509's signatureAlgorithm): an AlgorithmSequenceCodec. */
class Extensions extends AlgorithmSequenceCodec {
}
