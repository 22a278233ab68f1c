package teltetix;

import ZenreZa.SnppException;
import ZenreZa.FormVarCore;

/**
 * Public name/value pair that wraps an internal FormVarCore. Setters turn SnppException failures
 * into TelteTixException.
 */
public class FormVar implements Cloneable {
	private FormVarCore impl = null;
	
	public FormVar() {
		impl = new FormVarCore();
	}
	
	/*package*/ FormVar(FormVarCore implementation) {
		// Shares the given FormVarCore rather than copying it, so changes through either reference
		// show in both.
		impl = implementation;
	}
	
	public FormVar(String name, String value) {
		impl = new FormVarCore(name, value);
	}
	
	/*package*/ FormVarCore getImpl() {
		return impl;
	}
	
	public String getName() {
		return impl.getName();
	}
				
	public void setName(String inName) throws TelteTixException {		
		try {				
			impl.setName(inName);
		}	
		catch (SnppException e) {	
			throw new TelteTixException(e);	
		}
	}
	
	public String getValue() {
		return impl.getValue();
	}
				
	public void setValue(String inValue) throws TelteTixException {		
		try {				
			impl.setValue(inValue);
		}	
		catch (SnppException e) {	
			throw new TelteTixException(e);	
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Clones the wrapped FormVarCore, so the copy is independent of this instance.
		return new FormVar((FormVarCore) impl.clone());
	}
}
