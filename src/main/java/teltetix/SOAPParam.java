package teltetix;

import ZenreZa.SnppException;
import ZenreZa.SoapParameter;

/***************************************************************************
* Parameter (name, value and attributes) of a SOAP call. *
***************************************************************************/
public class SOAPParam implements java.lang.Cloneable 
{
  /**
   * Every property reads and writes through this engine object; the wrapper keeps no state of its
   * own.
   */
  private SoapParameter delegate = null;

  SoapParameter getDelegate() {return delegate;}

  /**
   * Creates a new SOAPParam object.
   */
  public SOAPParam()
  {
    delegate = new SoapParameter();
  }
  /**
   * This wraps an existing engine parameter without copying it, so changes through either object
   * affect both.
   */
  SOAPParam(SoapParameter delegate) {this.delegate = delegate;}
  /**
   * Creates a new SOAPParam object.
   */
  public SOAPParam(String name, String value)
  {
    delegate = new SoapParameter(name, value);
  }

  /**
   * Stores any attributes associated with the parameter.
   */
  public String getAttrs() {return delegate.getAttrs();}

  /**
   * Engine exceptions are rethrown as TelteTixException, so callers only handle the public
   * exception type.
   */
  public void setAttrs(String value) throws TelteTixException {try{delegate.setAttrs(value);}catch(SnppException _e){throw new TelteTixException(_e);}}
  /**
   * The name of the parameter.
   */
  public String getName() {return delegate.getName();}

  public void setName(String value) throws TelteTixException {try{delegate.setName(value);}catch(SnppException _e){throw new TelteTixException(_e);}}
  /**
   * The value of the parameter.
   */
  public String getValue() {return delegate.getValue();}

  public void setValue(String value) throws TelteTixException {try{delegate.setValue(value);}catch(SnppException _e){throw new TelteTixException(_e);}}

  /* javadoc is inherited */
  public Object clone() throws java.lang.CloneNotSupportedException
  {
    // The clone wraps a cloned engine parameter, so the copy and the original do not share state.
    return new SOAPParam((SoapParameter)delegate.clone());
  }

}
