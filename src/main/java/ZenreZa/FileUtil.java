package ZenreZa;

import java.io.File;
import java.io.IOException;

public class FileUtil {

  /** A new file of its own in the directory at path; any other path is that file. */
  public static File resolveFile(String path) throws SnppException {
    File file = new File(path);
    // A path that is missing or names a regular file is returned as is, so writing there replaces
    // that file.
    if (!file.isDirectory()) return file;
    try {
      // Creates a new empty file with a unique msg….tmp name, so concurrent callers never share
      // one.
      return File.createTempFile("msg", ".tmp", file);
    } catch (IOException e) {
      throw new SnppException(303, e.getMessage());
    }
  }

  public static File createTempFile() throws SnppException {
    try {
      // The file is created in the system temp directory (java.io.tmpdir).
      return File.createTempFile("mime", ".tmp");
    } catch (IOException e) {
      throw new SnppException(303, e.getMessage());
    }
  }
}
