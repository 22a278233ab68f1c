package teltetix;

import ZenreZa.FirewallConfig;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Typed list of Firewall items over an internal list of FirewallConfig configs. Items are wrapped on read and
 * unwrapped on write through wrap/unwrap.
 */
public final class FirewallList extends WrappedList implements Cloneable {
	// Package private constructor.
	/*package*/ FirewallList(List list, boolean readOnly) {
		super(list, readOnly);
	}
	
	// Wraps an internal item in its public type.
	@Override
	protected Object wrap(Object obj) {
		// Items already in public form are returned as is, so wrapping an item twice does not nest
		// it.
		if (obj instanceof Firewall)
			return obj;
		return new Firewall((FirewallConfig) obj);
	}

	// Unwraps a public item to its internal type.
	@Override
	protected Object unwrap(Object obj) {
		// The inverse of wrap: the stored list holds FirewallConfig, so a Firewall gives up its config and a FirewallConfig
		// passes through unchanged.
		if (obj instanceof FirewallConfig)
			return obj;
		return ((Firewall) obj).getConfig();
	}

	public Firewall item(int index) {
		return (Firewall) get(index);
	}
	
	// Public methods from List interface.
	@Override
	public boolean addAll(Collection c) {
		// Appends at the end by inserting at the current size. Empty c leaves the list unchanged
		// and returns false.
		return addAll(size(), c);
	}

	@Override
	public boolean addAll(int index, Collection c) {
		// Read-only lists, such as those handed out by getters, reject bulk adds before any item
		// is touched.
		if (readOnly) {
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		}
		boolean modified = false;
		Iterator i = c.iterator();
		while (i.hasNext()) {
			if (modified == false)
				modified = true;
			try {
				// Each item is cloned before it is inserted, so later changes to the caller's
				// Firewall objects do not reach this list. index advances so the items keep their
				// order.
				add(index++, (Firewall) ((Firewall) i.next()).clone());
			}
			catch (CloneNotSupportedException e) {
				add(index++, (Firewall) i.next());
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
			l.add((Firewall) ((Firewall) get(i)).clone());
		}
		// Deep copy: every item is cloned, and the copy keeps this list's read-only flag.
		return new FirewallList(l, readOnly);
	}
}
