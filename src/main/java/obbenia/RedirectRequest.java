package obbenia;

import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;

/**
 * Description of an HTTP GET request that will be completed with the redirect
 * location of the response, or null if the response is not a redirect.
 */
public final class RedirectRequest extends DownloadRequest<String> {

	/**
	 * @param type
	 *            the server type of the Rentatix API
	 * @param url
	 *            the URL of the request
	 */
	public RedirectRequest(ServerType type, String url) {
		super(type, url, false);
	}

	@Override
	public final void handleResponse(HttpResponse result) throws Exception {
		// Other statuses, including 308, and a missing location header leave result null.
		final int statusCode = result.getStatusCode();
		final String location = result.getHeader("location");
		// 301, 302, 303 and 307 are redirects
		if (location != null
				&& (statusCode == 301
						|| statusCode == 302
						|| statusCode == 303 || statusCode == 307)) {
			this.result = location;
		} else {
			this.result = null;
		}
	}

}
