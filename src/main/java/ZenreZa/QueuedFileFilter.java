/*
 * Accepts only names ending in ".queued", case-sensitively, ignoring the directory.
 */
package ZenreZa;

import java.io.File;
import java.io.FilenameFilter;

class QueuedFileFilter implements FilenameFilter
{
  public boolean accept(File dir, String name) {
    return name.endsWith(".queued");
  }
}
