package ZenreZa;

import java.util.Vector;

/**
 * Digest authentication: {@link #parseChallenge} stores the server challenge,
 * {@link #buildAuthorization} builds the digest response from the user's login and
 * password, and {@link #getResponseAuth} returns the server's "rspauth" value.
 */
class DigestAuthenticator extends AuthMechanism {
  /** The digest separator ":" */
  private static final byte[] COLON = {0x3A};


  /** shared engine for hashing and encoding data */
  private static MimeDecodingStream digestEngine = new MimeDecodingStream(null, new Object());

  /** number of the next challenge to parse */
  private int challengeStep = 1;

  /** authentication command used in the digest */
  private String authCommand = "AUTHENTICATE";

  /** Value for the digest response's "digest-uri" field. */
  private String digestUri = "";

  /** the realm in which authentication applies */
  private String realm = "";

  /** the nonce challenge as a text string */
  private String nonce = "";

  /** opaque data as plain text */
  private String opaque = "";

  /** algorithm for hashing user credentials */
  private String algorithm = "MD5";

  /** quality of protection */
  private String qop = "";

  /** client nonce */
  private String cnonce = "";

  /** character set to use in hashing and authenticator */
  private String charset = "utf-8";

  /** nonce count */
  private int nonceCount = 1;

  /** entity body hash */
  private String entityBodyHash = "00000000000000000000000000000000";

  /** authentication info */
  private String responseAuth = "";

  /** the user's login, password and authorization identity, kept for the next response */
  private String user = "", password = "", authzid = "";


  /** Hashes "pass" converting to a string. */
  private static String hashText(int digestType, String pass, String charset) {
    return digestToString(digestType, Codec.toBytes(pass, charset), charset);
  }

  /** Digests "data" converting to a string. */
  private static String digestToString(int digestType, byte[] data, String charset) {
    return Codec.fromBytes(digest(digestType, data), charset);
  }

  private static byte[] digest(int digestType, byte[] data) {
    // Setting the type, setting the input, running it and reading the result must happen under one
    // lock, or another thread could change the type in between.
    synchronized (digestEngine) {
      digestEngine.setType(digestType);
      digestEngine.setDecodeInput(data);
      digestEngine.decode();
      return digestEngine.getDecoded();
    }
  }

  private static String hmacToString(int digestType, byte[] data, String charset) {
    return Codec.fromBytes(hmac(digestType, data), charset);
  }

  private static byte[] hmac(int digestType, byte[] data) {
    synchronized (digestEngine) {
      digestEngine.setType(digestType);
      digestEngine.setEncodeInput(data);
      digestEngine.encode();
      return digestEngine.getEncoded();
    }
  }

  private static byte[] hmacType8(byte[] data) {
    return hmac(8, data);
  }

  private static byte[] hmacWithType(int digestType, byte[] data) {
    return hmac(digestType, data);
  }

  /**
   * Retrieves the authentication information sent after successful authentication.
   * @return the authentication information sent after successfully authenticating
   */
  public String getResponseAuth() {
    return responseAuth;
  }

  /**
   * Defines the client nonce to be used and resets the nonce count to 1.
   * <p>
   * Client nonces are normally calculated automatically. A value starting with "*"
   * is kept when a challenge is parsed; the "*" is not sent.
   * </p>
   * @param value the new client nonce
   */
  public void setCnonce(String value) {
    cnonce = value;
    nonceCount = 1;
  }

  /**
   * Sets the "digest-uri" parameter, which specifies the URI being requested.
   * @param uri the URI to set
   */
  public void setDigestUri(String uri) {
    digestUri = uri;
  }

  /**
   * Parses a digest challenge received from the server.
   * @param serverChallenge the challenge received from the server
   */
  public void parseChallenge(String serverChallenge) {
    String h;
    if (serverChallenge.length() == 0) {
      return;
    }
    // When encodingType is set, the challenge is run through the engine first, and the parameters
    // are parsed from the result.
    if (encodingType != -1) {
      h = hashText(encodingType, serverChallenge, charset);
    }
    else {
      h = serverChallenge;
    }
    Vector v = ContentParameter.parseList(h, ',');
    if (challengeStep == 1) {
      // A missing charset keeps the utf-8 default.
      charset = ContentParameter.getValue(v, "charset");
      if (charset.length() == 0) {
        charset = "utf-8";
      }
      qop = ContentParameter.getValue(v, "qop");
      algorithm = ContentParameter.getValue(v, "algorithm");
      if (algorithm.length() == 0) {
        algorithm = "MD5";
      }

      realm = ContentParameter.getValue(v, "realm");
      nonce = ContentParameter.getValue(v, "nonce");
      opaque = ContentParameter.getValue(v, "opaque");
      if (qop.length() > 0) {
        // Keeps the first of "auth" or "auth-int" the server offers. If neither is offered, qop is
        // empty and no client nonce is generated.
        String[] qopval = Codec.split(qop, ",", true);
        qop = "";
        for (int i = 0; i < qopval.length; i++) {
          if (qopval[i].equals("auth") || qopval[i].equals("auth-int")) {
            qop = qopval[i];
            break;
          }
        }
      }
      // generate a client nonce unless one was fixed with a leading "*"
      if (qop.length() > 0 && !cnonce.startsWith("*")) {
        DataBuffer data = new DataBuffer();
        data.setCharset(charset);
        data.append(qop);
        data.append(algorithm);
        data.append(realm);
        data.append(nonce);
        data.append(opaque);
        // The current time makes each generated client nonce differ between runs.
        data.appendLong(System.currentTimeMillis());
        setCnonce(hmacToString(1, hmacWithType(6, data.toByteArray()), charset));
      }
    }
    else if (challengeStep == 2) {
      // The second challenge carries only the server's rspauth; later challenges are counted but
      // ignored.
      responseAuth = ContentParameter.getValue(v, "rspauth");
    }
    challengeStep++;
  }

  /**
   * Calculates and builds the digest response for the user's login and password,
   * using the previously parsed server challenge.
   * @param login the user's login identifier
   * @param password the user's password
   * @param serverAuth optional value appended to A1 for md5-sess
   * @return the digest response as a String
   */
  public String buildAuthorization(String login, String password, String serverAuth) {
    byte[] a1, a2;
    byte[] digest;
    byte[] data;
    byte[] nc;
    int nonceCountType;
    String cnon = cnonce;

    if (cnon.startsWith("*")) {
      cnon = cnon.substring(1);
    }

    // The counter is used and then incremented, so every response uses a new nc. setCnonce resets
    // it to 1.
    nc = hmac(8, Codec.longToBytes(nonceCount++, 4));

    // Any algorithm starting with "MD5", including md5-sess, selects engine type 6; any other
    // algorithm uses -1.
    if (algorithm.toUpperCase().startsWith("MD5")) {
      nonceCountType = 6;
    }
    else {
      nonceCountType = -1;
    }

    DataBuffer b = new DataBuffer();
    b.setCharset(charset);
    b.append(login);
    b.append(COLON);
    b.append(realm);
    b.append(COLON);
    b.append(password);

    // For md5-sess, A1 becomes the hash of login:realm:password, followed by nonce, cnonce and the
    // optional serverAuth.
    if (algorithm.equalsIgnoreCase("md5-sess")) {
      b.setBytes(hmacWithType(nonceCountType, b.toByteArray()));
      b.append(COLON);
      b.append(nonce);
      b.append(COLON);
      b.append(cnon);
      if (serverAuth != null && serverAuth.length() > 0) {
        b.append(COLON);
        b.append(serverAuth);
      }
    }
    a1 = b.toByteArray();

    b.setText(authCommand);
    b.append(COLON);
    b.append(digestUri);
    if (qop.equalsIgnoreCase("auth-int") || qop.equalsIgnoreCase("auth-conf")) {
      b.append(COLON);
      b.append(entityBodyHash);
    }
    a2 = b.toByteArray();

    // The response is hash(hash(A1):nonce:nc:cnonce:qop:hash(A2)), with each hash passed through
    // type 8 for its text form.
    b.setBytes(hmacType8(hmacWithType(nonceCountType, a1)));
    b.append(COLON);
    b.append(nonce);
    b.append(COLON);
    b.append(nc);
    b.append(COLON);
    b.append(cnon);
    b.append(COLON);
    b.append(qop);
    b.append(COLON);
    b.append(hmacType8(hmacWithType(nonceCountType, a2)));
    data = b.toByteArray();

    digest = hmacType8(hmacWithType(nonceCountType, data));

    /*
     * Build digest information.
     */
    b.setText("username=\"" + login + "\"");
    b.append(",realm=\"" + realm + "\"");
    b.append(",nonce=\"" + nonce + "\"");
    b.append(",cnonce=\"" + cnon + "\"");
    b.append(",nc=").append(nc);
    if (qop.length() > 0) {
      b.append(",qop=" + qop);
    }
    if (digestUri.length() > 0) {
      b.append(",digest-uri=\"" + digestUri + "\"");
    }
    // The response fields are not quoted, unlike username, realm and nonce.
    if (algorithm.equalsIgnoreCase("md5-sess") && serverAuth != null && serverAuth.length() > 0) {
      b.append(",authzid=\"" + serverAuth + "\"");
    }
    b.append(",response=").append(digest);
    b.append(",charset=" + charset);
    if (encodingType != -1)
      b.setBytes(hmac(encodingType, b.toByteArray()));

    return b.toString();
  }

  /**
   * Answers the stored challenge with the user's login, password and authorization identity.
   * @return the digest response; "" while the server has not challenged yet
   */
  public String createResponse(String login, String password, String authzid) throws SnppException {
    user = login;
    this.password = password;
    this.authzid = authzid;
    return createNextResponse();
  }

  /** The first response of a SASL exchange: see {@link #createResponse}. */
  public String createFirstResponse(String login, String password, String authzid) throws SnppException {
    return createResponse(login, password, authzid);
  }

  /**
   * Answers the stored challenge: the digest response to the server's digest challenge, then an
   * empty response to its rspauth.
   */
  public String createNextResponse() throws SnppException {
    int step = challengeStep;
    parseChallenge(challenge);
    if (challengeStep == 1) {
      return "";
    }
    if (step == 1) {
      return buildAuthorization(user, password, authzid);
    }
    if (responseAuth.length() == 0) {
      throw new SnppException(336, "Protocol error.");
    }
    return "";
  }
}
