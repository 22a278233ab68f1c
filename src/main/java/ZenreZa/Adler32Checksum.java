/*
 * Computes an Adler-32 checksum incrementally: update folds each unsigned byte into two running
 * sums modulo 65521, and getValue packs them for toDigestBytes to write big-endian.
 */
package ZenreZa;

public class Adler32Checksum implements ChecksumAlgorithm {
	int modulus = 65521;
	int sum1 = 1;
	int sum2 = 0;

	@Override
	public void update(byte[] data, int off, int len) {
		for (int i = off; i < off + len; i++) {
			sum1 = (sum1 + (data[i] & 0xFF)) % modulus;
			sum2 = (sum2 + sum1) % modulus;
		}
	}

	@Override
	public long getValue() {
		// sum2 fills the high 16 bits; for example, one update with byte 1 gives sum1 2 and sum2
		// 2, so the value is 0x20002.
		return ((long) sum2 << 16) + sum1;
	}

	public byte[] toDigestBytes() {
		long val = this.getValue();
		byte[] digest = new byte[4];
		for (int i = 0; i < 4; i++)
			digest[i] = (byte) ((val >> (8 * (3 - i))) & 0xffL);
		return digest;
	}
}
