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

  /** This machine's host name ("localhost" when it has none). */
  public static String getLocalName() {
    try {
      return java.net.InetAddress.getLocalHost().getHostName();
    } catch (java.io.IOException e) {
      return "localhost";
    }
  }
}
