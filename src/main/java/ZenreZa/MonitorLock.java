package ZenreZa;

/**
 * Wakes the threads that wait on an engine's lock.
 */
public class MonitorLock {

  public static void release(Object lock) {
    synchronized (lock) {
      lock.notifyAll();
    }
  }
}
