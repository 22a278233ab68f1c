package ZenreZa;

import java.util.Vector;

/**
 * A specialized Stack-like class for storing ints as Vector of Integer objects.
 *
 * ! Elements are always added and removed at the end of the vector.
 */
class IntStack
{
  /**
   * Holds boxed Integer values; the top of the stack is the last element.
   */
  private Vector values = null;

  public IntStack()
  {
    values = new Vector();
  }

  public void clear()
  {
    values.clear();
  }

  /** Inserts element at the end. */
  public void push(int newValue)
  {
    values.add(new Integer(newValue));
  }

  /** Removes element from the end. */
  public int pop()
  {
    // Reading first means an empty stack throws before anything is removed.
    int result = peek();
    values.removeElementAt(values.size()-1);
    return result;
  }

  /** Returns element from the end. */
  public int peek()
  {
    // Vector.lastElement throws NoSuchElementException when the stack is empty.
    return ((Integer)values.lastElement()).intValue();
  }

  /** Returns number of elements in the vector. */
  public int size()
  {
    return values.size();
  }
}
