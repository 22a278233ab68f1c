package teltetix;

import ZenreZa.DavResource;

/**
  This type represents a resource object.
*/
public
class DAVResource implements Cloneable {
	/**
	 * Read-only view: the only calls made on the core are getters and clone.
	 */
	private DavResource resource = null;

	DavResource getResource() { 
		return resource;
	}

	DAVResource(DavResource resource) { 
		this.resource = resource;
	}

	/**
	 * Contains the locales in which the resource content is natively written.
	*/
	public String getContentLanguage() { return resource.getContentLanguage(); }	

    	/**
	 * Contains the byte-size of the resource content.
	*/
	public String getContentLength() { return resource.getContentLength(); }	

	/**
	 * Contains the content type of the resource.
	*/
	public String getContentType() { return resource.getContentType(); }	

	/**
	 * Contains a user-friendly name of the resource.
	*/
	public String getDisplayName() { return resource.getDisplayName(); }	

	/**
	 * This property returns the date and time when the resource was last modified.
	*/
	public String getLastModified() { return resource.getLastModified(); }	

	/**
	 * Contains the absolute URI of the resource.
	*/
	public String getResourceURI() { return resource.getResourceURI(); }	


	/**
		Creates a deep copy of this DAVResource object. 
	*/
	public Object clone() throws java.lang.CloneNotSupportedException {
		// The new wrapper gets its own core from DavResource.clone.
		return new DAVResource ((DavResource) resource.clone());
	}
	
	/**
        	Creates a new, blank DAVResource object. 
    	*/
	public DAVResource() { resource = new DavResource(); }
}
