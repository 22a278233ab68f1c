package ZenreZa;

/**
 * An NNTP newsgroup as LIST reports it: name, first and last article, posting allowed.
 */
public class GroupInfoCore extends CloneableObject {

  /**
   * Package-visible, so code in this package fills these in directly; the getters only read them.
   */
  String group = "";
  int first = 0;
  int last = 0;
  boolean canPost = false;

  public String getGroup() { return group; }

  public int getFirstArticle() { return first; }

  public int getLastArticle() { return last; }

  public boolean getCanPost() { return canPost; }

  public Object clone() throws CloneNotSupportedException { return super.clone(); }
}
