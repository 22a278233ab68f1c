/*
 * Callback interface that receives reply codes and text, and message parts with an abort flag
 * array.
 */
package ZenreZa;

public interface ResultListener {

  void onReply(String replyCode, String replyText);

  void onPart(String headers, byte[] body, String contentType, String charset, String partId, boolean[] abort);
}
