/*
 * An OutputStream that writes to a file and, when the path holds a run of '?' after its first
 * character, rolls over to a new numbered file each time maxBytes bytes have been written.
 * openFile closes the current stream, substitutes the next zero-padded index for the run, applies
 * the overwrite check and opens the new file. The write methods count bytes per file and call
 * openFile with the original template at the limit.
 */
package ZenreZa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

class RollingFileOutputStream extends OutputStream {


  FileOutputStream stream = null;

  private boolean overwrite = false;
  private String pathTemplate = "";
  private long maxBytes = 0L;
  private long bytesWritten = 0L;
  private int fileIndex = 0;


  public RollingFileOutputStream(String filePath, long maxBytes, boolean overwrite) throws SnppException {
    // Rolling over needs a run of '?' to number the files; without one the single file is kept
    // whole rather than reopened and truncated at the limit.
    this.maxBytes = filePath.indexOf("?") > 0 ? maxBytes : 0L;
    this.pathTemplate = filePath;
    this.overwrite = overwrite;
    openFile(filePath);
  }


  private void openFile(String basePath) throws SnppException {
    // Close the current file, if any.
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      throw new SnppException(304, "Error closing file \"" + basePath + "\".");
    }
    bytesWritten = 0L;

    // Replace the run of '?' characters with the zero-padded file index.
    String path = basePath;
    // Example: template "log???.txt" with index 7 gives "log007.txt"; index 1000 is wider than the
    // run and gives "log1000.txt".
    if (maxBytes > 0 && path.indexOf("?") > 0) {
      int count = 0;
      int pos = path.indexOf("?");
      while (pos < path.length() && path.charAt(pos) == '?') {
        pos++;
        count++;
      }
      String sfx = "" + fileIndex;
      while (count > sfx.length()) {
        sfx = "0" + sfx;
      }
      path = path.substring(0, path.indexOf("?")) + sfx + path.substring(path.indexOf("?") + count);
      fileIndex++;
    }

    // Handle overwrite policy, and open file stream.
    boolean exists = (new File(path)).exists();
    // Checked for every rolled file too, so a leftover numbered file from an earlier run stops
    // rollover with code 8.
    if (!overwrite && exists) {
      throw new SnppException(8, "File \"" + path + "\" exists and Overwrite is set to false.");
    }
    try {
      stream = new FileOutputStream(path);
    } catch (IOException e) {
      throw new SnppException(3, "Cannot create file \"" + path + "\".");
    }
  }


  @Override
  public void write(byte[] buffer) throws IOException {
    write(buffer, 0, buffer.length);
  }


  @Override
  public void write(byte[] buffer, int offset, int length) throws IOException {
    Objects.requireNonNull(buffer);
    if (offset < 0 || offset > buffer.length || length < 0 ||
            (offset + length) > buffer.length || (offset + length) < 0) {
      throw new IndexOutOfBoundsException();
    } else if (length == 0) {
      return;
    }
    while (length > 0) {
      int len = length;
      // Chunks are clamped to the space left in the current file. For example, with maxBytes 100
      // and 90 written, a 25-byte write puts 10 bytes here and 15 in the next file.
      if (maxBytes > 0) {
        long bytesRemaining = maxBytes - bytesWritten;
        if (len > bytesRemaining) {
          len = (int) bytesRemaining;
        }
      }

      stream.write(buffer, offset, len);
      offset += len;
      length -= len;
      bytesWritten += len;
      // Start a new file once the size limit is reached
      if (maxBytes > 0 && bytesWritten >= maxBytes) {
        // The template is passed, not the current path, so the next index replaces the '?' run
        // again.
        openFile(pathTemplate);
      }
    }
  }


  @Override
  public void flush() throws IOException {
    stream.flush();
  }


  @Override
  public void close()  throws IOException{
    stream.close();
  }


  @Override
  public void write(int b) throws SnppException {
    // Single-byte writes roll over before writing, while array writes roll right after filling a
    // file; both keep each file at most maxBytes.
    if (maxBytes > 0 && bytesWritten >= maxBytes) {
      openFile(pathTemplate);
    }

    try {
      stream.write(b);

    } catch (IOException e) {
      throw new SnppException(3, "Cannot create file \"" + pathTemplate + "\".");
    }
    bytesWritten++;
  }


  /**
   * The index the next rolled file will use, which is one more than the current file's index once
   * rollover has begun.
   */
  public int getFileIndex() {
    return fileIndex;
  }
}
