package teltetix;

import ZenreZa.GroupInfoCore;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Typed list of GroupInfo items over an internal list of GroupInfoCore, using the wrap/unwrap hooks.
 */
public final class GroupInfoList extends WrappedList implements Cloneable {
	// Package private constructor.
	/*package*/ GroupInfoList(List list, boolean readOnly) {
		super(list, readOnly);
	}
	
	// Wraps an internal item in its public type.
	@Override
	protected Object wrap(Object obj) {
		// Items that are already GroupInfo pass through, which prevents double wrapping.
		if (obj instanceof GroupInfo)
			return obj;
		return new GroupInfo((GroupInfoCore) obj);
	}

	// Unwraps a public item to its internal type.
	@Override
	protected Object unwrap(Object obj) {
		// Stored items must be GroupInfoCore. A GroupInfo contributes its wrapped impl.
		if (obj instanceof GroupInfoCore)
			return obj;
		return ((GroupInfo) obj).getImpl();
	}

	public GroupInfo item(int index) {
		return (GroupInfo) get(index);
	}
	
	// Public methods from List interface.
	@Override
	public boolean addAll(Collection c) {
		// Appending is the indexed form at size(). Empty c returns false.
		return addAll(size(), c);
	}

	@Override
	public boolean addAll(int index, Collection c) {
		// Read-only lists throw before any item is inserted.
		if (readOnly) {
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		}
		boolean modified = false;
		Iterator i = c.iterator();
		while (i.hasNext()) {
			if (modified == false)
				modified = true;
			try {
				// Inserts clones in source order, so the list owns its items.
				add(index++, (GroupInfo) ((GroupInfo) i.next()).clone());
			}
			catch (CloneNotSupportedException e) {
				add(index++, (GroupInfo) i.next());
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
			l.add((GroupInfo) ((GroupInfo) get(i)).clone());
		}
		// Deep copy of every item, keeping the read-only flag.
		return new GroupInfoList(l, readOnly);
	}
}
