package com.talrefen.utils;

import com.talrefen.eyesonthecity.RequestMethod;
import com.talrefen.eyesonthecity.RestClient;

/**
 * GETs a path of the app's server and returns the reply body.
 */
public class LocationResourcesWS {

	/**
	 * @param path begins with "/", e.g. "/causes_stats.json"
	 * @param query the query string without "?"; a space in it, as in a city name, is sent as %20
	 */
	public static String receberDados(String path, String query) throws Exception {
		RestClient client = new RestClient("http://" + Constantes.URL2 + path + "?" + query.replace(" ", "%20"));
		client.execute(RequestMethod.GET);
		return client.getResponse();
	}
}
