/*
 * Wraps a DirectoryEntry whose fields carry different names: group is the display name, id the
 * identity name, nickname the address, real name the core's nickname, and subscription its
 * priority. Only group and nickname can be set.
 */
package teltetix;

import ZenreZa.DirectoryEntry;
import ZenreZa.SnppException;

public class XMPPBuddy implements Cloneable {
	private DirectoryEntry core = null;
  /**
   * Five int codes, 0 to 4. This class never compares getSubscription's result with them.
   */
  public static final int stNone = 0;

  public static final int stTo = 1;

  public static final int stFrom = 2;

  public static final int stBoth = 3;

  public static final int stRemove = 4;

	public XMPPBuddy() {
		core = new DirectoryEntry();
	}
	XMPPBuddy(DirectoryEntry s) {
		core = s;
	}
	DirectoryEntry unwrap() { return core; }


	public String getGroup(){
		return core.getDisplayName();
	}
	public void setGroup(String s) throws TelteTixException {
		try {
			core.setDisplayName(s);
		} catch (SnppException ex) {

			throw new TelteTixException(ex);
		}
	}
	public String getId(){
		return core.getIdentityName();
	}
	public String getNickName(){
		return core.getAddress();
	}
	public void setNickName(String s) throws TelteTixException {
		try {
			core.setAddress(s);
		} catch (SnppException ex) {

			throw new TelteTixException(ex);
		}
	}
	public String getRealName(){
		return core.getNickname();
	}
	public int getSubscription(){
		return core.getPriority();
	}
	public Object clone() throws CloneNotSupportedException{
		return new XMPPBuddy((DirectoryEntry)core.clone());
	}

}
