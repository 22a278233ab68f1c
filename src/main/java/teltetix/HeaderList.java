/*
 * Lets a ZenreZa WrappedList of Header2 delegates be used as a list of Header objects: wrap
 * converts stored elements on the way out, and unwrap converts Header arguments on the way in.
 * addAll inserts clones of the given headers, and clone makes a new list of cloned elements.
 */
package teltetix;

import ZenreZa.Header2;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class HeaderList extends WrappedList implements Cloneable {

  HeaderList(List p_dList, boolean p_bControlled) {
    super(p_dList, p_bControlled);
  }

  /**
   * Header elements pass through. Other objects are cast to Header2 and get a new Header wrapper
   * each time.
   */
  protected Object wrap(Object p_dObject) {
    if (p_dObject instanceof Header) {
      return (Header)p_dObject;
    } else {
      return new Header((Header2)p_dObject);
    }
  }

  /**
   * Keeps Header2 objects as they are and strips a Header down to its delegate; other types throw
   * ClassCastException.
   */
  protected Object unwrap(Object p_dObject) {
    if (p_dObject instanceof Header2) {
      return (Header2)p_dObject;
    } else {
      return ((Header)p_dObject).getDelegate();
    }
  }

  public Header item(int p_iIndex) {
    return (Header)get(p_iIndex);
  }

  public boolean addAll(Collection p_dCollection) {
    return addAll(size(), p_dCollection);
  }

  /**
   * True exactly when the collection has at least one element. Example: two headers added at index
   * 1 of a three-element list end at 1 and 2, and the old elements 1 and 2 shift to 3 and 4.
   */
  public boolean addAll(int p_iIndex, Collection p_dCollection) {
    if (readOnly)
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean l_bResult = false;
    Iterator l_dIterator = p_dCollection.iterator();
    if (l_dIterator.hasNext()) {
      l_bResult = true;
    }
    while(l_dIterator.hasNext()) {
      try {
        add(p_iIndex++, ((Header)l_dIterator.next()).clone());
      } catch(CloneNotSupportedException e) {
        add(p_iIndex++, (Header)l_dIterator.next());
      }
    }
    return l_bResult;
  }

  public int size() {
    return super.size();
  }

  /**
   * Clones every element into a Vector and hands the current readOnly flag to the new list's
   * constructor.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector l_dVector = new Vector();
    for (int i = 0; i < size(); i++) {
      l_dVector.add(((Header)get(i)).clone());
    }
    return new HeaderList(l_dVector, readOnly);
  }

}
