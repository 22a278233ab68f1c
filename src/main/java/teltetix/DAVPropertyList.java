/*
 * Presents a WrappedList of core DavProperty objects as DAVProperty values, with wrap and unwrap
 * converting in each direction. Bulk inserts through addAll store clones of the caller's
 * DAVProperty items rather than the items themselves. clone copies every element the same way and
 * keeps readOnly.
 */
package teltetix;

import ZenreZa.DavProperty;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public
final class DAVPropertyList extends WrappedList implements Cloneable {

	/**
	 * The list is kept by WrappedList; readOnly blocks addAll and is copied into clones.
	 */
	DAVPropertyList(List list, boolean readOnly) { super(list, readOnly); }
	
	@Override
	protected Object wrap(Object value){
	    // A DAVProperty passes through as is; anything else must be a DavProperty, or the cast
	    // fails.
	    if (value instanceof DAVProperty) return value;
	    return new DAVProperty((DavProperty)value);
	}
	
	@Override
	protected Object unwrap(Object value) {
		if (value instanceof DavProperty) return value;
		else return ((DAVProperty)value).getProperty();
	}

	public DAVProperty item(int index) { return (DAVProperty)get(index); }
	
	public int size() { return super.size(); }

	public boolean addAll(Collection collection) {
		// Appending means inserting at size(), the current end of the list.
		return addAll(size(), collection);
	}

	public boolean addAll(int index, Collection collection) {
		if (readOnly) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		boolean result = false;
		int i = index;
		Iterator entries = collection.iterator();
		// The result turns true as soon as the collection has any element, before any insert runs;
		// an empty collection returns false and leaves the list unchanged.
		if (entries.hasNext()) result = true;
		
		while (entries.hasNext()){
			try {
				// i moves up after each insert, so items keep their collection order; from index 2
				// with items A and B, A lands at 2 and B at 3.
				super.add(i++, ((DAVProperty)entries.next()).clone());
			} catch (java.lang.CloneNotSupportedException e){
				super.add(i++, (DAVProperty) entries.next());
			}
		}
		return result;
	}

	public Object clone() throws java.lang.CloneNotSupportedException {
		Vector listCopy = new Vector();
		for (int i = 0; i < size(); ++i){
			// Elements are read through get, so each one is already a DAVProperty when it is
			// cloned into the new Vector.
			listCopy.add(((DAVProperty)get(i)).clone());
		}
		return new DAVPropertyList(listCopy, readOnly);
	}
}
