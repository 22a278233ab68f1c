package teltetix;

import ZenreZa.aR;

/**
	<p>The ArticleInfo type represents summarized information about a group message.</p>
*/
public class ArticleInfo implements Cloneable 
{
	private aR article = null;

	/**
	 * Creates an article with an empty backing object.
	 */
	public ArticleInfo()
	{
		article = new aR();
	}
	
	/**
	 * Wraps the given object directly, so changes to it show through this instance.
	 */
	ArticleInfo(aR i)
	{
		article = i;
	}
	
	aR getArticle() { return article; }

	/** 
        The number of lines in the article.
		
		This is the number of lines in the body of the article, as reported 
		by the server.
	*/
	public int getArticleLines() 
	{
		return article.h(); 
	}

	public int getArticleNumber() 
	{ 
		return article.a(); 
	}

	/**
		The size of the article in bytes.
		
		This is the article size as reported by the news server.
	*/
	public int getArticleSize() 
	{
		return article.g(); 
	}

    /** 
		The web date of the message.
	*/
	public String getDate() 
	{
		return article.d(); 
	}

	/** 
		The address of the person who posted the article. 
	*/
	public String getFrom() 
	{
		return article.c(); 
	}

	/** 
		The message-id of the article. 
	*/
	public String getMessageId() 
	{
		return article.e(); 
	}

	/**
		A CR/LF-separated list of any other headers in the article.
	*/
	public String getOtherHeaders() 
	{
		return article.i(); 
	}

	/**
		A list of any references to previous postings on the subject.
	*/
	public String getReferences() 
	{
		return article.f(); 
	}

	/** 
		The subject of the article. 
	*/
	public String getSubject() 
	{
		return article.b(); 
	}

        public Object clone() throws CloneNotSupportedException
        {
            // Clones the backing object, so the copy does not share state with this instance.
            return new ArticleInfo((aR) article.clone());
        }
}
