/*
 * List of XMLAttribute over a list that may hold AttributeCore objects. wrap and unwrap convert
 * between the two and pass through values already of the target type. clone copies every element
 * into a new Vector-backed list with the same read-only flag.
 */
package teltetix;

import ZenreZa.AttributeCore;
import ZenreZa.WrappedList;

public final class XMLAttributeList extends WrappedList implements Cloneable {

	XMLAttributeList(java.util.List s, boolean readOnly) {
		super(s, readOnly);
	}

	@Override
	protected Object wrap(Object obj) {
		return (obj instanceof XMLAttribute) ? obj : new XMLAttribute((AttributeCore)obj);
	}

	@Override
	protected Object unwrap(Object obj) {
		return (obj instanceof AttributeCore) ? obj : (Object)
    	((XMLAttribute)obj).unwrap();
	}


	public XMLAttribute item(int index) {
		return (XMLAttribute)this.get(index);
	}

	public boolean addAll(java.util.Collection c) {
		return this.addAll(this.size(), c);
	}

	/**
	 * Throws before reading c when the list is read-only, and returns true only if c had an
	 * element. Clones go in at index, index+1 and so on, so index 2 with three attributes fills 2,
	 * 3 and 4 in their original order.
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
				this.add(index++, ((XMLAttribute)i.next()).clone());
			}
			catch (CloneNotSupportedException e) {

				this.add(index++, (XMLAttribute)i.next());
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
    	v.add(((XMLAttribute)this.get(i)).clone());
   		return new XMLAttributeList(v, readOnly);
	}

}
