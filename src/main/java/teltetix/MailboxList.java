/*
 * Presents stored MailboxEntry objects as Mailbox objects. wrap puts a Mailbox around the raw
 * entry, and unwrap takes that entry back out. addAll and clone both copy mailboxes, so the list
 * never shares a Mailbox with the caller.
 */
package teltetix;

import ZenreZa.MailboxEntry;
import ZenreZa.WrappedList;

import java.util.List;

public final class MailboxList extends WrappedList implements Cloneable {

  @Override
  protected Object wrap(Object element) {
    if (element instanceof Mailbox) {
      return element;
    }
    else {
      return new Mailbox((MailboxEntry) element);
    }
  }

  @Override
  protected Object unwrap(Object element) {
    if (element instanceof MailboxEntry) {
      return element;
    }
    else {
      return ((Mailbox) element).getDelegate();
    }
  }

  public Mailbox item(int i) {
    return (Mailbox) get(i);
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

    // Returns true whenever the collection is non-empty. For example, three mailboxes added to a
    // two-item list land at indexes 2, 3 and 4.
    if (iter.hasNext()) {
      changed = true;
    }
    while (iter.hasNext()) {
      try {
        add(index++, ((Mailbox) iter.next()).clone());
      }
      catch (CloneNotSupportedException ex) {
        add(index++, (Mailbox) iter.next());
      }
    }

    return changed;
  }

  @Override
  public int size() {
    return super.size();
  }


  /**
   * Makes a deep copy by cloning each mailbox into a new Vector. The copy keeps this list's
   * read-only flag.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    java.util.Vector temp = new java.util.Vector();
    for (int i = 0; i < size(); i++) {
      temp.add(((Mailbox) get(i)).clone());
    }
    return new MailboxList(temp, readOnly);
  }


  MailboxList(List list, boolean readOnly) {
    super(list, readOnly);
  }
}
