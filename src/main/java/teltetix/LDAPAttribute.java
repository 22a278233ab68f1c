package teltetix;

import ZenreZa.AttributeData;
import ZenreZa.SnppException;

/**
 * Public wrapper around an AttributeData; every getter and setter forwards to that one held
 * object.
 */
public class LDAPAttribute implements Cloneable {

	/**
	 * When adding an attribute, ModOp should be set to amoAdd.
	 */
	public static final int amoAdd = 0;
	/**
	 * When deleting an attribute, ModOp should be set to amoDelete.
	 */
	public static final int amoDelete = 1;
	/**
	 * When replacing an attribute, ModOp should be set to amoReplace.
	 */
	public static final int amoReplace = 2;

	private AttributeData attribute = null;

	public LDAPAttribute() {
		attribute = new AttributeData();
	}

	/**
	 * Shares the given AttributeData rather than copying it, so changes through either side are
	 * seen by both.
	 */
	LDAPAttribute(AttributeData value) {
		attribute = value;
	}

	public LDAPAttribute(String aType) {
		attribute = new AttributeData(aType);
	}

	public LDAPAttribute(String aType, String aValue) {
		attribute = new AttributeData(aType, aValue);
	}

	public LDAPAttribute(String aType, String aValue, int aModOp) {
		attribute = new AttributeData(aType, aValue, aModOp);
	}

	/**
	 * Package access so lists can store the underlying AttributeData rather than this wrapper.
	 */
	AttributeData getAttribute() {
		return this.attribute;
	}

	/**
	 * The type of this attribute.
	 * 
	 * 
	 * This property is used to specify the type of this LDAP attribute.
	 */
	public String getAttributeType() {
		return this.attribute.getType();
	}

	public void setAttributeType(String value) throws TelteTixException {

		try {
			this.attribute.setType(value);
		}

		catch (SnppException e) {
			// Core SnppException is rethrown as TelteTixException so callers see only the public
			// exception type.
			throw new TelteTixException(e);
		}
	}

	/**
	 * This property is used to specify the modification option.
	 * 
	 * 
	 * This property is used to specify the modification operation relating to this
	 * attribute. Possible values are: 
	 * <br>0 (amoAdd)
	 * <br>1 (amoDelete)
	 * <br>2 (amoReplace)
	 * <br>
	 */
	public int getModOp() {
		return this.attribute.getModOp();
	}

	public void setModOp(int value) throws TelteTixException {

		try {
			this.attribute.setModOp(value);
		}

		catch (SnppException e) {
			throw new TelteTixException(e);
		}
	}

	/**
	 * The raw value of this attribute.
	 */
	public byte[] getValue() {
		return this.attribute.getValue();
	}

	public void setValue(byte[] value) throws TelteTixException {

		try {
			// The array is cloned so later changes to the caller's array do not alter the stored
			// value; null is passed through.
			this.attribute.setValue(value != null ? value.clone() : null);
		}

		catch (SnppException e) {
			throw new TelteTixException(e);
		}
	}

	public void setValue(byte[] value, int offset, int length) throws TelteTixException {

		try {
			// Unlike the single-array overload, the array is passed without cloning here.
			this.attribute.setValue(value, offset, length);
		}

		catch (SnppException e) {
			throw new TelteTixException(e);
		}
	}

	public void setValue(String value) throws TelteTixException {

		try {
			// Uses the platform default charset, so non-ASCII text may encode differently across
			// machines; a null string throws NullPointerException.
			this.attribute.setValue(value.getBytes());
		}

		catch (SnppException e) {
			throw new TelteTixException(e);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Deep copy: the wrapped AttributeData is cloned, so the copy and the original do not
		// share state.
		return new LDAPAttribute((AttributeData) this.attribute.clone());
	}

}
