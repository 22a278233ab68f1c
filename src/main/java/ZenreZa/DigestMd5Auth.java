package ZenreZa;

import java.security.MessageDigest;
import java.util.Vector;

/**
 * The SASL DIGEST-MD5 answer (RFC 2831 2.1.2) to the server's challenge; in mode 1 the challenge
 * comes and the answer goes in base64.
 */
class DigestMd5Auth {

  private int mode = 0;
  private String digestUri = "";
  private String challenge = "";

  void setMode(int mode) { this.mode = mode; }

  void setDigestUri(String digestUri) { this.digestUri = digestUri; }

  void setChallenge(String challenge) { this.challenge = mode == 1 ? Codec.toText(Codec.decodeFrom(challenge, 0)) : challenge; }

  String createResponse(String user, String password, String authzid) throws SnppException {
    Vector params = ContentParameter.parseList(challenge, ',');
    String realm = "", nonce = "";
    for (int i = 0; i < params.size(); i++) {
      ContentParameter p = (ContentParameter) params.elementAt(i);
      if (p.hasName("realm")) realm = p.getValue();
      else if (p.hasName("nonce")) nonce = p.getValue();
    }
    String cnonce = Long.toHexString(new java.security.SecureRandom().nextLong());
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] secret = md5.digest(Codec.toBytes(user + ":" + realm + ":" + password));
      String a1 = ":" + nonce + ":" + cnonce + (authzid.length() > 0 ? ":" + authzid : "");
      md5.update(secret);
      String ha1 = Codec.toText(Codec.encode(8, md5.digest(Codec.convert(a1))));
      String ha2 = Codec.toText(Codec.encode(8, md5.digest(Codec.toBytes("AUTHENTICATE:" + digestUri))));
      String response = Codec.toText(Codec.encode(8, md5.digest(Codec.toBytes(ha1 + ":" + nonce + ":00000001:" + cnonce + ":auth:" + ha2))));
      String answer = "charset=utf-8,username=\"" + user + "\",realm=\"" + realm + "\",nonce=\"" + nonce + "\",nc=00000001,cnonce=\""
          + cnonce + "\",digest-uri=\"" + digestUri + "\",response=" + response + ",qop=auth" + (authzid.length() > 0 ? ",authzid=\"" + authzid + "\"" : "");
      return mode == 1 ? java.util.Base64.getEncoder().encodeToString(Codec.toBytes(answer)) : answer;
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new SnppException(e);
    }
  }
}
