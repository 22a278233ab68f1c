/*
 * Converts between a text list of addresses and EmailAddress entries held in a Vector, each entry
 * tagged with an integer type. replaceEntries drops every entry of one type and appends one entry
 * per item parsed from the text; joinNames turns entries of one type back into a single
 * comma-separated string of their getText values. Parsing uses one scanner instance whose state
 * and position persist between advance() calls, so entries must be pulled in order by calling
 * advance() until it returns false, reading getTag() and getItem() after each true result.
 */
package ZenreZa;

import java.util.Vector;

// Splits a comma-separated string of the form [display_name] <name>, ...
// into its entries, one per call to advance().
class ItemListParser
{

	/**
	 * Scanner state kept across calls: 0 between entries, 1 inside an entry's leading text, 2
	 * after an unquoted '<'; position is the next unread index.
	 */
	private int  		 state  = 0;
	private int  		 position  = 0;
	private int  		 length  = 0;
	private char[] chars = null;
  private String item = "";
  private String tag = "";

  public static void replaceEntries(Vector d, String v, int type) {
    // Walks backward so removeElementAt does not shift entries that have not been checked yet.
    for(int i = d.size() - 1; i >= 0; i--)
      if(((EmailAddress)d.get(i)).getType() == type) d.removeElementAt(i);

    ItemListParser ilp = new ItemListParser(v);
    while(ilp.advance()) {
      d.add(new EmailAddress(ilp.getTag(), ilp.getItem(), "", type));
    }
  }

  /**
   * The separator is added only before the second and later matching entries, so no type match
   * yields an empty string.
   */
  public static String joinNames(Vector d, int type) {
    StringBuffer sb = new StringBuffer();

    for(int i = 0; i < d.size(); i++) {
      EmailAddress name = (EmailAddress)d.elementAt(i);
      if(name.getType() != type) continue;

      if(sb.length() != 0) {
        sb.append(", ");
      }

      sb.append(name.getText());
    }

    return sb.toString();
  }

  ItemListParser(String v) {
    chars = v.toCharArray();
    length = chars.length;
	}

	/**
	 * Each call resets item and tag, then scans from position; returns false once input is
	 * exhausted. Example: for "Ann" <a@x>, b@y the first call gives tag Ann and item a@x, the
	 * second gives tag "" and item b@y, and the third returns false.
	 */
	public boolean advance() {
    int item_start = position;
    int item_end = 0;
    char[] data = chars;
    char ch = 0;
    boolean quoted = false;


    if(position == length) return false;

    item = "";
    tag = "";

    item_start = position;
    item_end = item_start;

    while(position < length) {
			ch = data[position++];

      // Whitespace is skipped even inside quotes, so it never extends item_end and trailing spaces
      // fall outside the copied range.
      if(Character.isWhitespace(ch)) continue;

      switch(state)
      {

        case 0:
          if(ch == ',') continue;
          item_start = position-1;
          state = 1;
          // fall through

        case 1:
          // The text seen so far becomes the tag only when it is non-empty and the '<' is not
          // inside quotes; one surrounding pair of quotes is trimmed.
          if((ch == '<') && (item_end > item_start) && !quoted) {
						if(data[item_start] == '"') item_start++;
						if(data[item_end-1] == '"') item_end--;
            tag = new String(data, item_start, item_end - item_start);
            item_start = position-1;
            state = 2;
            break;
          }

          if(Character.isWhitespace(ch)) break;
          if(ch == '"') quoted = !quoted;
          // A comma inside quotes stays part of the name; an unquoted one ends the entry with no
          // '<' seen, so the whole text becomes the item and the tag stays empty.
          if(!quoted && (ch == ',')) {
						if(data[item_start] == '<') item_start++;
						if(data[item_end-1] == '>') item_end--;
            item = new String(data, item_start, item_end - item_start);
						state = 0;
						return true;
					}
          break;

        case 2:
          // After '<' every comma ends the entry, quoted or not; the brackets are trimmed from the
          // item.
          if(ch == ',') {
						if(data[item_start] == '<') item_start++;
						if(data[item_end-1] == '>') item_end--;
            item = new String(data, item_start, item_end - item_start);
						state = 0;
						return true;
					}
          break;

        default:
          continue;
      }

      // Reached only for characters consumed by the current entry, so item_end marks just past the
      // last non-whitespace character.
      item_end = position;
    }

		// last item
		if(item_start != item_end) {
			if(data[item_start] == '<') item_start++;
			if(data[item_end-1] == '>') item_end--;
			item = new String(data, item_start, item_end - item_start);
		}

    // True when an entry ran to the end of the input without a closing comma; trailing commas or
    // whitespace give false.
    return (item_start != item_end);
	}

  public String getItem() { return item; }

  public String getTag() { return tag; }

}
