/*
 * Builds the cause JSON from the CauseToSend, adds it and the auth token to the holder passed to
 * execute, posts it and parses the reply. Only a parsed cause with a non-zero id counts as
 * created; only then is the photo posted and the cause cached. Any exception, including a failed
 * photo upload, yields null, so the failure toast shows even when the cause was already created.
 */
package com.talrefen.eyesonthecity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.talrefen.dao.DBAdapterCause;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.EnderecoPath;
import com.talrefen.model.HashUser;
import com.talrefen.utils.Constantes;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Sends a new cause: its JSON to causes.json, then, when it has a photo, the photo file at
 * EnderecoPath to the created cause. The created cause joins the cached "Minhas causas", and the
 * user is told the outcome.
 */
public class ThreadSend extends AsyncTask<JSONObject, Object, Causa> {
	Context cxt;
	CauseToSend cts;

	public ThreadSend(Context context, CauseToSend cts) {
		this.cxt = context;
		this.cts = cts;
	}

	@Override
	protected Causa doInBackground(JSONObject... params) {
		try {
			JSONObject cause = new JSONObject();
			cause.put("title", cts.getTitle());
			cause.put("description", cts.getDescription());
			cause.put("anonymous", cts.isAnonymous());
			cause.put("category_id", cts.getCategory_id());
			cause.put("sub_category_id", cts.getSub_category_id());
			cause.put("category", cts.getCategory());
			cause.put("subcategory", cts.getSub_category());
			cause.put("latitude", cts.getLatitude());
			cause.put("longitude", cts.getLongitude());
			cause.put("address", cts.getEndereco());
			cause.put("city", cts.getCidade());
			cause.put("state", cts.getState());
			// The caller must pass one JSONObject to execute. With none, this line throws inside
			// the try and the send ends as a failure.
			JSONObject holderCause = params[0];
			holderCause.put("cause", cause);
			holderCause.put("auth_token", HashUser.getHash());

			String resposta = ConexaoHttpClient.executaHttpPost(new URI(Constantes.URL + "causes.json"), holderCause);
			Causa causa = ConexaoHttpClient.fromJsonToCause(resposta);
			// A reply that parses but has no id leaves id at 0 and is treated as a failure.
			if (causa == null || causa.getId() == 0)
				return null;
			if (cts.getImage_cause() != null)
				ConexaoHttpClient.postImage(Constantes.URL + "causes/" + causa.getId() + "/add_image.json", EnderecoPath.getPath());

			ArrayList<Causa> minhas = new ArrayList<Causa>();
			minhas.add(causa);
			DBAdapterCause cache = new DBAdapterCause(cxt);
			cache.open();
			cache.insertOrUpdateCauses(minhas, Home.MINHAS_CAUSAS);
			cache.close();
			return causa;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Causa causa) {
		if (causa != null)
			Toast.makeText(cxt, "Causa enviada com sucesso!", Toast.LENGTH_LONG).show();
		else
			Toast.makeText(cxt, "Falha no envio da sua causa. Tente novamente!", Toast.LENGTH_LONG).show();
	}
}
