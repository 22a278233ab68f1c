package ZenreZa;

/**
 *  A name-value pair with an ID.
 */
public class NameValueIdPair extends NameValuePair
{

  /**
   *  Creates a name-value pair.
   */
  public  NameValueIdPair()
  {
     // Every constructor ends up in the three-argument form, so the base type always starts with
     // empty strings rather than nulls.
     this("", "", "");
  }

  /**
   *  Creates a name-value pair with the given parameters.
   *
   * @param  name - The name of this name-value pair.
   */
  public  NameValueIdPair(String name)
  {
     this(name, "", "");
  }

  /**
   *  Creates a name-value pair with the given parameters.
   *
   * @param  name - The name of this name-value pair.
   * @param  value - The value of this name-value pair.
   * @param  id - The ID of this name-value pair.
   */
  public NameValueIdPair(String name, String value, String id)
  {
    super(name);
    setValue(value);
    setId(id);
  }

  /**
   *  Returns the name of this pair.
   */
  public String a()
  {
     // The name is kept by the base type; this class only renames its accessors.
     return getName();
  }

  /**
   *  Sets the name of this pair.
   *
   * @param  name - The name of this name-value pair.
   */
  public void a(String name)
  {
     setName(name);
  }

  /**
   *  Returns the value of this pair.
   */
  public String b()
  {
     // The value is kept by the base type as well, so the getter and setter here read and write
     // the same state.
     return getValue();
  }

  /**
   *  Sets the value of this pair.
   *
   * @param  value - The value of this name-value pair.
   */
  public void b(String value)
  {
     setValue(value);
  }

  /**
   *  Returns a copy of this name-value pair.
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

}
