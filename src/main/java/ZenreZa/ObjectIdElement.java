package ZenreZa;

/**
 * OBJECT IDENTIFIER (tag 6), held in its dotted form.
 */
class ObjectIdElement extends AsnElement {
  String oid = "";

  public ObjectIdElement() {
    tag = 6;
  }

  @Override
  public void encode(BerCodec codec) throws SnppException {
    codec.writeOidWithTag(oid, tag);
  }

  @Override
  public void decode(BerCodec codec) throws SnppException {
    oid = codec.readOid();
    checkTag(codec);
  }
}
