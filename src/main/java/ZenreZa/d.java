package ZenreZa;

/**
 * An NNTP newsgroup as LIST reports it: name (a), first (b) and last (c) article, posting allowed (d).
 */
public class d extends CloneableObject {

  String group = "";
  int first = 0;
  int last = 0;
  boolean canPost = false;

  public String a() { return group; }

  public int b() { return first; }

  public int c() { return last; }

  public boolean d() { return canPost; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
