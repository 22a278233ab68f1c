package teltetix;

import ZenreZa.FormVarCore;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Typed list of FormVar items over an internal list of FormVarCore. Items are wrapped on read and
 * unwrapped on write through wrap/unwrap.
 */
public final class FormVarList extends WrappedList implements Cloneable {
	// Package private constructor.
	/*package*/ FormVarList(List list, boolean readOnly) {
		super(list, readOnly);
	}
	
	// Wraps an internal item in its public type.
	@Override
	protected Object wrap(Object obj) {
		// A FormVar is returned unchanged, so an item that is already wrapped is never wrapped
		// again.
		if (obj instanceof FormVar)
			return obj;
		return new FormVar((FormVarCore) obj);
	}

	// Unwraps a public item to its internal type.
	@Override
	protected Object unwrap(Object obj) {
		// Stored items must be FormVarCore. A FormVar is reduced to the FormVarCore it wraps.
		if (obj instanceof FormVarCore)
			return obj;
		return ((FormVar) obj).getImpl();
	}

	public FormVar item(int index) {
		return (FormVar) get(index);
	}
	
	// Public methods from List interface.
	@Override
	public boolean addAll(Collection c) {
		// Delegates to the indexed form at position size(), which means append. Empty c returns
		// false.
		return addAll(size(), c);
	}

	@Override
	public boolean addAll(int index, Collection c) {
		// Read-only lists refuse the whole call before inserting anything.
		if (readOnly) {
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		}
		boolean modified = false;
		Iterator i = c.iterator();
		while (i.hasNext()) {
			if (modified == false)
				modified = true;
			try {
				// Inserts clones, not the caller's objects. index++ keeps the source order.
				add(index++, (FormVar) ((FormVar) i.next()).clone());
			}
			catch (CloneNotSupportedException e) {
				add(index++, (FormVar) i.next());
			}
		}
		return modified;
	}
	
	@Override
	public int size() {
		return super.size();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		Vector l = new Vector();
		for (int i = 0; i < size(); i++) {
			l.add((FormVar) ((FormVar) get(i)).clone());
		}
		// Copies each item and carries over the read-only flag.
		return new FormVarList(l, readOnly);
	}
}
