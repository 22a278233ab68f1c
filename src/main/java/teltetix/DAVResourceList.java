/*
 * Presents a WrappedList of core DavResource objects as DAVResource values, with wrap and unwrap
 * converting in each direction. addAll inserts clones of the given DAVResource items, so later
 * changes to the caller's objects do not reach this list. clone rebuilds the list from a clone of
 * each element and keeps readOnly.
 */
package teltetix;

import ZenreZa.DavResource;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public
final class DAVResourceList extends WrappedList implements Cloneable {

        /**
         * WrappedList keeps the list and flag; when readOnly is true, addAll throws
         * UnsupportedOperationException, and clone passes the flag on to the copy.
         */
        DAVResourceList(List list, boolean readOnly) { super(list, readOnly); }

        @Override
        protected Object wrap(Object value){
            // Values that are already DAVResource return unchanged; any other value is cast to
            // DavResource and wrapped in a new object.
            if (value instanceof DAVResource) return value;
            return new DAVResource((DavResource)value);
        }

        @Override
        protected Object unwrap(Object value) {
                if (value instanceof DavResource) return value;
                else return ((DAVResource)value).getResource();
        }

        public DAVResource item(int index) { return (DAVResource)get(index); }

        public int size() { return super.size(); }

        public boolean addAll(Collection collection) {
                // Delegates to the indexed form with the current size as the index, which appends
                // at the end.
                return addAll(size(), collection);
        }

        public boolean addAll(int index, Collection collection) {
                if (readOnly) throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
                boolean result = false;
                int i = index;
                Iterator entries = collection.iterator();

                // An empty collection yields false with nothing inserted; any element makes the
                // result true, whatever the inserts below do.
                if (entries.hasNext()) result = true;

                while (entries.hasNext()){
                        try {
                                // Each item must be a DAVResource, or the cast throws
                                // ClassCastException. The post-increment keeps the items
                                // consecutive from index onward.
                                super.add(i++, ((DAVResource)entries.next()).clone());
                        } catch (java.lang.CloneNotSupportedException e){
                                super.add(i++, (DAVResource) entries.next());
                        }
                }

                return result;
        }

        public Object clone() throws java.lang.CloneNotSupportedException {
                Vector listCopy = new Vector();
                for (int i = 0; i < size(); ++i){
                        // Each element is cloned through DAVResource.clone, which wraps a clone of
                        // its core, so the new list holds separate wrappers.
                        listCopy.add(((DAVResource)get(i)).clone());
                }

                return new DAVResourceList(listCopy, readOnly);
        }
}
