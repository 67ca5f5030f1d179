package obbenia;

/**
 * Callback that will be notified of the download's results.
 */
public interface DownloadListener {

  /**
   * The result was successfully retrieved by
   * {@link DownloadRequest#handleResponse}.
   * 
   * @param result
   *          the retrieved result
   */
  void onResult(Object result);

  /**
   * Reports the download progress.
   * 
   * @param percentage
   *          the percentage of the file currently being downloaded.
   */
  void onProgress(int percentage);
}
