package obbenia;

import com.rentatix.rentatix.application.Logger2;
import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.interfaces.ApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StreamCorruptedException;

import org.apache.commons.io.input.CountingInputStream;

/**
 * Description of an HTTP request whose returned body is mapped from JSON to
 * an object.
 */
public class JsonDownloadRequest extends DownloadRequest<Object> {
  private static final Logger2 MAPPED_TAG = new Logger2("mapped");
  /**
   * Only one of valueClass and typeReference is used per read, and valueClass takes precedence
   * when both are set.
   */
  private final ObjectMapper mapper;
  private final Class<? extends ApiResponse> valueClass;
  private final TypeReference typeReference;
  private final boolean checkContentLength;

  /**
   * @param type
   *          the server type of the Rentatix API
   * @param url
   *          the URL of the request
   * @param mapper
   *          the object mapper to map the body string to a JSON object
   * @param valueClass
   *          the class representing the type of the expected return value
   */
  public JsonDownloadRequest(ServerType type, String url,
      ObjectMapper mapper, Class<? extends ApiResponse> valueClass) {
    // The type reference is null here, so the body is mapped to valueClass.
    this(type, url, mapper, valueClass, null);
  }

  /**
   * @param type
   *          the server type of the Rentatix API
   * @param url
   *          the URL of the request
   * @param mapper
   *          the object mapper to map the body string to a JSON object
   * @param typeReference
   *          the type reference that can represent a generic typed value
   */
  public JsonDownloadRequest(ServerType type, String url,
      ObjectMapper mapper, TypeReference<?> typeReference) {
    // valueClass is null here, so handleResponse maps through typeReference.
    this(type, url, mapper, null, typeReference);
  }

  /**
   * @param type
   *          the server type of the Rentatix API
   * @param url
   *          the URL of the request
   * @param mapper
   *          the object mapper to map the body string to a JSON object
   * @param valueClass
   *          the class representing the type of the expected return value
   * @param typeReference
   *          the type reference that can represent a generic typed value
   */
  public JsonDownloadRequest(ServerType type, String url,
      ObjectMapper mapper, Class<? extends ApiResponse> valueClass,
      TypeReference<?> typeReference) {
    // The two-argument super constructor makes this a POST request.
    super(type, url);
    this.mapper = mapper;
    this.valueClass = valueClass;
    this.checkContentLength = false;
    this.typeReference = typeReference;
  }

  /**
   * @param type
   *          the server type of the Rentatix API
   * @param url
   *          the URL of the request
   * @param post
   *          whether this is a POST request or GET
   * @param mapper
   *          the object mapper to map the body string to a JSON object
   * @param valueClass
   *          the class representing the type of the expected return value
   */
  public JsonDownloadRequest(ServerType type, String url, boolean post,
      ObjectMapper mapper, Class<? extends ApiResponse> valueClass) {
    // POST or GET is chosen by the caller. typeReference is left null, so valueClass must be set.
    super(type, url, post);
    this.mapper = mapper;
    this.valueClass = valueClass;
    this.checkContentLength = false;
    this.typeReference = null;
  }

  @Override
  public final void handleResponse(HttpResponse response) throws Exception {
	  java.io.InputStream jObj = response.getEntity().getContent();
	  
      // Counting the bytes the mapper reads allows the optional comparison with Content-Length.
      CountingInputStream cis = new CountingInputStream(jObj);
      if (valueClass != null) {
        // result is set only when mapping succeeds. A parse failure propagates as an exception.
        result = mapper.readValue(cis, valueClass);
      } else {
        result = mapper.readValue(cis, typeReference);
      }
      // When enabled, both a missing header and a byte count that differs from the header fail the
      // response.
      if (checkContentLength) {
        if (response.getHeader("Content-Length") == null) {
          throw new StreamCorruptedException(
              "Unable to verify due to lack of content-length header.");
        } else if (cis.getByteCount() != Integer.parseInt(response
            .getHeader("Content-Length"))) {
          throw new StreamCorruptedException(
              "Response content length does not match");
        }
      }
  }
}
