/*
 * Presents a WrappedList of core DnsRecord objects as DNSRecord values, with wrap and unwrap
 * converting in each direction. addAll inserts clones of the caller's DNSRecord items, and clone
 * deep-copies every element into a new list that keeps readOnly.
 */
package teltetix;

import ZenreZa.DnsRecord;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public
final class DNSRecordList extends WrappedList implements Cloneable {

	/**
	 * readOnly is held by WrappedList; when it is true, addAll throws before touching the list.
	 */
	DNSRecordList(List list, boolean readOnly) { super(list, readOnly); }
	
	@Override
	protected Object wrap(Object value){
	    // A DNSRecord passes through unchanged; any other value must be a DnsRecord, or the cast
	    // throws.
	    if (value instanceof DNSRecord) return value;
	    return new DNSRecord((DnsRecord)value);
	}
	
	@Override
	protected Object unwrap(Object value) {
		if (value instanceof DnsRecord) return value;
		else return ((DNSRecord)value).getRecord();
	}

	public DNSRecord item(int index) { return (DNSRecord)get(index); }
	
	public int size() { return super.size(); }

	public boolean addAll(Collection collection) {
		// Appends by inserting at size(), the end of the list.
		return addAll(size(), collection);
	}

	public boolean addAll(int index, Collection collection) {
		if (readOnly) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		boolean result = false;
		int i = index;
		Iterator entries = collection.iterator();
		// The result is fixed here: true for a non-empty collection and false for an empty one,
		// which inserts nothing.
		if (entries.hasNext()) result = true;
		
		while (entries.hasNext()){
			try {
				// Each insert goes to position i, and i then moves up by one, so items stay in
				// order; from index 0 with three records, they fill 0, 1 and 2.
				super.add(i++, ((DNSRecord)entries.next()).clone());
			} catch (java.lang.CloneNotSupportedException e){
				super.add(i++, (DNSRecord) entries.next());
			}
		}
		return result;
	}

	public Object clone() throws java.lang.CloneNotSupportedException {
		Vector listCopy = new Vector();
		for (int i = 0; i < size(); ++i){
			// Each element is read as a DNSRecord through get and cloned into the new Vector.
			listCopy.add(((DNSRecord)get(i)).clone());
		}
		return new DNSRecordList(listCopy, readOnly);
	}
}
