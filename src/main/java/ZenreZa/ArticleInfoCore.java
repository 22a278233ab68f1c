/*
 * Carries one NNTP article's overview fields, read through getters. The fields are
 * package-private, so code in the package fills them; strings start as "" and counts as 0. clone
 * gives a field-for-field copy through Object.clone.
 */
package ZenreZa;

/**
 * An NNTP article overview: number, subject, from, date, message-id, references, size, lines and
 * other headers.
 */
public class ArticleInfoCore extends CloneableObject {

  int number = 0;
  String subject = "";
  String from = "";
  String date = "";
  String messageId = "";
  String references = "";
  int size = 0;
  int lines = 0;
  String otherHeaders = "";

  public int getNumber() { return number; }

  public String getSubject() { return subject; }

  public String getFrom() { return from; }

  public String getDate() { return date; }

  public String getMessageId() { return messageId; }

  public String getReferences() { return references; }

  public int getSize() { return size; }

  public int getLines() { return lines; }

  public String getOtherHeaders() { return otherHeaders; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
