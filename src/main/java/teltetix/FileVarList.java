package teltetix;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A list of file post variables for upload.
 */
public final class FileVarList extends ZenreZa.WrappedList implements java.lang.Cloneable {
  /**
   * Backed by the engine's list of FormDataPart objects; changes made through this view reach that
   * list directly.
   */
  FileVarList(List list, boolean readOnly) {
    super(list, readOnly);
  }

  @Override
  protected Object wrap(Object o) {
    // An object that is already a FileVar is returned as is, so callers get back the same wrapper
    // they inserted.
    if (o instanceof FileVar) return o;
    else return new FileVar((ZenreZa.FormDataPart) o);
  }

  @Override
  protected Object unwrap(Object o) {
    // Undoes wrap, so the backing list holds only FormDataPart instances whichever form was added.
    if (o instanceof ZenreZa.FormDataPart) return o;
    else return ((FileVar) o).getData(); 
  }

  /**
   * Gets the item at the specified index.
   */
  public FileVar item(int idx) {
    return (FileVar) get(idx);
  }

  /**
   * Appends all the elements in the specified collection to the end of this
   * list, in the order that they are returned by the specified collection's
   * iterator. Each object in the specified collection is cloned so that the
   * two collections will not share any objects.
   */
  public boolean addAll(Collection c) {
    // Appending reuses the positional overload, with the insertion point at the current end.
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
    // Modification is refused before the source is read, so a read-only list is never partly
    // filled.
    if (readOnly) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean ret = false;
    Iterator i = c.iterator();
    // True is returned for any non-empty source; an empty source returns false and changes
    // nothing.
    if (i.hasNext()) ret = true;
    while (i.hasNext()) {
      try {
        // Each item is cloned before insertion so this list and the source never share a FileVar;
        // the post-increment keeps the source order.
        add(index++, ((FileVar) i.next()).clone());
      }
      catch(CloneNotSupportedException e) {
        add(index++, (FileVar) i.next());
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
    // Per-item clones give the copy independent FileVar objects over independent parts.
    for (int i = 0; i < size(); i++) l.add(((FileVar) get(i)).clone());
    // The read-only state carries over to the copy.
    return new FileVarList(l, readOnly);
  }

}
