package ZenreZa;

/**
 * The base of the engines' settings and data objects that are copied with clone.
 */
public class CloneableObject implements Cloneable {

  /** Names this edition in the messages of functions it lacks. */
  protected String platformName() { return "the Java edition"; }
}
