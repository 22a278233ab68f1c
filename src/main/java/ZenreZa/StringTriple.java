package ZenreZa;

/**
 * A StringTriple contains a triplet of string values.
 */
public class StringTriple implements Cloneable {

  /**
   * Fields can be null when null is passed in; the no-argument constructors use empty strings
   * instead.
   */
  private String first;
  private String second;
  private String third;

  /**
   * Creates a StringTriple with three empty fields.
   */
  public StringTriple() {
    this("", "", "");
  }

  /**
   * Creates a StringTriple with an empty third field.
   * @param param0
   * The first field of the StringTriple.
   * @param param1
   * The second field of the StringTriple.
   */
  public StringTriple(String param0, String param1) {
    this(param0, param1, "");
  }

  /**
   * Creates a StringTriple from three values.
   * @param param0
   * The first field of the StringTriple.
   * @param param1
   * The second field of the StringTriple.
   * @param param2
   * The third field of the StringTriple.
   */
  public StringTriple(String param0, String param1, String param2) {
    first = param0;
    second = param1;
    third = param2;
  }

  /**
   * The first field of the StringTriple.
   */
  public String getFirst() { return first; }

  /**
   * The second field of the StringTriple.
   */
  public String getSecond() { return second; }

  /**
   * The third field of the StringTriple.
   */
  public String getThird() { return third; }

  /**
   * The first field of the StringTriple.
   */
  public void setFirst(String value) throws SnppException {
    first = value;
  }

  /**
   * The second field of the StringTriple.
   */
  public void setSecond(String value) throws SnppException {
    second = value;
  }

  /**
   * The third field of the StringTriple.
   */
  public void setThird(String value) throws SnppException {
    third = value;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
