/*
 * Sends a JSON body carrying only the current user's auth token to the URL given to execute, from
 * a background thread, and ignores the reply. Failures are printed, and the Causa set before
 * execute is returned as the result.
 */
package com.talrefen.http;

import android.os.AsyncTask;

import com.talrefen.eyesonthecity.Causa;
import com.talrefen.model.HashUser;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

class EditAsyncTask extends AsyncTask<String, Integer, Causa> {
	private Causa causa;

	public void setCausa(Causa causa) {
		this.causa = causa;
	}

	@Override
	protected Causa doInBackground(String... params) {
		String url = params[0];
		JSONObject editJson = new JSONObject();
		try {
			editJson.put("auth_token", HashUser.getHash());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// A malformed url throws here, so nothing is posted and the task still returns causa.
			URI uri = new URI(url);
			ConexaoHttpClient.executaHttpPost(uri, editJson);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return causa;
	}
}
