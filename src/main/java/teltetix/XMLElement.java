/*
 * Exposes an ElementCore's name, namespace, prefix and XText read-only. clone wraps a clone of the
 * core, and unwrap gives XMLElementList the core to store.
 */
package teltetix;

import ZenreZa.ElementCore;

public class XMLElement implements Cloneable {
	private ElementCore core = null;

	public XMLElement() {
		core = new ElementCore();
	}
	XMLElement(ElementCore s) {
		core = s;
	}
	ElementCore unwrap() { return core; }


	public String getName(){
		return core.getName();
	}

	public String getNamespace(){
		return core.getNamespace();
	}

	public String getPrefix(){
		return core.getPrefix();
	}

	public String getXText(){
		return core.getXText();
	}

	public Object clone() throws CloneNotSupportedException{
		return new XMLElement((ElementCore)core.clone());
	}

}
