package com.talrefen.utils;

import com.talrefen.eyesonthecity.RequestMethod;
import com.talrefen.eyesonthecity.RestClient;

/**
 * GETs a path of the app's server and returns the reply body.
 */
public class LocationResourcesWS {

	/**
	 * @param path begins with "/", e.g. "/causes_stats.json"
	 * @param query the query string without "?"
	 */
	public static String receberDados(String path, String query) throws Exception {
		RestClient client = new RestClient("https://" + Constantes.URL2 + path + "?" + query);
		client.execute(RequestMethod.GET);
		return client.getResponse();
	}
}
