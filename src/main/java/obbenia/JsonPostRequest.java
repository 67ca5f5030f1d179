package obbenia;

import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Abstract class to represent an HTTP POST request that will get a JSON object
 * as a response. Such requests are retried automatically.
 */
public abstract class JsonPostRequest extends JsonDownloadRequest {

  /**
   * Constructor
   * 
   * @param type
   *          the server type of the Rentatix API
   * @param url
   *          the URL of the request
   * @param mapper
   *          the object mapper to map the body string to a JSON object
   * @param valueClass
   *          the class representing the type of the expected return value
   */
  public JsonPostRequest(ServerType type, String url, ObjectMapper mapper,
      Class<? extends ApiResponse> valueClass) {
    // This request is always POST. autoRetry is set after super, overriding the false default from
    // DownloadRequest.
    super(type, url, true, mapper, valueClass);
    this.autoRetry = true;
  }
}
