package obbenia;

import android.os.SystemClock;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;
import com.rentatix.rentatix.data.Upload;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description of an HTTP request that will be completed with a returned body.
 * 
 * 
 * @param <ResponseType>
 *          type of the object that this request expects to have in its response
 */
public abstract class DownloadRequest<ResponseType> implements Comparable{

  public final String url;
  public final Integer id;
  public final ServerType type;
  public final boolean post;
  protected boolean autoRetry;
	public Map<String, Upload> uploads;
/**
 * Ids increase in creation order, and the atomic counter keeps them distinct across threads.
 */
private static final AtomicInteger NEXT_ID = new AtomicInteger(0);
  protected ResponseType result;

  private Map<String, List<String>> params;
  public DownloadListener listener;

  // creation time of the request, used to order requests of the same
  // priority
  private final long creationTime;

  private int priority;

  private boolean cancelled;
  
  /**
   * Every request starts at priority 3, not cancelled and not auto-retried.
   */
  public DownloadRequest(ServerType type, String url, boolean post) {
	  this.autoRetry = false;
	  this.id = NEXT_ID.getAndIncrement();
    this.type = type;
    this.url = url;
    this.params = new HashMap<String, List<String>>();
    this.post = post;
    // uptimeMillis does not move with wall-clock changes, so ordering by creation time stays
    // consistent.
    this.creationTime = SystemClock.uptimeMillis();
    this.priority = 3;
    this.cancelled = false;
  }
  
  /**
   * @param type
   *          the server type of the Rentatix API
   * @param url
   *          the URL of the request
   */
  public DownloadRequest(ServerType type, String url) {
    // Requests built with this constructor are POST.
    this(type, url, true);
  }

  /**
   * The actual interpretation of the returned response.
   * 
   * @param body
   *          the returned response of the request
   * @throws Exception
   *           if the body is badly-formatted and/or cannot be interpreted
   */
  public abstract void handleResponse(HttpResponse body) throws Exception;

  /**
   * <p>
   * Compares the current object with another object of the same type.
   * </p>
   * 
   * @param o
   *          the object to be compared.
   * 
   * @return a negative integer, zero, or a positive integer to specify the
   *         priority of the current instance.
   * 
   * @throws NullPointerException
   *           if the specified comparison is null.
   */
  public int compareTo(Object o) {
    // Comparing with anything other than a DownloadRequest throws ClassCastException.
    return compareRequests((DownloadRequest<?>) o);
  }

  /**
   * <p>
   * Compares the current object with another object of the same type.
   * </p>
   * 
   * @param another
   *          the object to be compared.
   * 
   * @return a negative integer, zero, or a positive integer to specify the
   *         priority of the current instance.
   * 
   * @throws NullPointerException
   *           if the specified comparison is null.
   */
  public final int compareRequests(DownloadRequest<?> another) {
    if (another == null) {
      throw new NullPointerException();
    }

    // Lower priority values sort first, and equal priorities sort oldest first. For example,
    // creation times 1000 and 1500 give -500.
    if (this.priority == another.priority) {
      return (int) (this.creationTime - another.creationTime);
    } else {
      return this.priority - another.priority;
    }
  }

  /**
   * Add a parameter to the request
   * 
   * @param key
   * @param value
   */
  public final void addParam(String key, String value) {
    // A null value is stored as the empty string.
    if (value == null) {
      value = "";
    }
    // Repeated keys accumulate values in insertion order rather than replacing them: "id"=1 then
    // "id"=2 gives [1, 2].
    if (this.params.containsKey(key)) {
      List<String> value_vect = this.params.get(key);
      value_vect.add(value);
      this.params.put(key, value_vect);
    } else {
      this.params.put(key, new ArrayList<String>(Arrays.asList(value)));
    }
  }

  /**
   * Add a parameter to the request
   * 
   * @param key
   * @param value
   */
  public final void addParam(String key, double value) {
    // Double.toString gives "1.0" for 1 and "1.0E7" for 10000000.
    final String val_string = Double.toString(value);
    if (this.params.containsKey(key)) {
      final List<String> value_vect = this.params.get(key);
      value_vect.add(val_string);
      this.params.put(key, value_vect);
    } else {
      this.params.put(key, new ArrayList<String>(Arrays.asList(val_string)));
    }
  }

  /**
   * Add a parameter to the request
   * 
   * @param key
   * @param value
   */
  public final void addParam(String key, int value) {
    final String val_string = Integer.toString(value);
    if (this.params.containsKey(key)) {
      final List<String> value_vect = this.params.get(key);
      value_vect.add(val_string);
      this.params.put(key, value_vect);
    } else {
      this.params.put(key, new ArrayList<String>(Arrays.asList(val_string)));
    }
  }

  /**
   * Add a parameter to the request
   * 
   * @param key
   * @param value
   */
  public final void addParam(String key, boolean value) {
    final String val_string = value ? "true" : "false";
    if (this.params.containsKey(key)) {
      final List<String> value_vect = this.params.get(key);
      value_vect.add(val_string);
      this.params.put(key, value_vect);
    } else {
      this.params.put(key, new ArrayList<String>(Arrays.asList(val_string)));
    }
  }

  /**
   * @return the parameters for the get request
   */
  public final Map<String, List<String>> getParams() {
    // The live map is returned, so changes made by the caller affect the request.
    return this.params;
  }
  
  /**
   * Add an upload to the request.
   * @param key identifier of the file
   * @param upload file to upload to the server
   */
  public final void addUpload(String key, Upload upload) {
	  // The map is created lazily, so uploads stays null until the first upload.
	  if (this.uploads == null) {
		  this.uploads = new HashMap<String, Upload>();
	  }
	  // A second upload under the same key replaces the first.
	  this.uploads.put(key, upload);
  }
  
  /**
   * Trigger {@link DownloadListener#onResult}.
   */
  public final void notifySuccess() {
    // Without a listener the result is dropped silently.
    if (listener != null) {
      listener.onResult(result);
    }
  }

  /**
   * Trigger {@link DownloadListener#onProgress}.
   */
  public final void notifyProgress(int percentage) {
    if (listener != null) {
      listener.onProgress(percentage);
    }
  }

  /**
   * The given listener must handle the result returned and catch errors.
   * 
   * @param listener
   *          the listener to be notified when the request finishes
   */
  public final void setListener(DownloadListener listener) {
    this.listener = listener;
  }
  
  /**
   * Set the priority of the request.
   * 
   * @param priority
   *          the priority of the request
   */
  public final void setPriority(int priority) {
    this.priority = priority;
  }
  
  /**
   * Gets the priority of the request.
   * 
   * @return the priority of the request.
   */
  public final int getPriority() {
    return this.priority;
  }
  
  /**
   * Gets cancelled state of the request.
   * 
   * @return true if the request was cancelled.
   */
  public final boolean isCancelled() {
    return this.cancelled;
  }
  
  /**
   * Cancel the request.
   */
  public final void cancel() {
    // This only records the flag and stops nothing that is already running.
    this.cancelled = true;
  }
  
  /**
   * @return The payload of this request to be sent to the server, if any.
   */
  public String getPayload() {
    return null;
  }

  /**
   * write the body of the post request.
   * 
   * @return the number of bytes written to the output stream.
   * 
   */
  public int writeBody(OutputStream bodyStream) throws IOException {
    // The default writes nothing and reports 0 bytes.
    return 0;
  }
  
  /**
   * @return true if this request can be automatically retried, following its
   *         error policy if an error occurs. False if the request should not be
   *         retried.
   */
  public final boolean isAutoRetry() {
	return this.autoRetry;
}
public String toString() {
		StringBuilder buf = new StringBuilder();
		boolean firstIteration = true;

		for (Map.Entry<String, List<String>> currEntry : params.entrySet()) {
			for (String val : currEntry.getValue()) {
				if (!firstIteration) {
					buf.append("/");
				} else {
					firstIteration = false;
				}
				buf.append(String.format("%1s=%2s", currEntry.getKey(), val));
			}
		}
		// the joined parameters are discarded, the parameters part stays empty
		buf.setLength(0);
		buf.trimToSize();
	    // Yields e.g. "DownloadRequest: <type name>: <url>: : get", with the parameter part always
	    // empty.
	    return String.format("DownloadRequest: %1$s: %2$s: %3$s: %4$s", this.type.name,
	            this.url, buf.toString(), this.post ? "post" : "get");
	}
}
