package com.talrefen.eyesonthecity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One request to the REST server. Parameters added with addParam go in the query string, encoded
 * as UTF-8; the reply body is kept whatever the HTTP status, as ConexaoHttpClient does for posts.
 */
public class RestClient {
	private String url;
	private ArrayList<String[]> params = new ArrayList<String[]>();
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		params.add(new String[] { name, String.valueOf(value) });
	}

	public void execute(RequestMethod method) throws Exception {
		StringBuilder address = new StringBuilder(url);
		for (String[] param : params) {
			address.append(address.indexOf("?") < 0 ? "?" : "&");
			address.append(URLEncoder.encode(param[0], "UTF-8")).append("=").append(URLEncoder.encode(param[1], "UTF-8"));
		}
		// a city name in the URL may carry spaces and accents: both are escaped here
		String escaped = new URI(address.toString().replace(" ", "%20")).toASCIIString();
		HttpURLConnection connection = (HttpURLConnection) new URL(escaped).openConnection();
		connection.setRequestMethod(method.name());
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder body = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null)
			body.append(line).append('\n');
		reader.close();
		response = body.toString();
	}

	public String getResponse() {
		return response;
	}
}
