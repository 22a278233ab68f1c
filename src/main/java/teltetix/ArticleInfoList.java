/*
 * A list of ArticleInfo objects on top of WrappedList. wrap turns stored ArticleInfoCore objects
 * into ArticleInfo views, and unwrap turns views back into their core. Bulk adds insert clones of
 * the incoming items. Cloning the whole list clones each element into a new Vector that keeps the
 * same read-only setting.
 */
package teltetix;

import ZenreZa.ArticleInfoCore;
import ZenreZa.WrappedList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final  class ArticleInfoList extends WrappedList implements Cloneable 
{
	ArticleInfoList(List list, boolean readOnly)
	{
		super(list, readOnly);
	}
	
	protected Object wrap(Object obj)
	{
		// Items that are already wrapped pass through unchanged, and anything else must be an
		// ArticleInfoCore or the cast throws.
		return obj instanceof ArticleInfo ? obj : new ArticleInfo((ArticleInfoCore) obj);
	}	
	
	protected Object unwrap(Object obj)
	{
		return obj instanceof ArticleInfoCore ? obj : ((ArticleInfo) obj).getArticle();
	}	
	
	public ArticleInfo item(int index)
	{
		return (ArticleInfo) get(index);
	}

	public boolean addAll(Collection c) 
	{
		// Appends by delegating with the current size as the insertion index.
		return addAll(size(), c);
	}

	public boolean addAll(int index, Collection c) 
	{
		// A read-only list rejects the call before looking at the collection.
		if (readOnly)
			throw new UnsupportedOperationException("Operation prohibited: list is read-only.");
		// The result is true whenever the collection has at least one item, and it is set before
		// anything is added.
		boolean result = false;
		Iterator i = c.iterator();
		if (i.hasNext()) 
		{
			result = true;
		}
		while (i.hasNext()) 
		{
			try 
			{
				// index moves forward after each insert so items keep their order: two items
				// inserted at 3 land at 3 and 4.
				add(index++, ((ArticleInfo) i.next()).clone());
			} 
			catch (CloneNotSupportedException e) 
			{
				add(index++, (ArticleInfo) i.next());
			}
		}
		return result;
	}

	public int size() 
	{
		return super.size();
	}

	public Object clone() throws CloneNotSupportedException 
	{
		Vector v = new Vector();
		for (int i = 0; i < size(); i++) 
		{
			// Each element is copied through ArticleInfo.clone, which wraps a clone of its core
			// object.
			v.add(((ArticleInfo) get(i)).clone());
		}
		return new ArticleInfoList(v, readOnly);
	}
}
