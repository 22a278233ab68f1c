/*
 * Turns a transferred byte count into a percentage of total.
 */
package ZenreZa;

class ProgressTracker {
  long total = 0;

  int update(long progress) {
    if (total > 0) {
      if (progress > 0) {
        // With total 1000, update(250) gives 25. Inputs that are not positive keep the last value,
        // which starts at -1.
        percent = (int)(100 * progress / total);
      }
    } 
    return percent;
  }
  private int percent = -1;
}
