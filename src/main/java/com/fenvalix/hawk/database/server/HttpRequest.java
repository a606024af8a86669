/*
 * Wraps one Apache HttpClient for sending form-encoded POSTs, JSON POSTs and GETs, each returning
 * the response body as a String. The client and its cookie store are created once in the
 * constructor and reused by every call, so cookies added through setCookie or received from a
 * server go out with later requests until clearCookies empties the store. The POST methods also
 * share one HttpContext across calls. A failed POST comes back as a string starting with Network
 * Error:, while a failed GET comes back as null.
 */
package com.fenvalix.hawk.database.server;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	private DefaultHttpClient httpClient;
	private HttpContext localContext;
	/**
	 * Holds the last response body; every request method resets it to null at the start and
	 * returns it at the end, so it only ever describes the most recent request.
	 */
	private String ret = null;
	private HttpResponse response = null;
	private HttpPost httpPost = null;
	private HttpGet httpGet = null;

	public HttpRequest() {

		BasicHttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// Passing the parameters at construction makes both 20000 ms limits apply to every request
		// this client sends.
		httpClient = new DefaultHttpClient(httpParameters);
		localContext = new BasicHttpContext();

	}

	public void clearCookies() {
		httpClient.getCookieStore().clear();
	}

	public void setCookie(Cookie ck) {
		httpClient.getCookieStore().addCookie(ck);
	}

	/**
	 * Alias for sendPost with the same arguments and result.
	 */
	public String sendPostForm(String url, List<NameValuePair> postParameters,
			String token) {
		return sendPost(url, postParameters, token);
	}

	/**
	 * Alias for sendPostProvision, which sends no Authorization or explicit Content-Type header.
	 */
	public String sendPostForProvision(String url,
			List<NameValuePair> postParameters) {
		return sendPostProvision(url, postParameters);

	}

	public String sendJSONPost(String url, String postParameters, String token) {
		return sendPostJson(url, postParameters, token);
	}

	/**
	 * Sends the parameters URL-encoded as the body, so a pair name with value a b becomes
	 * name=a+b. The token goes into the Authorization header exactly as given, with no scheme
	 * prefix added.
	 */
	public String sendPost(String url, List<NameValuePair> postParameters,
			String token) {
		UrlEncodedFormEntity formEntity;
		ret = null;
		httpPost = new HttpPost(url);
		response = null;

		httpPost.setHeader("Authorization", token);
		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded");

		try {
			formEntity = new UrlEncodedFormEntity(postParameters);
		} catch (UnsupportedEncodingException encodeException) {
			Log.e("HYGIENE", "HttpUtils : UnsupportedEncodingException : "
					+ encodeException);
			// If encoding fails, the request still goes out, with no body.
			formEntity = null;
		}
		httpPost.setEntity(formEntity);

		try {
			// Any exception here, including a timeout or an IOException while reading the body,
			// returns a Network Error: string instead of null, so callers tell failures apart by
			// that prefix.
			response = httpClient.execute(httpPost, localContext);
			if (response != null) {
				ret = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			Log.e("HYGIENE", "HttpUtils: " + e.getMessage());
			e.printStackTrace();
			return "Network Error:" + e.getMessage();
		}
		Log.v("HYGIENE", "Returning value:" + ret);
		return ret;
	}

	/**
	 * Follows the same flow as sendPost but without Authorization or Content-Type headers; the
	 * form entity supplies its own content type. The URL and parameters are logged before sending.
	 */
	public String sendPostProvision(String url,
			List<NameValuePair> postParameters) {
		UrlEncodedFormEntity formEntity = null;
		ret = null;
		httpPost = new HttpPost(url);
		response = null;

		try {
			formEntity = new UrlEncodedFormEntity(postParameters);
		} catch (UnsupportedEncodingException encodeException) {

			Log.e("HYGIENE", "HttpUtils : UnsupportedEncodingException : "
					+ encodeException);

		}
		httpPost.setEntity(formEntity);
		Log.v("HYGIENE", "URL+" + url + "  DATA= " + postParameters);
		try {

			response = httpClient.execute(httpPost, localContext);
			if (response != null) {
				ret = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			Log.e("HYGIENE", "HttpUtils: " + e.getMessage());
			e.printStackTrace();
			return "Network Error:" + e.getMessage();
		}
		Log.v("HYGIENE", "Returning value:" + ret);
		return ret;
	}

	/**
	 * Sends the JSON text as a UTF-8 body with an application/json header; the string is not
	 * checked, so any text is sent as it is.
	 */
	public String sendPostJson(String url, String json, String token) {
		StringEntity entity;
		ret = null;
		httpPost = new HttpPost(url);
		response = null;
		httpPost.setHeader("Authorization", token);

		httpPost.setHeader("Content-Type", "application/json");

		try {
			entity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException encodeException) {
			Log.e("HYGIENE", "HttpUtils : UnsupportedEncodingException : "
					+ encodeException);
			entity = null;
		}
		httpPost.setEntity(entity);

		try {
			response = httpClient.execute(httpPost, localContext);
			if (response != null) {
				ret = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			Log.e("HYGIENE", "HttpUtils: " + e.getMessage());
			return "Network Error:" + e.getMessage();
		}
		return ret;
	}

	/**
	 * Unlike the POST methods, a failed request returns null rather than an error string, because
	 * the exception from execute is only logged and response stays null. The shared HttpContext is
	 * not passed here, though cookies still come from the client's own store.
	 */
	public String sendGet(String url, String token) {
		ret = null;
		response = null;
		httpGet = new HttpGet(url);
		httpGet.setHeader("Content-Type", "application/json");
		httpGet.setHeader("Authorization", token);

		Log.e("HYGIENE", "GET URL:" + url);

		try {

			response = httpClient.execute(httpGet);
			Log.v("HYGIENE", " response " + response);
		} catch (Exception e1) {

			Log.v("HYGIENE", "response catch ");

			if (e1 != null) {
				e1.printStackTrace();
			}
		}

		try {

			// Nothing to read when the request itself failed or the reply has no body
			if (response != null && response.getEntity() != null) {
				ret = EntityUtils.toString(response.getEntity());
			}
			Log.v("HYGIENE", " ret " + ret);
		} catch (IOException e1) {
			Log.v("HYGIENE", " ret catch ");
			Log.e("HYGIENE", e1.getMessage());
		}

		Log.v("HYGIENE", "GET Returning value:" + ret);
		return ret;
	}

	/**
	 * Behaves the same as sendGet, minus the URL and body logging.
	 */
	public String sendGetVersionUpdate(String url, String token) {
		ret = null;
		response = null;
		httpGet = new HttpGet(url);
		httpGet.setHeader("Content-Type", "application/json");
		httpGet.setHeader("Authorization", token);

		try {
			response = httpClient.execute(httpGet);
			Log.v("HYGIENE", " response " + response);
		} catch (Exception e1) {

			Log.v("HYGIENE", "response catch ");

			if (e1 != null) {
				e1.printStackTrace();
			}
		}

		try {

			// Nothing to read when the request itself failed or the reply has no body
			if (response != null && response.getEntity() != null) {
				ret = EntityUtils.toString(response.getEntity());
			}
		} catch (IOException e1) {

			Log.e("HYGIENE", e1.getMessage());
		}
		return ret;
	}
}
