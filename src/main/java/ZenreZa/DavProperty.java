/*
 * Plain holder for one property: a namespace, a name, an int type, a language, flags and a value.
 * Each is read and written through its own getter and setter, with no checks.
 */
package ZenreZa;

public class DavProperty extends CloneableObject 
{
  
  /* PRIVATE MEMBERS */
  private String namespace;
  private String name;
  private int type;
  private String lang;
  private String flags;
  private String value;
  
  /**
   * Creates a new DavProperty object.
   */
  public DavProperty()
  {
    // Defaults to namespace "DAV:" and type 0, with empty strings for every other field.
    this("DAV:","",0,"","","");
  }

  /**
   * Creates a new DavProperty object.
   */
  public DavProperty(String name)
  {
    // Only the name varies; the other fields take the same defaults as the no-argument
    // constructor.
    this("DAV:",name,0,"","","");
  }

  /**
   * Stores the arguments exactly as given, so a null passed here comes back unchanged from the
   * matching getter.
   */
  public DavProperty(String namespace, String name, int type, String lang, String flags, String value) 
  {
    this.namespace = namespace;
    this.name = name;
    this.type = type;
    this.lang = lang;
    this.flags = flags;
    this.value = value;
  }
  
  public String getValue() {
    return value;
  }
  
  public String getName() {
    return name;
  }
  
  public String getNamespace() {
    return namespace;
  }
  
  public int getType() {
    return type;
  }
  
  public String getLang() {
    return lang;
  }
  
  public String getFlags() {
    return flags;
  }
  
  public void setValue(String value) {
    this.value = value;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public void setNamespace(String namespace) {
    this.namespace = namespace;
  }
  
  public void setType(int type) {
    this.type = type;
  }
  
  public void setLang(String lang) {
    this.lang = lang;
  }
  
  public void setFlags(String flags) {
    this.flags = flags;
  }
  
  /**
   * Makes a shallow copy of the object.
   *
   * @return Shallow copied object
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // The fields are Strings and an int, so a shallow copy shares no mutable state with the
    // original.
    return super.clone();
  }
}
