package ZenreZa;

/**
 * The events of a multipart POST: those of an HTTP request, with the upload's progress.
 */
public interface MultipartPostEvents extends HttpListener
{
  /** The part of the request body sent, in percent (0 at the start, 100 at the end). */
  public void fireUploadProgress(int percentDone);
}
