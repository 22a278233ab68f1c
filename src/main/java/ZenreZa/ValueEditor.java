/*
 * Holds one value and converts it to and from text.
 */
package ZenreZa;

public class ValueEditor {
   private Object value;

   public void setValue(Object value) {
      this.value = value;
   }

   public Object getValue() {
      return this.value;
   }

   /**
    * Accepts text only while the current value is null or already a String; any other type throws
    * with the text as message.
    */
   public void setAsText(String text) throws IllegalArgumentException {
      if (this.value != null && !(this.value instanceof String)) {
         throw new IllegalArgumentException(text);
      } else {
         this.setValue(text);
      }
   }

   /**
    * A null value reads as "".
    */
   public String getAsText() {
      Object current = this.getValue();
      if (current == null) {
         return "";
      } else {
         return current instanceof String ? (String)current : current.toString();
      }
   }
}
