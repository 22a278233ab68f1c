package teltetix;

import java.util.List;

/**
 * The recipients of a Filemailer message (ZenreZa.EmailAddress, To 0, Cc 1, Bcc 2), as the
 * SendTo, Cc and BCc settings give them.
 */
public final class MessageRecipientList extends ZenreZa.WrappedList {

  /**
   * Package-private, so only teltetix code builds it. readOnly is passed to the base class
   * unchanged.
   */
  MessageRecipientList(List list, boolean readOnly) {
    super(list, readOnly);
  }

  /**
   * Identity: elements pass through as the same objects, with no conversion.
   */
  @Override
  protected Object wrap(Object o) { return o; }

  /**
   * Must stay the inverse of wrap. Both being identity keeps wrap(unwrap(x)) == x.
   */
  @Override
  protected Object unwrap(Object o) { return o; }
}
