/*
 * List of XMLElement over a list that may hold ElementCore objects, converted by wrap and unwrap
 * in each direction. addAll(c) appends by inserting at size(), and clone builds a Vector of
 * element clones with the same read-only flag.
 */
package teltetix;

import ZenreZa.WrappedList;
import ZenreZa.ElementCore;

public final class XMLElementList extends WrappedList implements Cloneable {

	XMLElementList(java.util.List s, boolean readOnly) {
		super(s, readOnly);
	}

	@Override
	protected Object wrap(Object obj) {
		return (obj instanceof XMLElement) ? obj : new XMLElement((ElementCore)obj);
	}

	@Override
	protected Object unwrap(Object obj) {
		return (obj instanceof ElementCore) ? obj : (Object)
    	((XMLElement)obj).unwrap();
	}


	public XMLElement item(int index) {
		return (XMLElement)this.get(index);
	}

	public boolean addAll(java.util.Collection c) {
		return this.addAll(this.size(), c);
	}

	/**
	 * A read-only list throws at once. The result is true only for a non-empty c, and each clone
	 * is placed one slot after the previous one, keeping c's order.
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
				this.add(index++, ((XMLElement)i.next()).clone());
			}
			catch (CloneNotSupportedException e) {

				this.add(index++, (XMLElement)i.next());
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
    	v.add(((XMLElement)this.get(i)).clone());
   		return new XMLElementList(v, readOnly);
	}

}
