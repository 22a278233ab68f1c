/*
 * Presents a list of stored ReferenceData-style core items, here AttributeData, as LDAPAttribute
 * objects: wrap converts items on the way out and unwrap converts them on the way in. Bulk
 * additions and clone store clones of each attribute rather than the objects passed in.
 */
package teltetix;

import ZenreZa.AttributeData;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class LDAPAttributeList extends WrappedList implements Cloneable {

	LDAPAttributeList(List list, boolean readOnly) {
		super(list, readOnly);
	}

	// Turns a stored core item into its public LDAPAttribute form.
	@Override
	protected Object wrap(Object item) {
		if (item instanceof LDAPAttribute) {
			return item;
		}

		else {
			// Each call builds a new LDAPAttribute around the same stored AttributeData.
			return new LDAPAttribute((AttributeData) item);
		}
	}

	// Turns a public LDAPAttribute into the core item that is stored.
	@Override
	protected Object unwrap(Object item) {
		if (item instanceof AttributeData) {
			return item;
		}

		else {
			// Hands back the wrapper's own AttributeData, not a copy of it.
			return ((LDAPAttribute) item).getAttribute();
		}
	}

	public LDAPAttribute item(int index) {
		return (LDAPAttribute) this.get(index);
	}

	@Override
	public boolean addAll(Collection collection) {
		// Appending is an insert at the current end of the list.
		return addAll(size(), collection);
	}

	@Override
	public boolean addAll(int index, Collection collection) {
		// A read-only list rejects the call before any element is added.
		if (this.readOnly) {
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		}

		// The result is true whenever the collection has at least one element, and false for an
		// empty one, which adds nothing.
		boolean result = false;
		Iterator iter = collection.iterator();
		if (iter.hasNext()) {
			result = true;
		}

		while (iter.hasNext()) {
			try {
				// The index advances after each insert so order is kept: inserting [a, b] at 2
				// puts a clone of a at 2 and one of b at 3.
				add(index++, ((LDAPAttribute) iter.next()).clone());
			}

			// If cloning fails, the next element is added as is.
			catch (CloneNotSupportedException e) {
				add(index++, (LDAPAttribute) iter.next());
			}
		}

		return result;
	}

	@Override
	public int size() {
		return super.size();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Vector vec = new Vector();
		for (int i = 0; i < this.size(); i++) {
			vec.add(((LDAPAttribute) this.get(i)).clone());
		}

		// The copy keeps the same read-only flag as this list.
		return new LDAPAttributeList(vec, this.readOnly);
	}

}
