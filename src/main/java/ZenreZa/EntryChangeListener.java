package ZenreZa;

/**
 * Told when a directory entry changes (DirectoryEntry.setDisplayName calls it).
 */
public interface EntryChangeListener {
  /**
   * Receives the entry whose display name was just set.
   */
  void onEntryChanged(DirectoryEntry entry);
}
