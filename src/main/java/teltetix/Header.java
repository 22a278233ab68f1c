/*
 * Wraps a ZenreZa Header2 as a field and value pair, forwarding each getter and setter to that
 * delegate and rethrowing its SnppException as TelteTixException. clone wraps a cloned Header2 in
 * a new Header.
 */
package teltetix;

import ZenreZa.Header2;

public class Header implements Cloneable {

  private Header2 m_dHeader = null;

  public Header() {
    m_dHeader = new Header2();
  }

  /**
   * Shares the given Header2 rather than copying it; HeaderList uses this to wrap stored elements.
   */
  Header(Header2 p_dHeader) {
    m_dHeader = p_dHeader;
  }

  public Header(String p_sField, String p_sValue) {
    m_dHeader = new Header2(p_sField, p_sValue);
  }

  /**
   * Live delegate that HeaderList.unwrap passes to the underlying list.
   */
  Header2 getDelegate() {
    return m_dHeader;
  }

  public String getField() {
    return m_dHeader.getField();
  }

  /**
   * Errors from the delegate are rethrown as TelteTixException.
   */
  public void setField(String p_sField) throws TelteTixException {
    try {
      m_dHeader.setField(p_sField);
    } catch (ZenreZa.SnppException e) {
      throw new TelteTixException(e);
    }
  }

  public String getValue() {
    return m_dHeader.getValue();
  }

  public void setValue(String p_sValue) throws TelteTixException {
    try {
      m_dHeader.setValue(p_sValue);
    } catch (ZenreZa.SnppException e) {
      throw new TelteTixException(e);
    }
  }

  /**
   * The copy is built around a cloned Header2, so it does not share the delegate.
   */
  public Object clone() throws CloneNotSupportedException {
    return new Header((Header2)m_dHeader.clone());
  }

}
