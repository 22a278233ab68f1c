/*
 * Exercises DigestAuthenticator with the DIGEST-MD5 worked example of RFC 2831, both as plain text
 * through parseChallenge and buildAuthorization and in base64 through setChallenge and
 * createResponse. A fixed cnonce and digest-uri make the response hash reproducible. A later
 * challenge carrying rspauth is parsed into getResponseAuth, and a repeated answer must advance
 * the nonce count.
 */
package ZenreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DigestAuthenticatorTest {

  /** The DIGEST-MD5 example of RFC 2831 (4): IMAP login of "chris" with password "secret". */
  @Test
  public void answersTheChallengeWithTheRfcResponse() {
    DigestAuthenticator digest = new DigestAuthenticator();
    digest.setCnonce("*OA6MHXh6VqTrRk");
    digest.setDigestUri("imap/elwood.innosoft.com");
    digest.parseChallenge("realm=\"elwood.innosoft.com\",nonce=\"OA6MG9tEQGm2hh\",qop=\"auth\",algorithm=md5-sess,charset=utf-8");

    String answer = digest.buildAuthorization("chris", "secret", null);

    // Fixes the order of the fields: username, realm, nonce, cnonce, nc, qop, then digest-uri,
    // response and charset at the end.
    assertTrue(answer, answer.startsWith("username=\"chris\",realm=\"elwood.innosoft.com\",nonce=\"OA6MG9tEQGm2hh\",cnonce=\"OA6MHXh6VqTrRk\",nc=00000001,qop=auth,"));
    assertTrue(answer, answer.endsWith(",digest-uri=\"imap/elwood.innosoft.com\",response=d388dad90d4bbd760a152321f2143af7,charset=utf-8"));
    // A later challenge holding only rspauth stores the server's value instead of starting a new
    // exchange.
    digest.parseChallenge("rspauth=ea40f60335c427b5527b84dbabcdfffd");
    assertEquals("ea40f60335c427b5527b84dbabcdfffd", digest.getResponseAuth());
  }

  @Test
  public void aSecondAnswerCountsTheNonceOn() {
    DigestAuthenticator digest = new DigestAuthenticator();
    // When both auth-conf and auth are offered, the answer picks qop=auth.
    digest.parseChallenge("realm=\"r\",nonce=\"n\",qop=\"auth-conf,auth\"");
    digest.buildAuthorization("u", "p", null);
    String second = digest.buildAuthorization("u", "p", null);
    // The nonce count starts at 00000001 and becomes 00000002 on the second answer to the same
    // nonce.
    assertTrue(second, second.contains(",nc=00000002,qop=auth,"));
    // With no cnonce set, one is made from base64 characters.
    assertTrue(second, second.matches(".*cnonce=\"[0-9a-zA-Z+/=]+\".*"));
  }

  /** ImapClient's AUTHENTICATE DIGEST-MD5: the RFC 2831 example in base64, then the server's rspauth. */
  @Test
  public void answersABase64ChallengeAndAcceptsTheRspauth() throws Exception {
    DigestAuthenticator digest = new DigestAuthenticator();
    digest.setMode(1);
    digest.setCnonce("*OA6MHXh6VqTrRk");
    digest.setDigestUri("imap/elwood.innosoft.com");
    digest.setChallenge(base64("realm=\"elwood.innosoft.com\",nonce=\"OA6MG9tEQGm2hh\",qop=\"auth\",algorithm=md5-sess,charset=utf-8"));

    String answer = new String(java.util.Base64.getDecoder().decode(digest.createResponse("chris", "secret", "")), "UTF-8");

    assertTrue(answer, answer.contains(",response=d388dad90d4bbd760a152321f2143af7,"));
    digest.setChallenge(base64("rspauth=ea40f60335c427b5527b84dbabcdfffd"));
    // The answer to rspauth is an empty response, and the value is still stored.
    assertEquals("", digest.createNextResponse());
    assertEquals("ea40f60335c427b5527b84dbabcdfffd", digest.getResponseAuth());
  }

  private static String base64(String text) {
    return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }
}
