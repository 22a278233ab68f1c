/*
 * Map whose values are XMPPUserInfo, over a map that may hold UserInfoCore values; wrap and unwrap
 * convert between them. clone keeps the same keys, clones each value and keeps the read-only flag.
 */
package teltetix;

import ZenreZa.BaseMap;
import ZenreZa.UserInfoCore;

public final class XMPPUserInfoMap extends BaseMap implements Cloneable {

	XMPPUserInfoMap(java.util.Map s, boolean readOnly) {
		super(s, readOnly);
	}

	@Override
	protected Object wrap(Object obj) {
		return (obj instanceof XMPPUserInfo) ? obj : new XMPPUserInfo((UserInfoCore)obj);
	}

	@Override
	protected Object unwrap(Object obj) {
		return (obj instanceof UserInfoCore) ? obj : (Object)
    	((XMPPUserInfo)obj).unwrap();
	}


	public XMPPUserInfo item(Object key) {
		return (XMPPUserInfo)this.get(key);
	}

	public Object clone() throws CloneNotSupportedException {
		// Hashtable accepts no null key or value, so a null entry makes this throw
		// NullPointerException.
		java.util.Hashtable h = new java.util.Hashtable();
		for (Object key : this.keySet()) {
			h.put(key, ((XMPPUserInfo)this.get(key)).clone());
		}
  	return new XMPPUserInfoMap(h, readOnly);
	}

}
