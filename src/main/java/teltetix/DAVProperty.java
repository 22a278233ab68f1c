package teltetix;

import ZenreZa.DavProperty;
import ZenreZa.SnppException;

/**
  This type represents a property object.
*/
public
class DAVProperty implements Cloneable {
	/**
	 * All accessors delegate to this core object; the wrapper holds no other state.
	 */
	private DavProperty property = null;

	DavProperty getProperty() { 
		return property;
	}

	DAVProperty(DavProperty property) { 
		this.property = property;
	}
	
	/**
	 * Operation codes passed to setOperation and returned by getOperation; they are stored in the
	 * core's type field.
	 */
	public static final int opNone		            =	0;
        public static final int opSet		                =	1;
        public static final int opDelete	                =	2;

    	/**
	 * This is an alias for the Value property; it is provided to create a standard DOM API.
	*/
	public String getAttr() { return property.getValue(); }	
	/**
	 * Writes the core's value field, as setValue does.
	 */
	public void setAttr(String text) throws TelteTixException {
		try { property.setValue(text); } 
		catch (SnppException exc) { throw new TelteTixException(exc); }
	}
	
	/**
	 * This is the property name.
	*/
	public String getName() { return property.getName(); }	
	public void setName(String text) throws TelteTixException {
		try { property.setName(text); } 
		catch (SnppException exc) { throw new TelteTixException(exc); }
	}

    	/**
	 * This is the namespace for the property name.
	*/
	public String getNamespaceURI() { return property.getNamespace(); }	
	public void setNamespaceURI(String text) throws TelteTixException {
		try { property.setNamespace(text); } 
		catch (SnppException exc) { throw new TelteTixException(exc); }
	}
	
	/**
	 * This indicates the operation for the property.
	*/
	public int getOperation() { return property.getType(); }	
	/**
	 * The int is stored without any check against the op constants; any range check is left to the
	 * core.
	 */
	public void setOperation(int operation) throws TelteTixException {
		try { property.setType(operation); } 
		catch (SnppException exc) { throw new TelteTixException(exc); }
	}

    	/**
	 * This is the status of the property action.  
	*/
	public String getStatus() { return property.getLang(); }	

	/**
	 * This is the property value.
	*/
	public String getValue() { return property.getValue(); }
	public void setValue(String text) throws TelteTixException {
		try { property.setValue(text); } 
		catch (SnppException exc) { throw new TelteTixException(exc); }
	}

	/**
		Creates a deep copy of this DAVProperty object. 
	*/
	public Object clone() throws java.lang.CloneNotSupportedException {
		// Deep only to the extent DavProperty.clone copies; the new wrapper gets its own core.
		return new DAVProperty ((DavProperty) property.clone());
	}
	
	/**
        	Creates a new, blank DAVProperty object. 
    	*/
	public DAVProperty() { property = new DavProperty(); }
	
	/**
        	Creates a new DAVProperty object with property name "name".  
    	*/
	public DAVProperty(String name) { property = new DavProperty(name); }     
}
