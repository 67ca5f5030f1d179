package obbenia;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.LocaleHelper;
import com.rentatix.rentatix.data.ServerType;

/**
 * HTTP POST request of form fields whose returned body is kept as text.
 */
public final class PostRequest extends DownloadRequest<String> {

  public PostRequest(ServerType type, String url) {
    super(type, url, true);
  }

  /** A POST of a label, telling the server whether to notify of it. */
  public PostRequest(ServerType type, String url, String label, boolean notify) {
    this(type, url);
    addParam("label", label);
    addParam("notify", notify);
  }

  @Override
  public final void handleResponse(HttpResponse response) throws Exception {
    result = new String(LocaleHelper.toByteArray(LocaleHelper.getContent(response)), "UTF-8");
  }
}
