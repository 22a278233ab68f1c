/*
 * Presents a ZenreZa WrappedList of NameValuePair delegates as a list of HTMLImage objects. wrap
 * turns stored pairs into HTMLImage views, and unwrap turns HTMLImage arguments back into pairs.
 * addAll inserts clones of the incoming images, not the images themselves, and clone builds a new
 * list from clones of every element.
 */
package teltetix;

import ZenreZa.NameValuePair;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class HTMLImageList extends WrappedList implements Cloneable {

  HTMLImageList(List p_dList, boolean p_bControlled) {
    super(p_dList, p_bControlled);
  }

  /**
   * Already wrapped elements pass through. Anything else is cast to NameValuePair and gets a fresh
   * HTMLImage around it, so each call on a raw pair creates a new wrapper over the same pair.
   */
  protected Object wrap(Object p_dObject) {
    if (p_dObject instanceof HTMLImage) {
      return (HTMLImage)p_dObject;
    } else {
      return new HTMLImage((NameValuePair)p_dObject);
    }
  }

  /**
   * Raw pairs pass through unchanged. Any other object must be an HTMLImage, or the cast throws
   * ClassCastException.
   */
  protected Object unwrap(Object p_dObject) {
    if (p_dObject instanceof NameValuePair) {
      return (NameValuePair)p_dObject;
    } else {
      return ((HTMLImage)p_dObject).getDelegate();
    }
  }

  public HTMLImage item(int p_iIndex) {
    return (HTMLImage)get(p_iIndex);
  }

  public boolean addAll(Collection p_dCollection) {
    // Appends by inserting at the current size.
    return addAll(size(), p_dCollection);
  }

  /**
   * Returns true whenever the collection is non-empty, whatever add reports, and every element
   * must be an HTMLImage. Example: adding two images at index 3 puts them at 3 and 4, because the
   * index is advanced after each add.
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
        add(p_iIndex++, ((HTMLImage)l_dIterator.next()).clone());
      } catch(CloneNotSupportedException e) {
        add(p_iIndex++, (HTMLImage)l_dIterator.next());
      }
    }
    return l_bResult;
  }

  public int size() {
    return super.size();
  }

  /**
   * Clones each element into a Vector and passes the current readOnly flag as the second
   * constructor argument.
   */
  public Object clone() throws CloneNotSupportedException {
    Vector l_dVector = new Vector();
    for (int i = 0; i < size(); i++) {
      l_dVector.add(((HTMLImage)get(i)).clone());
    }
    return new HTMLImageList(l_dVector, readOnly);
  }

}
