/*
 * Reads the response body into bytes, decodes them as UTF-8 and parses them into a JSONArray kept
 * as result. A body that is not a JSON array makes handleResponse throw without assigning result.
 */
package obbenia;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.LocaleHelper;
import com.rentatix.rentatix.data.ServerType;

import org.json.JSONArray;

/**
 * HTTP GET request whose returned body is a JSON array.
 */
public final class JsonArrayRequest extends DownloadRequest<JSONArray> {

  public JsonArrayRequest(ServerType type, String url) {
    super(type, url, false);
  }

  @Override
  public final void handleResponse(HttpResponse response) throws Exception {
    result = new JSONArray(new String(LocaleHelper.toByteArray(LocaleHelper.getContent(response)), "UTF-8"));
  }
}
