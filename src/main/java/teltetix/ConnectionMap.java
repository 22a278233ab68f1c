/*
 * Presents a map of core ConnectionCore values as public Connection objects. wrap and unwrap
 * convert between the two types, item casts what get returns to Connection, and clone builds a
 * separate map whose values are cloned connections.
 */
package teltetix;

import ZenreZa.ConnectionCore;
import ZenreZa.BaseMap;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public
final class ConnectionMap extends BaseMap implements Cloneable {

	/**
	 * Wraps the given map directly; readOnly is kept by BaseMap and carried into clones.
	 */
	ConnectionMap(Map map, boolean readOnly) { super(map, readOnly); }
	
	@Override
	protected Object wrap(Object value){
	    // A value that is already a Connection passes through unchanged; any other value must be a
	    // ConnectionCore, or the cast throws ClassCastException.
	    if (value instanceof Connection) return value;
	    return new Connection((ConnectionCore)value);
	}

	@Override
	protected Object unwrap(Object value) {
		if (value instanceof ConnectionCore) return value;
		else return ((Connection)value).getCore();
	}
	
	public Connection item(Object key) { return (Connection)get(key); }

	public Object clone() throws java.lang.CloneNotSupportedException {
		// Each value is replaced by Connection.clone, which wraps a clone of its core. The keys
		// and the readOnly flag are kept, and Hashtable rejects any null key or value.
		Hashtable mapCopy = new Hashtable();
		Iterator keys = keySet().iterator();
		while (keys.hasNext()){
			Object key = keys.next();
			mapCopy.put(key, ((Connection)get(key)).clone());
		}
		return new ConnectionMap(mapCopy, readOnly);
	}
}
