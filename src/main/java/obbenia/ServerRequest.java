package obbenia;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;

/**
 * HTTP POST request whose body is not read: only success or failure counts.
 */
public final class ServerRequest extends DownloadRequest<Void> {

  public ServerRequest(ServerType type, String url) {
    super(type, url);
  }

  @Override
  public final void handleResponse(HttpResponse response) {
  }
}
