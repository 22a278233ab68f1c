/*
 * Builds an RSA private key from a DER sequence of integers, read in order after the leading
 * version integer.
 */
package ZenreZa;

import java.math.BigInteger;

class RsaPrivateKey extends RsaKey {
   public RsaPrivateKey(byte[] data, String password) {
      // Any exception while decoding is reported with code 280 as an incorrect password.
      try {
         DerReader reader = new DerReader(data);
         reader.readSequence();
         reader.readInteger(); // version
         // Signum 1 keeps each value non-negative even when its leading byte has the top bit set.
         this.modulus = new BigInteger(1, reader.readInteger());
         this.publicExponent = new BigInteger(1, reader.readInteger());
         this.privateExponent = new BigInteger(1, reader.readInteger());
         this.prime1 = new BigInteger(1, reader.readInteger());
         this.prime2 = new BigInteger(1, reader.readInteger());
         this.exponent1 = new BigInteger(1, reader.readInteger());
      } catch (Exception e) {
         throw new SnppException(280, "Error decoding key: password was incorrect.");
      }

      this.setPassword(password);
   }
}
