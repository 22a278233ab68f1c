package teltetix;

import ZenreZa.ArticleInfoCore;

/**
	<p>The ArticleInfo type represents summarized information about a group message.</p>
*/
public class ArticleInfo implements Cloneable 
{
	private ArticleInfoCore article = null;

	/**
	 * Creates an article with an empty backing object.
	 */
	public ArticleInfo()
	{
		article = new ArticleInfoCore();
	}
	
	/**
	 * Wraps the given object directly, so changes to it show through this instance.
	 */
	ArticleInfo(ArticleInfoCore i)
	{
		article = i;
	}
	
	ArticleInfoCore getArticle() { return article; }

	/** 
        The number of lines in the article.
		
		This is the number of lines in the body of the article, as reported 
		by the server.
	*/
	public int getArticleLines() 
	{
		return article.getLines(); 
	}

	public int getArticleNumber() 
	{ 
		return article.getNumber(); 
	}

	/**
		The size of the article in bytes.
		
		This is the article size as reported by the news server.
	*/
	public int getArticleSize() 
	{
		return article.getSize(); 
	}

    /** 
		The web date of the message.
	*/
	public String getDate() 
	{
		return article.getDate(); 
	}

	/** 
		The address of the person who posted the article. 
	*/
	public String getFrom() 
	{
		return article.getFrom(); 
	}

	/** 
		The message-id of the article. 
	*/
	public String getMessageId() 
	{
		return article.getMessageId(); 
	}

	/**
		A CR/LF-separated list of any other headers in the article.
	*/
	public String getOtherHeaders() 
	{
		return article.getOtherHeaders(); 
	}

	/**
		A list of any references to previous postings on the subject.
	*/
	public String getReferences() 
	{
		return article.getReferences(); 
	}

	/** 
		The subject of the article. 
	*/
	public String getSubject() 
	{
		return article.getSubject(); 
	}

        public Object clone() throws CloneNotSupportedException
        {
            // Clones the backing object, so the copy does not share state with this instance.
            return new ArticleInfo((ArticleInfoCore) article.clone());
        }
}
