package ZenreZa;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The events an engine's socket threads raise: on the Looper of the thread that made the component
 * when it has one (and by doEvents there), else at once; always holding the component's lock. A
 * listener's failure waits for the next doEvents.
 */
class EventQueue {

  private final Object syncObject;
  private Handler handler = null;
  private volatile SnppException pendingError = null;
  private final ConcurrentLinkedQueue<Runnable> pending = new ConcurrentLinkedQueue<Runnable>();

  EventQueue(Object syncObject) {
    this.syncObject = syncObject;
  }

  void setUseLooper(boolean useLooper) {
    // Looper.myLooper() is the calling thread's, so this must run on the thread that owns the
    // component.
    handler = useLooper ? new Handler(Looper.myLooper()) : null;
  }

  /**
   * One shared drain: several posts may schedule it, and a later run finds the queue empty; events
   * run in the order they were added.
   */
  private final Runnable drain = new Runnable() {
    public void run() {
      for (Runnable event; (event = pending.poll()) != null; ) {
        // The lock is taken per event, so other threads can hold it between two events.
        synchronized (syncObject) { event.run(); }
      }
    }
  };

  /** Raises an event on the looper thread when there is one, else at once. */
  void post(Runnable event) {
    if (handler == null) {
      synchronized (syncObject) { event.run(); }
      return;
    }
    pending.add(event);
    handler.post(drain);
  }

  /**
   * Raises the events that wait for the looper on the calling thread, then throws the error that a
   * listener reported meanwhile.
   */
  void doEvents() {
    // Runs queued events here at once; the handler's later drain then has nothing left.
    drain.run();
    SnppException e = pendingError;
    // The error is cleared before the throw, so it is thrown only once.
    pendingError = null;
    if (e != null) throw e;
  }

  /** A listener's failure, already raised as an Error event: the next doEvents throws it. */
  void reportError(SnppException e) {
    pendingError = e;
  }
}
