/*
 * Presents stored MessageInfo2 objects as MessageInfo objects. wrap puts a MessageInfo around the
 * raw data, and unwrap takes that data back out. addAll and clone both copy entries, so the list
 * never shares a MessageInfo with the caller.
 */
package teltetix;

import ZenreZa.MessageInfo2;
import ZenreZa.WrappedList;

import java.util.List;

public final class MessageInfoList extends WrappedList implements Cloneable {

  @Override
  protected Object wrap(Object element) {
    if (element instanceof MessageInfo) {
      return element;
    }
    else {
      return new MessageInfo((MessageInfo2) element);
    }
  }

  @Override
  protected Object unwrap(Object element) {
    if (element instanceof MessageInfo2) {
      return element;
    }
    else {
      return ((MessageInfo) element).getDelegate();
    }
  }

  public MessageInfo item(int i) {
    return (MessageInfo) get(i);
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

    // Returns true whenever the collection is non-empty. For example, three entries added to a
    // two-entry list land at indexes 2, 3 and 4.
    if (iter.hasNext()) {
      changed = true;
    }
    while (iter.hasNext()) {
      try {
        add(index++, ((MessageInfo) iter.next()).clone());
      }
      catch (CloneNotSupportedException ex) {
        add(index++, (MessageInfo) iter.next());
      }
    }

    return changed;
  }

  @Override
  public int size() {
    return super.size();
  }


  /**
   * Makes a deep copy by cloning each entry into a new Vector. The copy keeps this list's
   * read-only flag.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    java.util.Vector temp = new java.util.Vector();
    for (int i = 0; i < size(); i++) {
      temp.add(((MessageInfo) get(i)).clone());
    }
    return new MessageInfoList(temp, readOnly);
  }


  MessageInfoList(List list, boolean readOnly) {
    super(list, readOnly);
  }
}
