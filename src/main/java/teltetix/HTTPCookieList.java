/*
 * Shows a ZenreZa WrappedList of Cookie delegates as HTTPCookie objects, converting outgoing
 * elements with wrap and incoming ones with unwrap. addAll clones each incoming cookie before
 * inserting it, and clone returns a new list built from clones of every element.
 */
package teltetix;

import ZenreZa.Cookie;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class HTTPCookieList extends WrappedList implements Cloneable {

  HTTPCookieList(List p_dList, boolean p_bControlled) {
    super(p_dList, p_bControlled);
  }

  /**
   * HTTPCookie elements are returned as they are. Anything else is cast to Cookie and wrapped anew
   * on each call.
   */
  protected Object wrap(Object p_dObject) {
    if (p_dObject instanceof HTTPCookie) {
      return (HTTPCookie)p_dObject;
    } else {
      return new HTTPCookie((Cookie)p_dObject);
    }
  }

  /**
   * Stored elements are Cookie objects. An HTTPCookie argument is reduced to its delegate, and any
   * other type fails the cast.
   */
  protected Object unwrap(Object p_dObject) {
    if (p_dObject instanceof Cookie) {
      return (Cookie)p_dObject;
    } else {
      return ((HTTPCookie)p_dObject).getDelegate();
    }
  }

  public HTTPCookie item(int p_iIndex) {
    return (HTTPCookie)get(p_iIndex);
  }

  public boolean addAll(Collection p_dCollection) {
    // Delegates to the indexed form with the current size, which appends.
    return addAll(size(), p_dCollection);
  }

  /**
   * Reports true for any non-empty collection, without checking add's results. Example: inserting
   * three cookies at index 0 places them at 0, 1 and 2 in their iteration order.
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
        add(p_iIndex++, ((HTTPCookie)l_dIterator.next()).clone());
      } catch(CloneNotSupportedException e) {
        add(p_iIndex++, (HTTPCookie)l_dIterator.next());
      }
    }
    return l_bResult;
  }

  public int size() {
    return super.size();
  }

  /**
   * Each element is cloned into a new Vector, and the new list receives this list's readOnly flag.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector l_dVector = new Vector();
    for (int i = 0; i < size(); i++) {
      l_dVector.add(((HTTPCookie)get(i)).clone());
    }
    return new HTTPCookieList(l_dVector, readOnly);
  }

}
