package obbenia;

import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.LocaleHelper;
import com.rentatix.rentatix.data.ServerType;

import java.io.StreamCorruptedException;

/**
 * Description of an HTTP GET request that will be completed with a returned
 * body, considered to be a byte array, ready to be consumed.
 */
public final class RawDownloadRequest extends DownloadRequest<byte[]> {
  private static final Logger2 RAW_TAG = new Logger2("raw");
  private boolean verifyLength = false;

  /**
   * @param type
   *          the server type of the Rentatix API
   * @param url
   *          the URL of the request
   */
  public RawDownloadRequest(ServerType type, String url) {
    // This request is always GET, with no length check unless the three-argument constructor asks
    // for one.
    super(type, url, false);
  }

  /**
   * @param type
   *          the server type of the Rentatix API
   * @param url
   *          the URL of the request
   * @param verifyLength
   *          whether the length of the data should be checked against the
   *          Content-Length header
   */
  public RawDownloadRequest(ServerType type, String url, boolean verifyLength) {
    this(type, url);
    this.verifyLength = verifyLength;
  }

  @Override
  public final void handleResponse(HttpResponse response) throws Exception {
    result = LocaleHelper.toByteArray(LocaleHelper.getContent(response));
	
    // The check applies only when the header is present, so a missing Content-Length is accepted.
    // A non-numeric header makes parseInt throw.
    if (verifyLength && response.getHeader("Content-Length") != null
        && result.length != Integer.parseInt(response.getHeader("Content-Length"))) {
      final String message = "File request failed due to content length not matching: "
          + this.url
          + ", dataLength = "
          + result.length
          + ", Content-Length in header: "
          + response.getHeader("Content-Length");
      throw new StreamCorruptedException(
          "Response content length does not match");
    }
  }
}
