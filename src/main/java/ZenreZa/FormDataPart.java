package ZenreZa;

import java.io.File;
import java.io.InputStream;

/**
The FormDataPart stores the headers and data of a MIME-encoded part.
*/
public class FormDataPart extends MimePart {
  /**
  Creates an empty part, to be built up programatically.

    Use the setFileName() or setStream() methods to store the body of the
    part.
  */
  public FormDataPart() { this("", "", null); }
  /**
  Creates a part based on the given file name.

    @param fieldName  the field string
  @param fileName  the path to a file to use in the part.
  */
  public FormDataPart(String fieldName, String fileName) { this(fieldName, fileName, null); }

  /**
  Creates a part based on the given stream.

    @param fieldName  the field string
  @param istream  the InputStream object to use in the part.
  */
  public FormDataPart(String fieldName, InputStream istream) { this(fieldName, "", istream); }

  /**
  Creates a part based on the given file name.

  @param fieldName  the field string
  @param fileName  the path to a file to use in the part.
  @param istream  the InputStream object to use in the part.
  */
  public FormDataPart(String fieldName, String fileName, InputStream istream) {
    // Null file or field names throw; pass "" to skip them.
    if (fileName.length() > 0) { setFileName(fileName); }
    if (fieldName.length() > 0) { setPartName(fieldName); }
    if (istream != null) { setStream(istream); }
    // Every part built this way is marked as form-data, whatever was set before.
    setContentDisposition("form-data");
  }
  // ------------------------------------------------------------------

  /**
    Returns the field.
  */
  public String getFieldName() { return getPartName(); }

  /**
  Returns a reference to the stream for the part.

  @return a handle to the stream for the part.
  */
  public InputStream getStream() { return getDataStream(); }
  // ------------------------------------------------------------------

  /**
    Sets the file for the part.

  @param fileName  The name of the file to include in the part.
  */
  public void setFileName(String fileName) {
    // The whole path is kept as the data file, but only its last name part goes into the filename
    // parameter.
    File file = new File(fileName);
    setDataFile(fileName);
    setFilenameParameter(file.getName());

  }

  /**
  Sets the stream for the part.

  @param istream  The InputStream object to include in the part.
  */
  public void setStream(InputStream istream) {
    setDataStream(istream);
  }

  @Override
  public Object clone()
   throws CloneNotSupportedException { return super.clone(); }

   @Override
   protected String getValue() {
      // Always empty; the body comes from the data file or stream.
      return "";
   }
}
