package ZenreZa;

/**
 * The SASL PLAIN answer (RFC 4616): authzid NUL user NUL password, in base64 in mode 1.
 */
class PlainAuth {

  private int mode = 0;

  void setMode(int mode) { this.mode = mode; }

  String createResponse(String user, String password, String authzid) {
    String answer = authzid + "\0" + user + "\0" + password;
    return mode == 1 ? java.util.Base64.getEncoder().encodeToString(Codec.toBytes(answer)) : answer;
  }
}
