package teltetix;

import ZenreZa.SnppException;
import ZenreZa.gs;

/**
 * Public name/value pair that wraps an internal gs. Setters turn SnppException failures into
 * TelteTixException.
 */
public class FormVar implements Cloneable {
	private gs impl = null;
	
	public FormVar() {
		impl = new gs();
	}
	
	/*package*/ FormVar(gs implementation) {
		// Shares the given gs rather than copying it, so changes through either reference show in
		// both.
		impl = implementation;
	}
	
	public FormVar(String name, String value) {
		impl = new gs(name, value);
	}
	
	/*package*/ gs getImpl() {
		return impl;
	}
	
	public String getName() {
		return impl.m();
	}
				
	public void setName(String inName) throws TelteTixException {		
		try {				
			impl.i_(inName);
		}	
		catch (SnppException e) {	
			throw new TelteTixException(e);	
		}
	}
	
	public String getValue() {
		return impl.b();
	}
				
	public void setValue(String inValue) throws TelteTixException {		
		try {				
			impl.b(inValue);
		}	
		catch (SnppException e) {	
			throw new TelteTixException(e);	
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Clones the wrapped gs, so the copy is independent of this instance.
		return (Object) new FormVar((gs) impl.clone());
	}
}
