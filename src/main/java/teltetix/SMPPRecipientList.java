/*
 * Presents a list of engine Recipient objects as SMPPRecipient objects, with wrap and unwrap
 * converting between the two forms and passing through items already in the target form. Bulk
 * inserts store clones of the given items, clone copies every element into a new list, and a
 * read-only flag blocks bulk inserts.
 */
package teltetix;

import ZenreZa.Recipient;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/***************************************************************************
* Provides access to a list of SMS recipients. *
***************************************************************************/
public final class SMPPRecipientList extends WrappedList implements java.lang.Cloneable 
{
  SMPPRecipientList(List delegate, boolean readOnly) {super(delegate, readOnly);}
  @Override
  protected Object wrap(Object in) {return in instanceof SMPPRecipient ? in : new SMPPRecipient((Recipient)in);}
  @Override
  protected Object unwrap(Object in) {return in instanceof Recipient ? in : ((SMPPRecipient)in).getDelegate();}

  /**
   * Returns a reference to the SMPPRecipient object at the specified position.
   */
  public SMPPRecipient item(int index) {return (SMPPRecipient)get(index);}
  /* javadoc is inherited */
  public boolean addAll(Collection c) {return addAll(size(), c);}
  /* javadoc is inherited */
  public boolean addAll(int index, Collection c) {
    // The read-only check comes before the iterator is read, so even an empty collection is
    // rejected on a read-only list.
    if (readOnly) throw new java.lang.UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean modified = false;
    Iterator iter = c.iterator();
    // Only a non-empty collection reports true; an empty one adds nothing and returns false.
    if (iter.hasNext()) modified = true;
    while (iter.hasNext())
    {
      try
      {
        // Each element must be an SMPPRecipient; the post-increment keeps input order, so three
        // items added at index 2 land at 2, 3 and 4.
        add(index++, ((SMPPRecipient)iter.next()).clone());
      }
      catch (java.lang.CloneNotSupportedException ex)
      {
        add(index++, (SMPPRecipient)iter.next());
      }
    }
    return modified;
  }
  /* javadoc is inherited */
  public int size() {return super.size();}
  /* javadoc is inherited */
  public Object clone() throws java.lang.CloneNotSupportedException
  {
    Vector out = new Vector();
    for (int i = 0; i < size(); ++i) out.add(item(i).clone());
    // The copy is backed by a new Vector of cloned items and keeps this list's read-only flag.
    return new SMPPRecipientList(out, readOnly);
  }
}
