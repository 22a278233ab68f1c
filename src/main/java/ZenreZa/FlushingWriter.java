package ZenreZa;

/**
 * Decodes with the tag check turned off, then reads the tag itself after the base decode.
 */
class FlushingWriter extends AsnElement {

  /** Whether the optional element is there: encoded, or found when decoding. */
  private boolean present = true;

  public void setEnabled(boolean present) { this.present = present; }

  public boolean isPresent() { return present; }

  public FlushingWriter() {
    checkTag = false;
  }


  @Override
  public void decode(BerCodec codec) throws SnppException {
    super.decode(codec);
    readTag(codec);
  }

}
