/*
 * Shows callers wrapped values while the backing map keeps the raw ones. get, remove and iteration
 * pass values through wrap on the way out, and put passes them through unwrap on the way in. When
 * readOnly is set, put, remove and the iterator's remove throw UnsupportedOperationException.
 */
package ZenreZa;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The base of the components' typed maps: holds the engine's objects and hands them out through
 * wrap, taking them back through unwrap. A read-only map refuses every change.
 */
public abstract class BaseMap extends AbstractMap {

  protected final Map map;
  protected final boolean readOnly;

  protected BaseMap(Map map, boolean readOnly) {
    this.map = map;
    this.readOnly = readOnly;
  }

  protected abstract Object wrap(Object value);

  protected abstract Object unwrap(Object value);

  public Object get(Object key) {
    Object value = map.get(key);
    // A null from the backing map comes back as null without calling wrap, whether the key is
    // absent or null is stored.
    return value == null ? null : wrap(value);
  }

  public Object put(Object key, Object value) {
    check();
    Object old = map.put(key, unwrap(value));
    return old == null ? null : wrap(old);
  }

  public Object remove(Object key) {
    check();
    Object old = map.remove(key);
    return old == null ? null : wrap(old);
  }

  public Set entrySet() {
    return new AbstractSet() {
      public int size() { return map.size(); }

      public Iterator iterator() {
        final Iterator entries = map.entrySet().iterator();
        return new Iterator() {
          public boolean hasNext() { return entries.hasNext(); }

          public Object next() {
            Map.Entry entry = (Map.Entry) entries.next();
            // Iterated entries are immutable, so setValue on one throws; changes go through put.
            return new SimpleImmutableEntry(entry.getKey(), wrap(entry.getValue()));
          }

          public void remove() {
            check();
            entries.remove();
          }
        };
      }
    };
  }

  private void check() {
    if (readOnly) throw new UnsupportedOperationException("Operation prohibited: map is read-only.");
  }
}
