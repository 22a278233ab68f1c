package ZenreZa;

/**
 * RelativeDistinguishedName ::= SET OF AttributeTypeAndValue, kept as its encoded content.
 */
class RelativeDistinguishedName extends AsnElement {

  public RelativeDistinguishedName() {
    // 0x31 is SET (17) with the constructed bit set.
    tag = 0x31;
  }
}
