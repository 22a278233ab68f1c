package teltetix;

public class CaldavFreeBusyEvent extends java.util.EventObject {

  public String freeBusyType = null;
  public String period = null;

  CaldavFreeBusyEvent(Object source) {
    super(source);
  }

}
