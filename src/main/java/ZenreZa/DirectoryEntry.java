/*
 * Holds a directory entry's display name, identity, address, nickname and priority, plus an
 * optional listener that is told when the display name changes. Equality and hashing use only
 * identity. Two entries with different names but the same identity are therefore equal, and an
 * entry also equals a bare IdentityKey with the same value.
 */
package ZenreZa;

public class DirectoryEntry extends CloneableObject {
  public DirectoryEntry(EntryChangeListener listener) {
    displayName = "";
    identity = null;
    address = "";
    nickname = "";
    priority = 0;
    this.listener = listener;
  }

  public DirectoryEntry()
   { this(null); }

  @Override
  public boolean equals(Object d) {
    // A null identity is equal only to another null identity.
    if (d instanceof DirectoryEntry)
      return java.util.Objects.equals(identity, ((DirectoryEntry)d).identity);
    else if (d instanceof IdentityKey)
      return java.util.Objects.equals(identity, (IdentityKey)d);
    else return false;
  }

  /**
   * The hash comes from identity, matching equals.
   */
  @Override
  public int hashCode() { return java.util.Objects.hashCode(identity); }

  public String getDisplayName()
   { return displayName; }
  /**
   * The constructors leave identity null, so it must be set before this is called.
   */
  public String getIdentityName()
   { return identity.name; }
  public String getAddress()
   { return address; }
  public String getNickname()
   { return nickname; }
  public int getPriority()
   { return priority; }
  public void setDisplayName(String value) {
    displayName = value;
    // The listener runs after the assignment, so it sees the new name; setAddress does not notify.
    if (listener != null) listener.onEntryChanged(this);
  }

  public void setAddress(String value)
   { address = value; }

  @Override
  public Object clone()
     throws CloneNotSupportedException
   { return super.clone(); }

  IdentityKey identity = null;
  String nickname = "";
  String address = "";
  int priority = 0;
  String displayName = "";
  String label = "";
  int flags = 0;
  String status = "Available.";
  EntryChangeListener listener = null;
}
