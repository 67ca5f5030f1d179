/*
 * Reads the response body into bytes, decodes them as UTF-8 and parses them into a JSONObject kept
 * as result. A body that is not a JSON object makes handleResponse throw without assigning result.
 */
package obbenia;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.LocaleHelper;
import com.rentatix.rentatix.data.ServerType;

import org.json.JSONObject;

/**
 * HTTP GET request whose returned body is a JSON object.
 */
public final class GetRequest extends DownloadRequest<JSONObject> {

  public GetRequest(ServerType type, String url) {
    super(type, url, false);
  }

  @Override
  public final void handleResponse(HttpResponse response) throws Exception {
    result = new JSONObject(new String(LocaleHelper.toByteArray(LocaleHelper.getContent(response)), "UTF-8"));
  }
}
