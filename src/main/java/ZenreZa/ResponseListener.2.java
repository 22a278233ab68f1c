/*
 * Callbacks for each response, with its sequence, reference, attachment range and part, and for
 * errors.
 */
package ZenreZa;

public interface ResponseListener {
	public void fireResponse(int responseType, String sequenceNumber, String referenceNumber, int startAttachment, int endAttachment, int partNumber, String content, boolean truncated) ;
	public void fireError(int errorCode, String description) ;
}
