package ZenreZa;

/**
The exception thrown by the component methods.

*/

public class SnppException extends RuntimeException {

  /**
  Returns the internal SnppException error code if the specified Exception is a SnppException,
  and the system error code (700) if it is some other exception type.
  */
  public static int codeOf(Throwable e) {
    return codeFor(e);
  }

  /**
   * Any exception that is not an SnppException maps to code 700.
   */
  private static int codeFor(Throwable e) {
    return (e instanceof SnppException) ? ((SnppException)e).getCode() : 700;
  }

  /**
  Returns the message of the given exception.
  */
  public static String messageOf(Throwable e) {
    return e.getMessage();
  }

  /**
  Constructs a new SnppException.

  @param code  The exception code.
  @param message  The exception message.
  */
  public SnppException(int code, String message) {
    this(null, code, message);
  }

  /**
  Constructs a new SnppException.

  @param message  The exception message.
  */
  public SnppException(String message) {
    // A message-only exception has code 0.
    this(0, message);
  }

  public SnppException(Throwable cause, String message) {
    this(cause, codeFor(cause), message);
  }

  /**
   * Keeps the code and message of an SnppException cause, otherwise 700 with "System error: "
   * before the message.
   */
  public SnppException(Throwable cause) {
    this(cause, describe(cause));
  }

  /**
  Returns the message of a SnppException instance, or a convenient message for
  other exception types.
  */
  private static String describe(Throwable e) {
    return (e instanceof SnppException) ? ((SnppException)e).getMessage() : "System error: " + messageOf(e);
  }

  /**
  Returns the SnppException code.

  @return  The SnppException code.
  */
  public int getCode() { return code; }

  private int code = 0;

  public SnppException(Throwable cause, int code, String message) {
    super(message, cause);
    this.code = code;
  }

  /** The code, under the name ImapClient calls. */
  public int getState() { return code; }
}
