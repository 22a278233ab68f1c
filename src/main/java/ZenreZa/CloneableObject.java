package ZenreZa;

/**
 * The base of the engines' settings and data objects that are copied with clone.
 */
public class CloneableObject implements Cloneable {
}
