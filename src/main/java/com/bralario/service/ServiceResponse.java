package com.bralario.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a JSON object from the shark servers. Every failure (network, HTTP status, body that is
 * not a JSON object) answers null, which the callers treat as "no data".
 */
public class ServiceResponse {

	private static final int TIMEOUT_MS = 30000;

	/**
	 * Setting (a system property) that points the https addresses at this machine, e.g.
	 * http://127.0.0.1:8080: each is then fetched there by its path and query.
	 */
	public static final String HTTPS_BASE = "bralario.https.base";

	/**
	 * GETs the url and parses the body as a JSON object.
	 */
	public static JSONObject serverResponse(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(local(url)).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				body.write(buffer, 0, length);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String local(String url) {
		String base = System.getProperty(HTTPS_BASE);
		if (base == null || !url.startsWith("https://"))
			return url;
		int path = url.indexOf('/', "https://".length());
		return base + (path < 0 ? "/" : url.substring(path));
	}

	/**
	 * The dev build's endpoint answers in the same shape.
	 */
	public static JSONObject serverResponseDev(String url) {
		return serverResponse(url);
	}
}
