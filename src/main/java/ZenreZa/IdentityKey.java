package ZenreZa;

/**
 * The identity of a directory entry (its user id); two keys with the same name are equal.
 */
public class IdentityKey {
  String name = "";

  @Override
  public boolean equals(Object o) {
    // Only the name counts. hashCode uses the name too, so equal keys hash alike.
    return o instanceof IdentityKey && name.equals(((IdentityKey)o).name);
  }

  @Override
  public int hashCode() { return name.hashCode(); }
}
