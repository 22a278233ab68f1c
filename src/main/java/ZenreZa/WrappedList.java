package ZenreZa;

import java.util.AbstractList;
import java.util.List;

/**
 * The base of the components' typed lists: holds the engine's objects and hands them out through
 * wrap, taking them back through unwrap. A read-only list refuses every change.
 */
public abstract class WrappedList extends AbstractList {

  protected final List list;
  protected final boolean readOnly;

  protected WrappedList(List list, boolean readOnly) {
    this.list = list;
    this.readOnly = readOnly;
  }

  protected abstract Object wrap(Object value);

  protected abstract Object unwrap(Object value);

  /**
   * Callers only see wrapped objects; list holds the unwrapped ones.
   */
  public Object get(int index) { return wrap(list.get(index)); }

  public int size() { return list.size(); }

  /**
   * AbstractList routes every change (clear, addAll, iterator remove) through set, add or remove,
   * so checking these three makes the whole list read-only.
   */
  public Object set(int index, Object value) {
    check();
    // The replaced engine object comes back wrapped.
    return wrap(list.set(index, unwrap(value)));
  }

  public void add(int index, Object value) {
    check();
    list.add(index, unwrap(value));
  }

  public Object remove(int index) {
    check();
    return wrap(list.remove(index));
  }

  private void check() {
    if (readOnly) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
  }
}
