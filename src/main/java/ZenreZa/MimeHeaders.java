/*
 * Parses a raw header block into an ordered list of Header2 name/value entries and formats such a
 * list back into text. Lines end in CRLF, and a line starting with space or tab continues the
 * previous header, joined with its CRLF kept. The static helpers work on any Vector of Header2,
 * while an instance keeps its own list, rebuilt by parseHeaders from the stored raw text.
 */
package ZenreZa;

import java.util.Vector;

class MimeHeaders {
   private String rawHeaders;
   private Vector headers;

   MimeHeaders() {
      this.rawHeaders = "";
      this.headers = new Vector();
   }

   /**
    * Parses at once, so the accessors work right after construction.
    */
   MimeHeaders(String raw) {
      this.rawHeaders = "";
      this.headers = new Vector();
      this.setRawHeaders(raw);
      this.parseHeaders();
   }

   public void setRawHeaders(String raw) {
      this.rawHeaders = raw;
   }

   public int getHeaderCount() {
      return this.headers.size();
   }

   public String getHeaderName(int index) {
      return ((Header2)this.headers.elementAt(index)).getName();
   }

   public String getHeaderValue(int index) {
      return ((Header2)this.headers.elementAt(index)).getValue();
   }

   /**
    * Replaces the whole list, because parseRawHeaders clears it first.
    */
   public void parseHeaders() {
      parseRawHeaders(this.headers, this.rawHeaders);
   }

   /**
    * "Subject: hi" gives "Subject"; a line with no colon is returned whole, and an empty or
    * continuation line gives "".
    */
   static String extractName(String line) {
      if (line != null && line.length() != 0 && !isWhitespace(line.charAt(0))) {
         int colon = line.indexOf(58);
         return line.substring(0, colon == -1 ? line.length() : colon);
      } else {
         return "";
      }
   }

   /**
    * Prefers the text after ": ", so "A: b" gives "b"; falls back to the text after a bare colon,
    * and gives "" when there is no colon.
    */
   static String extractValue(String line) {
      if (line != null && line.length() != 0 && !isWhitespace(line.charAt(0))) {
         String value = "";
         int separator = line.indexOf(": ");
         if (separator != -1) {
            value = line.substring(separator + 2);
         } else {
            separator = line.indexOf(58);
            value = separator == -1 ? "" : line.substring(separator + 1);
         }

         return value;
      } else {
         return line.substring(0);
      }
   }

   public static void parseRawHeaders(Vector headers, String raw) {
      headers.clear();
      if (raw != null && raw.length() != 0) {
         int position = 0;
         while(position < raw.length()) {
            String line = "";

            // join folded continuation lines
            while(position < raw.length()) {
               int lineEnd = raw.indexOf("\r\n", position);
               if (lineEnd == -1) {
                  line = line + raw.substring(position);
                  position = raw.length();
                  break;
               }

               line = line + raw.substring(position, lineEnd);
               position = lineEnd + 2;
               // A following line starting with space or tab is folded in, so "A: x\r\n y" becomes
               // one line keeping its CRLF.
               if (position == raw.length() || !isWhitespace(raw.charAt(position))) {
                  break;
               }

               line = line + "\r\n";
            }

            if (line.length() != 0) {
               int colon = line.indexOf(58);
               if (colon < 0) {
                  // Lines without a colon are dropped.
                  continue;
               }

               int valueStart = colon + 1;
               String name = line.substring(0, colon).trim();

               while(valueStart < line.length() && isWhitespace(line.charAt(valueStart))) {
                  ++valueStart;
               }

               String value = line.substring(valueStart).trim();
               // A line starting with a colon replaces the value of the header before it.
               if (name.length() == 0) {
                  ((Header2)headers.lastElement()).setValue(value);
               } else {
                  headers.addElement(new Header2(name, value));
               }
            }
         }

      }
   }

   /**
    * Writes "Name: value\r\n" per header; an entry with an empty name is written as " value\r\n".
    */
   public static String formatHeaders(Vector headers) {
      String result = "";

      for(int index = 0; index < headers.size(); ++index) {
         Header2 header = (Header2)headers.elementAt(index);
         if (header.getName().length() > 0) {
            result = result + header.getName() + ":";
         }

         result = result + " " + header.getValue() + "\r\n";
      }

      return result;
   }

   public static boolean containsHeader(Vector headers, String name) {
      for(int index = 0; index < headers.size(); ++index) {
         if (((Header2)headers.elementAt(index)).matches(name)) {
            return true;
         }
      }

      return false;
   }

   public static Header2 findHeader(Vector headers, String name) {
      if (headers == null) {
         return null;
      } else {
         for(int index = 0; index < headers.size(); ++index) {
            Header2 header = (Header2)headers.elementAt(index);
            if (header.matches(name)) {
               return header;
            }
         }

         return null;
      }
   }

   /**
    * Drops each CRLF that is followed by whitespace or ends the text and keeps the rest, so "a\r\n
    * b" becomes "a b".
    */
   public static String unfold(String text) {
      String result = "";
      int position = 0;

      while(position < text.length()) {
         int lineEnd = text.indexOf("\r\n", position);
         if (lineEnd < 0) {
            result = result + text.substring(position);
            position = text.length();
         } else {
            result = result + text.substring(position, lineEnd);
            position = lineEnd + 2;
            if (position < text.length() && !isWhitespace(text.charAt(position))) {
               result = result + "\r\n";
            }
         }
      }

      return result;
   }

   /**
    * Only space and tab count, as header folding uses.
    */
   private static boolean isWhitespace(char c) {
      return c == ' ' || c == '\t';
   }
}
