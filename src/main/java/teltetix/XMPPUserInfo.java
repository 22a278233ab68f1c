/*
 * Mutable field and value pair. Both public constructors build a fresh core, while the
 * package-private one adopts an existing core so XMPPUserInfoMap can wrap stored values without
 * copying them.
 */
package teltetix;

import ZenreZa.SnppException;
import ZenreZa.UserInfoCore;

/**
 * Wrapper over a UserInfoCore holding one field and value pair. Setters turn SnppException into
 * TelteTixException.
 */
public class XMPPUserInfo implements Cloneable {
	private UserInfoCore core = null;

	public XMPPUserInfo() {
		core = new UserInfoCore();
	}

	XMPPUserInfo(UserInfoCore s) {
		core = s;
	}

	public XMPPUserInfo(String field, String value) {
		core = new UserInfoCore(field, value);
	}
	UserInfoCore unwrap() { return core; }


	public String getField(){
		return core.getField();
	}
	public void setField(String s) throws TelteTixException {
		try {
			core.setField(s);
		} catch (SnppException ex) {

			throw new TelteTixException(ex);
		}
	}
	public String getValue(){
		return core.getValue();
	}
	public void setValue(String s) throws TelteTixException {
		try {
			core.setValue(s);
		} catch (SnppException ex) {

			throw new TelteTixException(ex);
		}
	}
	/**
	 * The copy gets its own wrapper around core.clone(), and setters on it act on that cloned
	 * core.
	 */
	public Object clone() throws CloneNotSupportedException{
		return new XMPPUserInfo((UserInfoCore)core.clone());
	}

}
