/*
 * Exposes an AttributeCore's name, namespace, prefix and value read-only. The package-private
 * constructor and unwrap let XMLAttributeList move between wrapper and core.
 */
package teltetix;

import ZenreZa.AttributeCore;

public class XMLAttribute implements Cloneable {
	private AttributeCore core = null;

	public XMLAttribute() {
		core = new AttributeCore();
	}
	XMLAttribute(AttributeCore s) {
		core = s;
	}
	AttributeCore unwrap() { return core; }


	public String getName(){
		return core.getName();
	}

	public String getNamespace(){
		return core.getNamespace();
	}

	public String getPrefix(){
		return core.getPrefix();
	}

	public String getValue(){
		return core.getValue();
	}

	public Object clone() throws CloneNotSupportedException{
		return new XMLAttribute((AttributeCore)core.clone());
	}

}
