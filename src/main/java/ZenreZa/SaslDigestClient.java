package ZenreZa;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * The client side of a SASL DIGEST-MD5 exchange (RFC 2831), challenges and responses in base64:
 * the first response is empty (the server speaks first), the next answers the digest-challenge
 * with qop "auth", and the one after that acknowledges the server's rspauth with an empty one.
 */
class SaslDigestClient {

  private String challenge = "";
  private String user = "";
  private String password = "";
  private String authzid = "";
  private int mode = 1;

  public void setMode(int mode) { this.mode = mode; }

  public void setChallenge(String challenge) { this.challenge = challenge == null ? "" : challenge; }

  public String createFirstResponse(String user, String password, String authzid) {
    this.user = user;
    this.password = password;
    this.authzid = authzid;
    return "";
  }

  public String createNextResponse() throws SnppException {
    String text = new String(Base64.getMimeDecoder().decode(challenge), StandardCharsets.UTF_8);
    String nonce = param(text, "nonce");
    if (nonce.length() == 0) return "";
    String realm = param(text, "realm");
    byte[] random = new byte[16];
    new SecureRandom().nextBytes(random);
    String cnonce = hex(random);
    String uri = "ldap/" + realm;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] secret = md5.digest((user + ":" + realm + ":" + password).getBytes(StandardCharsets.UTF_8));
      md5.update(secret);
      md5.update((":" + nonce + ":" + cnonce + (authzid.length() > 0 ? ":" + authzid : "")).getBytes(StandardCharsets.UTF_8));
      String a1 = hex(md5.digest());
      String a2 = hex(md5.digest(("AUTHENTICATE:" + uri).getBytes(StandardCharsets.UTF_8)));
      String response = hex(md5.digest((a1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + a2).getBytes(StandardCharsets.UTF_8)));
      String reply = "charset=utf-8,username=\"" + user + "\",realm=\"" + realm + "\",nonce=\"" + nonce + "\",nc=00000001,cnonce=\"" + cnonce
          + "\",digest-uri=\"" + uri + "\",response=" + response + ",qop=auth" + (authzid.length() > 0 ? ",authzid=\"" + authzid + "\"" : "");
      return Base64.getEncoder().encodeToString(reply.getBytes(StandardCharsets.UTF_8));
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new SnppException(e);
    }
  }

  /** The value of name="value" or name=value in the challenge; "" when absent. */
  private static String param(String text, String name) {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|,)\\s*" + name + "=(\"([^\"]*)\"|[^,]*)").matcher(text);
    return !m.find() ? "" : m.group(2) != null ? m.group(2) : m.group(1).trim();
  }

  private static String hex(byte[] data) {
    StringBuilder sb = new StringBuilder();
    for (byte b : data) sb.append(String.format("%02x", b & 255));
    return sb.toString();
  }
}
