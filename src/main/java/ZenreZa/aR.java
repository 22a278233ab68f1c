package ZenreZa;

/**
 * An NNTP article overview: number (a), subject (b), from (c), date (d), message-id (e),
 * references (f), size (g), lines (h) and other headers (i).
 */
public class aR extends CloneableObject {

  int number = 0;
  String subject = "";
  String from = "";
  String date = "";
  String messageId = "";
  String references = "";
  int size = 0;
  int lines = 0;
  String otherHeaders = "";

  public int a() { return number; }

  public String b() { return subject; }

  public String c() { return from; }

  public String d() { return date; }

  public String e() { return messageId; }

  public String f() { return references; }

  public int g() { return size; }

  public int h() { return lines; }

  public String i() { return otherHeaders; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
