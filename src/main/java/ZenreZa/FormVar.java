package ZenreZa;

/**
 * A form variable that a multipart POST sends as one text part.
 */
public class FormVar extends MimePart {

  private String value = "";

  public FormVar() {
  }

  public FormVar(String name, String value) {
    // The value is passed to the part and also kept here, with null stored as "".
    super(name, value);
    setValue(value);
  }

  public String getValue() { return value; }

  public void setValue(String value) { this.value = value == null ? "" : value; }
}
