/*
 * Tests RestClient against an in-process HTTP server that answers with the raw query string it
 * received, or the text null when there is none. The path /missing gets status 404 with the same
 * body, so the tests can show that the reply body is still read on an error status. Each test
 * compares the echoed query, which shows exactly how the client joined and escaped the parameters.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** RestClient's query string and reply, against a server that echoes the query it got. */
public class RestClientTest {
	private static HttpServer echo;
	private static String base;

	@BeforeClass
	public static void startEcho() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// String.valueOf turns an absent query into the text null, which the no-parameter
				// case expects.
				byte[] body = String.valueOf(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		echo.start();
		base = "http://127.0.0.1:" + echo.getAddress().getPort();
	}

	@AfterClass
	public static void stopEcho() {
		echo.stop(0);
	}

	/**
	 * Parameters come in name, value pairs; an odd count would index past the end of the array.
	 */
	private static String get(String url, String... params) throws Exception {
		RestClient client = new RestClient(url);
		for (int i = 0; i < params.length; i += 2)
			client.addParam(params[i], params[i + 1]);
		client.execute(RequestMethod.GET);
		// Trimmed, so any line ending the client adds to the body does not affect the comparisons.
		return client.getResponse().trim();
	}

	@Test
	public void paramsStartTheQueryOrFollowTheOneInTheUrl() throws Exception {
		assertEquals("auth_token=ab12&x=1", get(base + "/users/show_user.json", "auth_token", "ab12", "x", "1"));
		// Added parameters follow the URL's own query after an ampersand, and the existing query,
		// semicolon included, is kept as written.
		assertEquals("cidade=Recife;auth_token=t&extra=2", get(base + "/c.json?cidade=Recife;auth_token=t", "extra", "2"));
		assertEquals("null", get(base + "/c.json"));
	}

	@Test
	public void valuesSpacesAndAccentsAreEscapedAsUtf8() throws Exception {
		// Added values are form-encoded, so a space becomes a plus sign and an ampersand becomes
		// %26.
		assertEquals("q=a+b%26c", get(base + "/c.json", "q", "a b&c"));
		// In the URL's own query, non-ASCII text becomes UTF-8 escapes, for example ã as %C3%A3,
		// while existing escapes stay unchanged.
		assertEquals("cidade=S%C3%A3o%20Paulo", get(base + "/c.json?cidade=São%20Paulo"));
		// A raw space in the URL's own query becomes %20, not a plus sign.
		assertEquals("city=Rio%20Branco", get(base + "/c.json?city=Rio Branco"));
	}

	@Test
	public void theBodyIsKeptOnAnErrorStatus() throws Exception {
		assertEquals("k=v", get(base + "/missing", "k", "v"));
	}
}
