package fr.obtetix.dna.commands;

import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Formatter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class provides an asynchronous request to a web service
 *
 */
public class RESTCall extends AsyncTask<Void, Integer, JSONObject> implements MultipartProgressEntity.ProgressListener {
	
	/**
	 * Request method codes passed to the constructor; they select the request class in
	 * getHttpRequest and where the parameters go in getURL.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;
	
	private RESTCallListener listener;
	private final ArrayList<NameValuePair> params;
	private final int method;
	private final String url;
	private int statusCode;
	private String error;
	private boolean hasError;
	
	private HttpRequestBase httpRequest;

	protected boolean running;

	private HttpClient httpClient;

	private BasicHttpContext httpContext;
	
	/**
	 * The params list is kept by reference and may be changed by getURL.
	 */
	public RESTCall(String url, int method, ArrayList<NameValuePair> params, RESTCallListener listener) {
		this.url = url;
		this.method = method;
		this.params = params;
		this.listener = listener;
		this.running = true;
		this.hasError = false;
	}
	
	/**
	 * release the listener
	 */
	public void release() {
		listener = null;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		JSONObject jObject = null;
		// The loop ends when onCancelled clears running or when any pass records an error; a
		// parsed response returns from inside it.
		while (running && !hasError) {
			// A 204 response keeps this empty object as its body.
			String json = "{}";
			try {
				// prepare the request
				httpRequest = getHttpRequest();
				initHeader(httpRequest);
				
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
				// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
				HttpConnectionParams.setSoTimeout(httpParameters, 60000);

				httpClient = new DefaultHttpClient(httpParameters);
				httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				
				httpContext = new BasicHttpContext();
				HttpResponse httpResponse = httpClient.execute(httpRequest, httpContext);
				statusCode = httpResponse.getStatusLine().getStatusCode();
				// Kept even on success; onPostExecute passes it to onError when there is an error
				// and no JSON body.
				error = statusCode + " " + httpResponse.getStatusLine().getReasonPhrase();
				if (statusCode == HttpStatus.SC_OK
						|| statusCode == HttpStatus.SC_CREATED
						|| statusCode == HttpStatus.SC_NO_CONTENT) {
					hasError = false;
				} else {
					hasError = true;
					handleError(statusCode);
				}
				// A 204 response has no entity to read.
				if (statusCode != HttpStatus.SC_NO_CONTENT) {
					HttpEntity httpEntity = httpResponse.getEntity();
					json = EntityUtils.toString(httpEntity);
					Log.d("RESTCall.doInBackground()", "json : " + json);
				}
				if (json != null) {
					// Example: a body of [1,2] is returned as {"json":[1,2]}.
					if (json.startsWith("[")) {
						JSONArray aResult = new JSONArray(json);
						// when there's an array, it is wrapped into 
						// an object under the "json" key
						jObject = new JSONObject();
						jObject.put("json", aResult);
					} else {
						jObject = new JSONObject(json);
					}
					if (jObject != null) {
						parseJSON(jObject);
					}
					// Returned even when hasError is set; onPostExecute decides between onResult
					// and onError.
					return jObject;
				}
			} catch (UnsupportedEncodingException e) {
				hasError = true;
				Log.e(this.getClass().getSimpleName(), "Unsupported Encoding Exception");
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				hasError = true;
				// no response came, so the exception is the error
				error = e.toString();
				Log.e(this.getClass().getSimpleName(), "client protocol exception");
				e.printStackTrace();
			} catch (IOException e) {
				hasError = true;
				// no response came, so the exception is the error
				error = e.toString();
				Log.e(this.getClass().getSimpleName(), "IOException");
				e.printStackTrace();
				statusCode = 404;
			} catch (JSONException e) {
				hasError = true;
				Log.e(this.getClass().getSimpleName(), "JSON error : " + e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				hasError = true;
				Log.e("Buffer Error", "Error converting result " + e.toString());
				e.printStackTrace();
			} finally {
				// each pass has its own client, whose connections are closed once it is done
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return null;
	}

	/**
	 * this method is called before the request is executed and allows to specify
	 * additional headers to the request
	 * @param request
	 */
	protected void initHeader(HttpRequestBase request) {
		
	}

	/**
	 * this method is called when the request returned and allows to process
	 * the json result from the WS
	 * @param result
	 */
	protected void parseJSON(JSONObject result) {
		
	}
	
	/**
	 * this method is called when the web service call returned an error to process
	 * the error code returned
	 * @param errorCode
	 */
	protected void handleError(int errorCode) {
		
	}
	
	/**
	 * Builds the request URL. Example: url "items/%s" with a parameter format=42 gives "items/42";
	 * for GET and DELETE the remaining parameters are then appended, as in "items/42?a=1&b=x+y".
	 */
	private String getURL() {
		String result = url;
		
		/*
		 * allows the use of format in url, the argument is taken
		 * from the "format" parameter
		 */
		if ( url.contains("%")) {
			Formatter format = new Formatter();
			String stringFormat = "";
			int paramToRemove = -1;
			for (int i = 0; i < params.size(); i++) {
				if (params.get(i).getName().equals("format")) {
					stringFormat = params.get(i).getValue();
					paramToRemove = i;
				}
			}
			// The parameter is removed from the shared params list itself, so it is neither
			// appended to the query nor sent in the body, and later calls no longer see it.
			if (paramToRemove >= 0) {
				// the format parameter is not sent with the request
				params.remove(paramToRemove);
			}
			result = format.format(result, stringFormat).toString();
			format.close();
		}
		
		switch(method) {
		case GET:
		case DELETE:
			// add parameters
			if (params != null && params.size() > 0) {
				StringBuffer sb = new StringBuffer();
				sb.append(result).append("?");
				sb.append(URLEncodedUtils.format(params, "utf-8"));
				result = sb.toString();
			}
			break;
		case POST:
		case PUT:
			break;
		}
		return result;
		
	}
	
	/**
	 * initializes the http request
	 * @return the http request
	 */
	private HttpRequestBase getHttpRequest() {
		HttpRequestBase httpRequest = null;
		switch(method) {
		case GET:
			httpRequest = new HttpGet(getURL());
			break;
		case POST:
			// getURL runs before addParams, so the format parameter is already stripped from
			// params.
			httpRequest = new HttpPost(getURL());
			addParams((HttpPost)httpRequest);
			break;
		case PUT:
			httpRequest = new HttpPut(getURL());
			addParams((HttpPut)httpRequest);
			break;
		case DELETE:
			httpRequest = new HttpDelete(getURL());
			break;
		}
		return httpRequest;
	}

	/**
	 * adds the parameters to the request
	 * @param request the request
	 */
	private void addParams(HttpEntityEnclosingRequestBase request) {
		if (params != null) {
			// check if we have a json in parameters
			String json = null;
			String file = null;
			for(NameValuePair param : params) {
				if (param.getName().equals("json")) {
					// we found a json parameter
					json = param.getValue();
				} else if (param.getName().equals("file")) {
					// we found a file parameter
					file = param.getValue();
				}
			}
			HttpEntity entity = null;
			
			try {
				if (json != null) {
					entity = new StringEntity(json, "utf-8");
					((StringEntity) entity).setContentType(new BasicHeader("Content-Type", "application/json"));
				} else if (file != null) {
					String extension = file.substring(file.lastIndexOf(".") + 1);
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
					if (mimeType == null) {
						if(extension.equals("aac")) {
						}
						if (extension.equals("m4a")) {
						}
					}
					// Passing this as the listener routes upload progress through setProgress. A
					// null boundary lets the entity generate one.
					entity = new MultipartProgressEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"), this);
					File data = new File(file);
					((MultipartProgressEntity) entity).addPart("file", new FileBody(data));
					// Turns off the Expect: 100-continue handshake, so the body is sent without
					// waiting for an interim response.
					request.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
				} else {
					entity =  new UrlEncodedFormEntity(params, "utf-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			request.setEntity(entity);
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Runs on the UI thread; the callbacks are skipped once release() has cleared the
		// listener.
		running = false;
		if (listener != null) {
			if (hasError) {
				listener.onError(result != null ? result.toString() : error);
			} else {
				listener.onResult(result);
			}
		}
		super.onPostExecute(result);
	}
	
	public interface RESTCallListener {
		
		public void onResult(JSONObject result);
		
		public void onError(String error);

	}
	
	@Override
	protected void onCancelled() {
		// The listener is released first so nothing is delivered after cancellation. abort
		// interrupts a blocked execute on the worker thread, and running=false stops the loop from
		// starting another pass.
		release();
		if (httpRequest != null) {
			httpRequest.abort();
		}
		running = false;
	}

	@Override
	public void setProgress(int percentage) {
		// Called from the writing thread during upload; publishProgress hands the value to
		// onProgressUpdate on the UI thread.
		this.publishProgress(percentage);
	}
}
