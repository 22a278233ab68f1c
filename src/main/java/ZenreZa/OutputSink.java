package ZenreZa;

import java.io.IOException;

/**
 * Where a stream writes its finished bytes.
 */
interface OutputSink {

  void write(byte[] buffer, int offset, int count) throws IOException;

  void close() throws IOException;
}
