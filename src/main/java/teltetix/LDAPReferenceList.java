/*
 * Presents a list of stored ReferenceData items as LDAPReference objects, wrapping each item when
 * it is read and unwrapping it when it is stored. Bulk additions and clone store clones of each
 * reference instead of the instances supplied.
 */
package teltetix;

import ZenreZa.ReferenceData;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class LDAPReferenceList extends WrappedList implements Cloneable {

	LDAPReferenceList(List list, boolean readOnly) {
		super(list, readOnly);
	}

	// Turns a stored core item into its public LDAPReference form.
	@Override
	protected Object wrap(Object item) {
		if (item instanceof LDAPReference) {
			return item;
		}

		else {
			// A new LDAPReference is created on each call, all sharing the one stored
			// ReferenceData.
			return new LDAPReference((ReferenceData) item);
		}
	}

	// Turns a public LDAPReference into the core item that is stored.
	@Override
	protected Object unwrap(Object item) {
		if (item instanceof ReferenceData) {
			return item;
		}

		else {
			// The wrapper's own ReferenceData is passed through, not a copy.
			return ((LDAPReference) item).getReference();
		}
	}

	public LDAPReference item(int index) {
		return (LDAPReference) this.get(index);
	}

	@Override
	public boolean addAll(Collection collection) {
		// Appending inserts starting at the current size.
		return addAll(size(), collection);
	}

	@Override
	public boolean addAll(int index, Collection collection) {
		// Read-only lists throw here, before anything changes.
		if (this.readOnly) {
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		}

		// True when the collection is non-empty; an empty collection returns false with nothing
		// added.
		boolean result = false;
		Iterator iter = collection.iterator();
		if (iter.hasNext()) {
			result = true;
		}

		while (iter.hasNext()) {
			try {
				// Each insert moves the index on by one, so references [x, y] inserted at 0 land
				// at 0 and 1 in order.
				add(index++, ((LDAPReference) iter.next()).clone());
			}

			// If cloning fails, the next element is added as is.
			catch (CloneNotSupportedException e) {
				add(index++, (LDAPReference) iter.next());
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
			vec.add(((LDAPReference) this.get(i)).clone());
		}

		// The cloned list inherits this list's read-only setting.
		return new LDAPReferenceList(vec, this.readOnly);
	}

}
