package ZenreZa;

/**
 * Decodes with the tag check turned off, then reads the tag itself after the base decode.
 */
class FlushingWriter extends AsnElement {

  public FlushingWriter() {
    checkTag = false;
  }


  @Override
  public void decode(BerCodec codec) throws SnppException {
    super.decode(codec);
    readTag(codec);
  }

}
