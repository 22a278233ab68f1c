package teltetix;

import ZenreZa.GroupInfoCore;

/**
 * Read-only view of an internal GroupInfoCore. Only the wrapped value is exposed, and there are no
 * setters.
 */
public class GroupInfo implements Cloneable {
	private GroupInfoCore impl = null;
	
	public GroupInfo() {
		impl = new GroupInfoCore();
	}
	
	/*package*/ GroupInfo(GroupInfoCore implementation) {
		impl = implementation;
	}
	
	/*package*/ GroupInfoCore getImpl() {
		return impl;
	}
	
	public boolean getCanPost() {
		return impl.getCanPost();
	}
	
	public int getFirstArticle() {
		return impl.getFirstArticle();
	}
	
	public String getGroup() {
		return impl.getGroup();
	}
	
	public int getLastArticle() {
		return impl.getLastArticle();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies the wrapped GroupInfoCore, so the clone does not share it with this instance.
		return new GroupInfo((GroupInfoCore) impl.clone());
	}
}
