/*
 * List of XMPPBuddy over a list that may hold DirectoryEntry objects, converted by wrap and unwrap
 * in each direction. item casts the element at an index, and clone copies every buddy into a new
 * Vector-backed list with the same read-only flag.
 */
package teltetix;

import ZenreZa.WrappedList;
import ZenreZa.DirectoryEntry;

public final class XMPPBuddyList extends WrappedList implements Cloneable {

	XMPPBuddyList(java.util.List s, boolean readOnly) {
		super(s, readOnly);
	}

	@Override
	protected Object wrap(Object obj) {
		return (obj instanceof XMPPBuddy) ? obj : new XMPPBuddy((DirectoryEntry)obj);
	}

	@Override
	protected Object unwrap(Object obj) {
		return (obj instanceof DirectoryEntry) ? obj : (Object)
    	((XMPPBuddy)obj).unwrap();
	}


	public XMPPBuddy item(int index) {
		return (XMPPBuddy)this.get(index);
	}

	public boolean addAll(java.util.Collection c) {
		return this.addAll(this.size(), c);
	}

	/**
	 * A read-only list throws first. Each given buddy is cloned and inserted at the next position
	 * from index, and true is returned only if c was non-empty.
	 */
	public boolean addAll(int index, java.util.Collection c) {
    if (readOnly)
   		throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		java.util.Iterator i = c.iterator();
		boolean result = false;

		if (i.hasNext())
		result = true;
		while (i.hasNext()) {
			try {
				this.add(index++, ((XMPPBuddy)i.next()).clone());
			}
			catch (CloneNotSupportedException e) {

				this.add(index++, (XMPPBuddy)i.next());
			}
		}
		return result;
	}

	public int size() {
		return super.size();
	}

	public Object clone() throws CloneNotSupportedException {
  		java.util.Vector v = new java.util.Vector();
		for (int i = 0; i < this.size(); i++)
    	v.add(((XMPPBuddy)this.get(i)).clone());
   		return new XMPPBuddyList(v, readOnly);
	}

}
