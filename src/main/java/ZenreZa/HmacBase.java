/*
 * Computes an HMAC over 64-byte blocks with two digests of the named algorithm. setAlgorithm
 * creates the digests and must run before setData, because keys longer than 64 bytes are hashed
 * with the inner digest. setData builds the inner and outer pads. hashCore hashes the inner pad on
 * first use, then buffers input into full blocks. hashFinal finishes the inner hash and hashes the
 * outer pad followed by that result. The key cannot change after hashing starts until reset clears
 * the started flag.
 */
package ZenreZa;

public abstract class HmacBase extends ByteValueBase {
 private boolean started = false;
 private HashAlgorithm innerDigest = null;
 private HashAlgorithm outerDigest = null;
 private byte[] innerPad = new byte[64];
 private byte[] outerPad = new byte[64];
 private byte[] blockBuffer = null;
 private int blockFill = 0;
 private String algorithmName;

 protected HmacBase(String algorithm, byte[] data) throws CryptoException {
  setAlgorithm(algorithm);
  setData(data);
 }

 public void setAlgorithm(String value) throws CryptoException {
  algorithmName = value;
  innerDigest = CryptoUtil.createHash(value);
  outerDigest = CryptoUtil.createHash(algorithmName);
  started = false;
  hashSize = CryptoUtil.getHashSize(outerDigest);
  // hashSize counts bits; for example, 160 gives a 20-byte hashValue.
  hashValue = new byte[hashSize / 8];
 }

 @Override
 public void setData(byte[] value) throws CryptoException {
  if(started) {
   throw new CryptoException("Cannot set key once hashing has begun.");
  }
  if(value == null) {
   data = new byte[0];
  }
  else if(value.length > 64) {
   data = innerDigest.computeHash(value);
  }
  else {
   data = value.clone();
  }
  // Zeroing first pads short keys; a 20-byte key leaves bytes 20 to 63 as 0x36 in innerPad and
  // 0x5C in outerPad.
  for(int i = 0; i < 64; i++) {
   innerPad[i] = outerPad[i] = 0;
  }
  System.arraycopy(data, 0, innerPad, 0, data.length);
  System.arraycopy(data, 0, outerPad, 0, data.length);
  for(int i = 0; i < 64; i++) {
   innerPad[i] ^= 0x36;
   outerPad[i] ^= 0x5C;
  }
 }

 @Override
 public void reset() throws CryptoException {
  started = false;
  blockFill = 0;
 }

 @Override
 protected void hashCore(byte[] data, int offset, int length) throws CryptoException {
  // Hashing the inner pad lazily means each reset restarts the inner hash with the pad before new
  // data.
  if(!started) {
   innerDigest.reset();
   innerDigest.transformBlock(innerPad, 0, 64, innerPad, 0);
   blockBuffer = new byte[64];
   started = true;
  }
  int index = 0;
  while(index < length) {
   int fillCount = Math.min(blockBuffer.length - blockFill, length - index);
   System.arraycopy(data, offset + index, blockBuffer, blockFill, fillCount);
   blockFill += fillCount;
   index += fillCount;
   // Only full blocks go to transformBlock; a partial block stays buffered for hashFinal.
   if(blockFill == blockBuffer.length) {
    innerDigest.transformBlock(blockBuffer, 0, blockBuffer.length, blockBuffer, 0);
    blockFill = 0;
   }
  }
 }

 @Override
 protected byte[] hashFinal() throws CryptoException {
  innerDigest.transformFinalBlock(blockBuffer, 0, blockFill);
  blockFill = 0;
  byte[] temp = CryptoUtil.getHashValue(innerDigest);
  outerDigest.reset();
  outerDigest.transformBlock(outerPad, 0, 64, outerPad, 0);
  outerDigest.transformFinalBlock(temp, 0, temp.length);
  temp = CryptoUtil.getHashValue(outerDigest);
  System.arraycopy(temp, 0, hashValue, 0, hashSize / 8);
  return hashValue;
 }
}
