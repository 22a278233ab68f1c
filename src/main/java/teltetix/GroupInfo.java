package teltetix;

import ZenreZa.d;

/**
 * Read-only view of an internal d. Only the wrapped value is exposed, and there are no setters.
 */
public class GroupInfo implements Cloneable {
	private d impl = null;
	
	public GroupInfo() {
		impl = new d();
	}
	
	/*package*/ GroupInfo(d implementation) {
		impl = implementation;
	}
	
	/*package*/ d getImpl() {
		return impl;
	}
	
	public boolean getCanPost() {
		return impl.d();
	}
	
	public int getFirstArticle() {
		return impl.b();
	}
	
	public String getGroup() {
		return impl.a();
	}
	
	public int getLastArticle() {
		return impl.c();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Copies the wrapped d, so the clone does not share it with this instance.
		return (Object) new GroupInfo((d) impl.clone());
	}
}
