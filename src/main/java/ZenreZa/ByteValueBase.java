/*
 * Abstract hash base whose setData stores a copy of the bytes given.
 */
package ZenreZa;

public abstract class ByteValueBase extends HashAlgorithm {

 protected byte[] data = new byte[0];

 public void setData(byte[] value) throws CryptoException {
  data = value.clone();
 }
}
