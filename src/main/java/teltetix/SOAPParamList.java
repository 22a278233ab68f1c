/*
 * Presents a list of engine SoapParameter objects as SOAPParam objects: wrap and unwrap convert
 * between the two forms, and each accepts either form. Bulk inserts and whole-list copies go
 * through each element's clone, and a read-only flag blocks bulk inserts.
 */
package teltetix;

import ZenreZa.SoapParameter;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/***************************************************************************
* Provides access to a list of SOAP parameters.*
***************************************************************************/
public final class SOAPParamList extends WrappedList implements java.lang.Cloneable 
{
  SOAPParamList(List delegate, boolean readOnly) {super(delegate, readOnly);}
  /**
   * An item that is already a SOAPParam is returned as is; any other item must be a SoapParameter.
   */
  @Override
  protected Object wrap(Object in) {return in instanceof SOAPParam ? in : new SOAPParam((SoapParameter)in);}
  /**
   * Returns the engine object: a SoapParameter passes through, and any other item must be a
   * SOAPParam.
   */
  @Override
  protected Object unwrap(Object in) {return in instanceof SoapParameter ? in : ((SOAPParam)in).getDelegate();}

  /**
   * Returns a reference to the SOAPParam object at the specified position.
   */
  public SOAPParam item(int index) {return (SOAPParam)get(index);}
  /* javadoc is inherited */
  public boolean addAll(Collection c) {return addAll(size(), c);}
  /* javadoc is inherited */
  public boolean addAll(int index, Collection c) {
    if (readOnly) throw new java.lang.UnsupportedOperationException("Operation prohibited: list is read-only.");
    boolean modified = false;
    Iterator iter = c.iterator();
    // True is decided up front from whether the collection has any element, not from what is
    // actually inserted.
    if (iter.hasNext()) modified = true;
    while (iter.hasNext())
    {
      try
      {
        // The insert position advances once per element, so two items added at index 0 end up at 0
        // and 1 in their original order.
        add(index++, ((SOAPParam)iter.next()).clone());
      }
      catch (java.lang.CloneNotSupportedException ex)
      {
        add(index++, (SOAPParam)iter.next());
      }
    }
    return modified;
  }
  /* javadoc is inherited */
  public int size() {return super.size();}
  /* javadoc is inherited */
  public Object clone() throws java.lang.CloneNotSupportedException
  {
    Vector out = new Vector();
    for (int i = 0; i < size(); ++i) out.add(item(i).clone());
    // The result keeps this list's read-only flag but is backed by its own new Vector of clones.
    return new SOAPParamList(out, readOnly);
  }


}
