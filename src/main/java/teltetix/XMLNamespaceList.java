/*
 * List of XMLNamespace over a list that may hold NamespaceCore objects. wrap turns a core into a
 * wrapper, unwrap does the reverse, and both leave values already of the target type alone. clone
 * copies every entry into a new Vector-backed list and keeps the read-only flag.
 */
package teltetix;

import ZenreZa.WrappedList;
import ZenreZa.NamespaceCore;

public final class XMLNamespaceList extends WrappedList implements Cloneable {

	XMLNamespaceList(java.util.List s, boolean readOnly) {
		super(s, readOnly);
	}

	@Override
	protected Object wrap(Object obj) {
		return (obj instanceof XMLNamespace) ? obj : new XMLNamespace((NamespaceCore)obj);
	}

	@Override
	protected Object unwrap(Object obj) {
		return (obj instanceof NamespaceCore) ? obj : (Object)
    	((XMLNamespace)obj).unwrap();
	}


	public XMLNamespace item(int index) {
		return (XMLNamespace)this.get(index);
	}

	public boolean addAll(java.util.Collection c) {
		return this.addAll(this.size(), c);
	}

	/**
	 * Throws UnsupportedOperationException on a read-only list before touching c. Otherwise it
	 * reports whether c was non-empty and inserts clones from index onward, so index 0 with two
	 * namespaces fills 0 and 1.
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
				this.add(index++, ((XMLNamespace)i.next()).clone());
			}
			catch (CloneNotSupportedException e) {

				this.add(index++, (XMLNamespace)i.next());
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
    	v.add(((XMLNamespace)this.get(i)).clone());
   		return new XMLNamespaceList(v, readOnly);
	}

}
