/*
 * Wraps a core ReferenceData record and exposes its URL; the package-private constructor and
 * getter let LDAPReferenceList move between the two forms.
 */
package teltetix;

import ZenreZa.ReferenceData;

public class LDAPReference implements Cloneable {

	private ReferenceData reference = null;

	public LDAPReference() {
		reference = new ReferenceData();
	}

	LDAPReference(ReferenceData value) {
		reference = value;
	}

	ReferenceData getReference() {
		return this.reference;
	}

	/**
	 * A URL containing the reference.
	 */
	public String getURL() {
		return this.reference.getUrl();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Clones the underlying ReferenceData and wraps that copy in a new LDAPReference.
		return new LDAPReference((ReferenceData) this.reference.clone());
	}

}
