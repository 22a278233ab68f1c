/*
 * Contract for transforming bytes, either into a caller-supplied output buffer or into a newly
 * returned array.
 */
package ZenreZa;

public interface BlockTransform
{
  int processBlock( byte[] inData, int inOff, int inLen, byte[] outBuf, int outOff) throws Exception;
  byte[] processBytes( byte[] b, int off, int len) throws Exception;
}
