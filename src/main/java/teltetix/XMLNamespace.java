/*
 * Prefix and URI pair that can be edited after construction. The two-argument constructor builds
 * its core straight from the values, while the package-private one adopts an existing core so list
 * entries are wrapped without copying.
 */
package teltetix;

import ZenreZa.NamespaceCore;
import ZenreZa.SnppException;

/**
 * Wrapper over a NamespaceCore holding a prefix and a URI. Setters turn SnppException into
 * TelteTixException.
 */
public class XMLNamespace implements Cloneable {
	private NamespaceCore core = null;

	public XMLNamespace() {
		core = new NamespaceCore();
	}

	XMLNamespace(NamespaceCore s) {
		core = s;
	}

	public XMLNamespace(String prefix, String uri) {
		core = new NamespaceCore(prefix, uri);
	}
	/**
	 * XMLNamespaceList uses this to store the core rather than the wrapper.
	 */
	NamespaceCore unwrap() { return core; }


	public String getPrefix(){
		return core.getPrefix();
	}
	public void setPrefix(String s) throws TelteTixException {
		try {
			core.setPrefix(s);
		} catch (SnppException ex) {

			throw new TelteTixException(ex);
		}
	}
	public String getURI(){
		return core.getURI();
	}
	public void setURI(String s) throws TelteTixException {
		try {
			core.setURI(s);
		} catch (SnppException ex) {

			throw new TelteTixException(ex);
		}
	}
	public Object clone() throws CloneNotSupportedException{
		return new XMLNamespace((NamespaceCore)core.clone());
	}

}
