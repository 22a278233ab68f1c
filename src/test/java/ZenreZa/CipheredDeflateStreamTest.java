/*
 * Writes a 12-byte header and then 500 lines through CipheredDeflateStream into an in-memory sink,
 * then reverses both layers. The local decrypt rebuilds the keystream from the same password, and
 * a raw Inflater restores the data after the header. The test checks the header, the data, that
 * close reached the sink and that the deflate stream ended.
 */
package ZenreZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Inflater;
import org.junit.Test;

/** CipheredDeflateStream writes a ZIP entry's data: deflated, then PKWARE-encrypted. */
public class CipheredDeflateStreamTest {

  private static final byte[] PASSWORD = "secret".getBytes(StandardCharsets.US_ASCII);

  /** Takes off the encryption, as an unzip tool does. */
  private static byte[] decrypt(byte[] data) {
    // A fresh StreamCipher starts from the password's initial keys, just as the writer's did.
    StreamCipher keys = new StreamCipher(PASSWORD);
    byte[] plain = new byte[data.length];
    for (int i = 0; i < data.length; i++) {
      plain[i] = (byte) (data[i] ^ keys.keystreamByte());
      // The keys are updated with the plaintext byte after it is decrypted; swapping these steps
      // would desynchronize the keystream from the first byte.
      keys.feedback(plain[i]);
    }
    return plain;
  }

  @Test
  public void writtenDataComesBackDecryptedAndInflated() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A one-element array so that the anonymous sink can set a flag the test reads afterwards.
    boolean[] closed = {false};
    CipheredDeflateStream stream = new CipheredDeflateStream(new OutputSink() {
      public void write(byte[] buffer, int offset, int count) { out.write(buffer, offset, count); }
      public void close() { closed[0] = true; }
    });
    // The cipher has to be in place before the first write, or the header would go out
    // unencrypted.
    stream.cipher = new StreamCipher(PASSWORD);
    byte[] header = "twelve bytes".getBytes(StandardCharsets.US_ASCII);
    stream.applyCipherAndWrite(header.clone(), 12);
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < 500; i++) text.append("line ").append(i).append('\n');
    byte[] data = text.toString().getBytes(StandardCharsets.US_ASCII);
    stream.write(data, 0, data.length);
    stream.close();

    byte[] plain = decrypt(out.toByteArray());
    assertArrayEquals(header, Arrays.copyOf(plain, 12));
    // The nowrap flag expects raw deflate data with no zlib header or checksum, as in ZIP entries.
    Inflater inflater = new Inflater(true);
    inflater.setInput(plain, 12, plain.length - 12);
    // A single inflate call into a buffer larger than the data must yield all of it.
    byte[] back = new byte[data.length + 10];
    int n = inflater.inflate(back);
    assertArrayEquals(data, Arrays.copyOf(back, n));
    // finished() is true only if the deflate end-of-stream block was written, which the stream
    // must do on close.
    assertEquals(true, closed[0] && inflater.finished());
  }
}
