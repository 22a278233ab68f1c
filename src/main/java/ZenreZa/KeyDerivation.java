package ZenreZa;

import java.security.MessageDigest;

/**
 * Derives a key (and IV) from a password as OpenSSL's EVP_BytesToKey does with MD5 and one
 * round: D1 = MD5(password salt), Dn = MD5(Dn-1 password salt), their bytes in turn.
 */
class KeyDerivation {
  private byte[] password = new byte[0];
  private byte[] salt = null;

  void setPassword(String password) { this.password = Codec.toBytes(Codec.normalize(password)); }

  void setSalt(byte[] salt) { this.salt = salt; }

  /**
   * Fills key, then iv when given. Hash 0 is MD5. Without the salt when noSalt is set (the keys
   * with a zero IV derive from the password alone); else its first 8 bytes are taken.
   */
  void deriveKey(int hash, byte[] key, byte[] iv, boolean noSalt) throws Exception {
    MessageDigest md5 = MessageDigest.getInstance("MD5");
    // One run of digests fills the key, then the IV. A 16-byte key and a 16-byte IV take D1 and
    // D2.
    byte[] out = new byte[key.length + (iv == null ? 0 : iv.length)];
    byte[] d = new byte[0];
    // done advances by the whole 16-byte digest; the last copy is cut to what remains.
    for (int done = 0; done < out.length; done += d.length) {
      // The previous digest goes first. It is empty in the first round, so D1 = MD5(password
      // salt).
      md5.update(d);
      md5.update(password);
      // Only the first 8 salt bytes are hashed. A null salt is left out, as with noSalt.
      if (!noSalt && salt != null) md5.update(salt, 0, Math.min(8, salt.length));
      d = md5.digest();
      System.arraycopy(d, 0, out, done, Math.min(d.length, out.length - done));
    }
    System.arraycopy(out, 0, key, 0, key.length);
    if (iv != null) System.arraycopy(out, key.length, iv, 0, iv.length);
  }
}
