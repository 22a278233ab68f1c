package teltetix;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A list of attachments to be sent with a Filemailer message.
 */
public final class FileAttachmentList extends ZenreZa.WrappedList implements java.lang.Cloneable {
  /**
   * The list wraps the engine's own attachment list, so adds and removes here change what the
   * engine sends; readOnly is passed through to the base list.
   */
  FileAttachmentList(List list, boolean readOnly) {
    super(list, readOnly);
  }

  @Override
  protected Object wrap(Object o) {
    // Values that are already wrappers pass through unchanged, so a wrapper inserted by a caller
    // is kept as that same object.
    if (o instanceof FileAttachment) return o;
    else return new FileAttachment((ZenreZa.FileAttachmentCore) o);
  }

  @Override
  protected Object unwrap(Object o) {
    // This is the reverse of wrap: raw engine data passes through and a wrapper is reduced to its
    // delegate, so the backing list only ever holds FileAttachmentCore.
    if (o instanceof ZenreZa.FileAttachmentCore) return o;
    else return ((FileAttachment) o).getDelegate();
  }

  /**
   * Gets the item at the specified index.
   */
  public FileAttachment item(int idx) {
    return (FileAttachment) get(idx);
  }

  /**
   * Appends all the elements in the specified collection to the end of this
   * list, in the order that they are returned by the specified collection's
   * iterator. Each object in the specified collection is cloned so that the
   * two collections will not share any objects.
   */
  public boolean addAll(Collection c) {
    // Appending is inserting at the current size, so both overloads share one copy path.
    return addAll(size(), c);
  }

  /**
   * Inserts all of the elements in the specified collection into this list,
   * starting at the specified position. Shifts the element currently at that
   * position (if any) and any subsequent elements to the right (increases their
   * indices). The new elements will appear in this list in the order that they
   * are returned by the specified collection's iterator. Each object in the
   * specified collection is cloned so that the two collections will not share any
   * objects.
   */
  public boolean addAll(int index, Collection c) {
    // The read-only check comes before the iterator is touched, so a rejected call leaves both
    // collections unchanged.
    if (readOnly) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean ret = false;
    Iterator i = c.iterator();
    // The result is true whenever the source is non-empty, and false for an empty collection,
    // matching the Collection contract that it reports whether this list changed.
    if (i.hasNext()) ret = true;
    while (i.hasNext()) {
      try {
        // The index is advanced after each insert so the elements keep the source iterator's
        // order, starting at the given position.
        add(index++, ((FileAttachment) i.next()).clone());
      }
      catch(CloneNotSupportedException e) {
        add(index++, (FileAttachment) i.next());
      }
    }
    return ret;

  }

  /**
   * Returns the number of entries in the list.
   */
  public int size() {
    return super.size();
  }

  /**
   * Returns a duplicate of this list. Entries in this list are cloned so that
   * both lists will not reference any of the same objects.
   */
  public Object clone() throws CloneNotSupportedException {
    java.util.List l = new Vector();
    // Entries are cloned one by one, so the new list shares no wrappers with this one; a failing
    // clone aborts the whole copy.
    for (int i = 0; i < size(); i++) l.add(((FileAttachment) get(i)).clone());
    // The copy keeps this list's read-only flag.
    return new FileAttachmentList(l, readOnly);
  }

}
