/*
 * Presents a list of DirEntryCore objects as DirEntry objects. wrap and unwrap convert between the
 * two forms on the way out and in. addAll inserts clones of the given entries, and clone
 * deep-copies the whole list.
 */
package teltetix;

import ZenreZa.DirEntryCore;
import ZenreZa.WrappedList;

public final class DirEntryList extends WrappedList implements Cloneable {
  // Converts an internal entry into its public wrapper.
  protected Object wrap(Object obj) {
    // Accepts either form, so an object that is already a DirEntry passes through instead of being
    // wrapped a second time.
    if (obj instanceof DirEntry) {
      return obj;
    } else {
      return new DirEntry((DirEntryCore)obj);
    }
  }

  // Converts a public wrapper back into the internal entry.
  protected Object unwrap(Object obj) {
    // The reverse of wrap: core entries pass through unchanged, and DirEntry wrappers yield their
    // delegate.
    if (obj instanceof DirEntryCore) {
      return obj;
    } else {
      return ((DirEntry)obj).getDelegate();
    }
  }

  DirEntryList(java.util.List delegate, boolean readOnly) {
    super(delegate, readOnly);
  }

  public DirEntry item(int i) {
    return (DirEntry)get(i);
  }

  public boolean addAll(java.util.Collection c) {
    // Appending is insertion at the current end. For a list of size 3, new entries land at indexes
    // 3, 4 and so on.
    return addAll(size(), c);
  }

  public boolean addAll(int i, java.util.Collection c) {
    // Checked first, so a read-only list rejects even an empty collection.
    if (readOnly) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    boolean res = false;
    java.util.Iterator iter = c.iterator();
    // The result is true exactly when c has at least one element. An empty collection returns
    // false and leaves the list untouched.
    if (iter.hasNext()) {
      res = true;
    }
    while (iter.hasNext()) {
      try {
        // Each entry is cloned before insertion, so later changes to the caller's DirEntry objects
        // do not reach this list. i advances each time, so the original order is kept.
        add(i++, ((DirEntry)iter.next()).clone());
      } catch (CloneNotSupportedException ex) {
        add(i++, (DirEntry)iter.next());
      }
    }
    return res;
  }

  public int size() {
    return super.size();
  }

  public Object clone() throws CloneNotSupportedException {
    // Each entry is cloned into a fresh Vector, and the new list keeps the same read-only flag.
    java.util.List list = new java.util.Vector();
    for (int i=0 ; i<size() ; i++) {
      list.add(((DirEntry)get(i)).clone());
    }
    return new DirEntryList(list,readOnly);
  }

}
