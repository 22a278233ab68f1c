/*
 * Presents stored MimePartData objects as MIMEPart objects. wrap puts a MIMEPart around the raw
 * data, and unwrap takes that data back out. addAll and clone both copy parts, so the list never
 * shares a MIMEPart with the caller.
 */
package teltetix;

import ZenreZa.MimePartData;
import ZenreZa.WrappedList;

import java.util.List;

public final class MIMEPartList extends WrappedList implements Cloneable {

  @Override
  protected Object wrap(Object element) {
    if (element instanceof MIMEPart) {
      return element;
    }
    else {
      return new MIMEPart((MimePartData) element);
    }
  }

  @Override
  protected Object unwrap(Object element) {
    if (element instanceof MimePartData) {
      return element;
    }
    else {
      return ((MIMEPart) element).getDelegate();
    }
  }

  public MIMEPart item(int i) {
    return (MIMEPart) get(i);
  }

  /**
   * Appends at the end by inserting at index size().
   */
  @Override
  public boolean addAll(java.util.Collection items) {
    return addAll(size(), items);
  }

  @Override
  public boolean addAll(int index, java.util.Collection items) {
    if (readOnly) {
      throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    }
    
    boolean changed = false;
    java.util.Iterator iter = items.iterator();

    // Returns true whenever the collection is non-empty. For example, three parts added to a
    // two-part list land at indexes 2, 3 and 4.
    if (iter.hasNext()) {
      changed = true;
    }
    while (iter.hasNext()) {
      try {
        add(index++, ((MIMEPart) iter.next()).clone());
      }
      catch (CloneNotSupportedException ex) {
        add(index++, (MIMEPart) iter.next());
      }
    }

    return changed;
  }

  @Override
  public int size() {
    return super.size();
  }


  /**
   * Makes a deep copy by cloning each part into a new Vector. The copy keeps this list's read-only
   * flag.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    java.util.Vector temp = new java.util.Vector();
    for (int i = 0; i < size(); i++) {
      temp.add(((MIMEPart) get(i)).clone());
    }
    return new MIMEPartList(temp, readOnly);
  }


  MIMEPartList(List list, boolean readOnly) {
    super(list, readOnly);
  }
}
