package ZenreZa;

/** A request whose reply an engine awaits: done is set once the reply with its id is handled. */
class PendingMessage {

  final int messageId;
  volatile boolean done = false;

  PendingMessage(int messageId) { this.messageId = messageId; }
}
