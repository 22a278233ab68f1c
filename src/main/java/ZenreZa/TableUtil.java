/*
 * Thin static wrappers over Hashtable put and get; a null key or value throws.
 */
package ZenreZa;

import java.util.Hashtable;

class TableUtil {
  static void put(Hashtable table, Object key, Object value) { table.put(key, value); }

  static Object get(Hashtable table, Object key) { return table.get(key); }
}
