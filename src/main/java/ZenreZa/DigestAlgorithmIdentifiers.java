package ZenreZa;

/** SET OF DigestAlgorithmIdentifier: fP, under the name that CompositeCodec gives it. */
class DigestAlgorithmIdentifiers extends fP
{
}
