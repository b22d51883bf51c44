/*
 * Tests RESTCall against a local HTTP server that starts on a free port before each test and stops
 * after it. Each test builds a Call, a RESTCall subclass whose alternating key/value arguments
 * become name-value pairs. Its Listener records what reaches onResult or onError. run executes the
 * task and idles the Robolectric main looper until the task finishes, so the posted callbacks run
 * on the test thread. The server echoes the request's method, path, raw query, content type and
 * body as JSON, and a few fixed paths answer with 204, 404 or a JSON array instead.
 */
package fr.obtetix.dna.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RESTCallTest {

	private HttpServer server;
	private String base;

	/**
	 * errored is kept apart from error, so a call to onError is still seen if its message is null.
	 */
	private static class Listener implements RESTCall.RESTCallListener {
		JSONObject result;
		String error;
		boolean errored;

		public void onResult(JSONObject json) {
			result = json;
		}

		public void onError(String message) {
			errored = true;
			error = message;
		}
	}

	/** A caller's call, as CentresLoader extends RESTCall. */
	private static class Call extends RESTCall {
		final Listener out;
		JSONObject parsed;
		final List<Integer> progress = new ArrayList<Integer>();

		/**
		 * params alternate name and value, so ("q", "a", "page", "2") gives the pairs q=a and
		 * page=2.
		 */
		Call(String url, int method, Listener out, String... params) {
			super(url, method, pairs(params), out);
			this.out = out;
		}

		/**
		 * An odd count makes params[i + 1] throw ArrayIndexOutOfBoundsException for the last name.
		 */
		private static ArrayList<NameValuePair> pairs(String... params) {
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (int i = 0; i < params.length; i += 2) {
				pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
			return pairs;
		}

		/**
		 * Keeps the object handed to the subclass, so tests can check that it equals what the
		 * listener got.
		 */
		@Override
		protected void parseJSON(JSONObject json) {
			parsed = json;
		}

		/**
		 * Only the first value of each update is kept, in arrival order, so the last entry is the
		 * final progress.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			progress.add(values[0]);
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/empty")) {
				send(exchange, 204, null);
			} else if (path.equals("/missing")) {
				send(exchange, 404, "{\"error\":\"no such item\"}");
			} else if (path.equals("/gone")) {
				send(exchange, 404, "");
			} else if (path.equals("/array")) {
				send(exchange, 200, "[1,2]");
			} else {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Map<String, String> echo = new HashMap<String, String>();
				echo.put("method", exchange.getRequestMethod());
				echo.put("path", path);
				// getRawQuery keeps the percent-encoding the client sent, and String.valueOf turns
				// an absent query into "null", so the key is always present.
				echo.put("query", String.valueOf(exchange.getRequestURI().getRawQuery()));
				echo.put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
				// A body over 300 characters comes back as its length, so the 200000-byte upload
				// is echoed as a number the test can parse.
				echo.put("body", body.length() > 300 ? "" + body.length() : body);
				// /created answers 201, so the PUT test checks that a 2xx code other than 200
				// still reaches onResult.
				send(exchange, path.equals("/created") ? 201 : 200, new JSONObject(echo).toString());
			}
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	private static void send(HttpExchange exchange, int code, String body) throws java.io.IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		// For HttpExchange, -1 means no body; 0 would mean a chunked body of unknown length.
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		// Closing the response stream ends the exchange.
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@After
	public void stopServer() {
		// A delay of 0 closes the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * It waits up to 200 × 50 ms = 10 s. The task becomes FINISHED only after its completion is
	 * handled on the main looper, and idleMainLooper runs those posted messages here, progress
	 * updates included.
	 */
	private static Call run(Call call) throws Exception {
		call.execute();
		for (int i = 0; i < 200 && call.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(AsyncTask.Status.FINISHED, call.getStatus());
		return call;
	}

	private Call call(String path, int method, String... params) {
		return new Call(base + path, method, new Listener(), params);
	}

	@Test
	public void getAndDeleteSendTheParametersInTheQuery() throws Exception {
		// The space is encoded as + and é as its UTF-8 bytes %C3%A9.
		Call get = run(call("/items", RESTCall.GET, "q", "pneus été", "page", "2"));
		assertFalse(get.out.errored);
		assertEquals("GET", get.out.result.getString("method"));
		assertEquals("q=pneus+%C3%A9t%C3%A9&page=2", get.out.result.getString("query"));
		assertEquals(get.out.result, get.parsed);

		// The "format" value fills %s in the URL and is left out of the query, so only force=1
		// remains.
		Call delete = run(call("/items/%s", RESTCall.DELETE, "format", "42", "force", "1"));
		assertEquals("DELETE", delete.out.result.getString("method"));
		assertEquals("/items/42", delete.out.result.getString("path"));
		assertEquals("force=1", delete.out.result.getString("query"));
	}

	@Test
	public void postAndPutSendAFormOrAJsonBody() throws Exception {
		// "format" goes into the path; only "name" is form-encoded into the body.
		Call form = run(call("/items/%s", RESTCall.POST, "name", "Clé", "format", "7"));
		assertEquals("POST", form.out.result.getString("method"));
		assertEquals("/items/7", form.out.result.getString("path"));
		assertEquals("name=Cl%C3%A9", form.out.result.getString("body"));
		assertTrue(form.out.result.getString("type").startsWith("application/x-www-form-urlencoded"));

		// A "json" parameter is sent as the raw body with an application/json type.
		Call json = run(call("/created", RESTCall.PUT, "json", "{\"a\":1}"));
		assertFalse(json.out.errored);
		assertEquals("PUT", json.out.result.getString("method"));
		assertEquals("{\"a\":1}", json.out.result.getString("body"));
		assertTrue(json.out.result.getString("type").startsWith("application/json"));
	}

	@Test
	public void aFileIsUploadedInPartsWithItsProgress() throws Exception {
		// 200000 zero bytes; the multipart body is longer because of its boundaries and part
		// headers.
		File file = File.createTempFile("upload", ".txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[200000]);
		}
		Call upload = run(call("/upload", RESTCall.POST, "file", file.getPath()));
		assertEquals("POST", upload.out.result.getString("method"));
		assertTrue(upload.out.result.getString("type").startsWith("multipart/form-data"));
		assertTrue(Integer.parseInt(upload.out.result.getString("body")) > 200000);
		assertTrue(upload.progress.size() > 1);
		assertEquals(100, (int) upload.progress.get(upload.progress.size() - 1));
		file.delete();
	}

	@Test
	public void noContentAndArraysAreResults() throws Exception {
		// A 204 with no body gives an empty JSONObject through onResult, not an error.
		Call empty = run(call("/empty", RESTCall.DELETE));
		assertFalse(empty.out.errored);
		assertEquals(0, empty.out.result.length());

		// A top-level array is wrapped under the key "json".
		Call array = run(call("/array", RESTCall.GET));
		assertEquals(2, array.out.result.getJSONArray("json").length());
		assertEquals(array.out.result, array.parsed);
	}

	@Test
	public void failuresReachOnError() throws Exception {
		// An error response with a body passes that body as the message, and onResult is never
		// called.
		Call missing = run(call("/missing", RESTCall.GET));
		assertTrue(missing.out.errored);
		assertEquals("{\"error\":\"no such item\"}", missing.out.error);
		assertNull(missing.out.result);

		// With an empty error body, the message is the status line.
		Call gone = run(call("/gone", RESTCall.GET));
		assertEquals("404 Not Found", gone.out.error);

		// Nothing is expected to listen on port 1, so the connection fails and must still reach
		// onError.
		Call unreachable = run(new Call("http://localhost:1/", RESTCall.GET, new Listener()));
		assertTrue(unreachable.out.errored);

		// release before execute makes the task end with neither callback called.
		Call released = call("/items", RESTCall.GET);
		released.release();
		run(released);
		assertNull(released.out.result);
		assertFalse(released.out.errored);
	}
}
