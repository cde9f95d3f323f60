/*
 * Sends a JSON body holding the current user's auth token to the URL passed first to execute, from
 * a background thread, and stores the server's reply for getResponse. The Causa set before execute
 * is returned unchanged as the task result.
 */
package com.talrefen.http;

import android.os.AsyncTask;

import com.talrefen.eyesonthecity.Causa;
import com.talrefen.model.HashUser;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

class ApoiarAsyncTask extends AsyncTask<String, Integer, Causa> {
	private Causa causa;
	private String response;
	public void setCausa(Causa causa) {
		this.causa = causa;
	}

	@Override
	protected Causa doInBackground(String... params) {
		String url = params[0];
		JSONObject apoiarJson = new JSONObject();
		try {
			apoiarJson.put("auth_token", HashUser.getHash());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			URI uri = new URI(url);
			response = ConexaoHttpClient.executaHttpPost(uri, apoiarJson);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return causa;
	}
	/**
	 * Stays null until doInBackground has stored a reply, and stays null if building the URI or
	 * posting threw.
	 */
	public String getResponse(){
		return response;
	}
}
