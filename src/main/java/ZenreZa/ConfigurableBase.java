package ZenreZa;

/**
 * Its element behaviour comes from AsnOctetString; createTempFile serves MimeMessageSender.
 */
class ConfigurableBase extends AsnOctetString {

  /** A new empty file in the temp folder, for a message encoded to disk. */
  static java.io.File createTempFile() throws SnppException {
    try {
      return java.io.File.createTempFile("teltetix", ".tmp");
    } catch (java.io.IOException e) {
      throw new SnppException(e);
    }
  }
}
