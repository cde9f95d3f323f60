/*
 * Shows a cause's comments and posts new ones. onCreate binds the adapter once to the comentarios
 * list, then carregarComentarios fetches comments.json with auth_token, reverses the result
 * through ComentList and appends it. On any failure it falls back to DBAdapterComent's comments
 * for the cause and shows a toast. The comment button runs ThreadComment when the text is not
 * blank. ThreadComment posts the text, caches the reply and puts the parsed comment at the top.
 */
package com.talrefen.eyesonthecity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrefen.dao.DBAdapterComent;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The comments of the cause in the "causa_id" extra, newest first, and a field to add one. The
 * last comment sent is kept in the local cache and shown when the server cannot be reached.
 */
public class NavigationComent extends SherlockActivity {
	int causeId;
	ListView lv;
	EditText etDescricao;
	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List<Comentario> comentarios = new ArrayList<Comentario>();
	AdapterComent adapterComent;
	/**
	 * Shared by both tasks. Its date pattern must match the server's created_at, or parsing throws
	 * and the load falls back to the cache.
	 */
	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_navigation2);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);

		// Defaults to 0 when the extra is missing, and the URL is then built for cause 0.
		causeId = getIntent().getIntExtra("causa_id", 0);
		lv = (ListView) findViewById(R.id.lvComentarios);
		etDescricao = (EditText) findViewById(R.id.etDescricao);
		adapterComent = new AdapterComent(this, comentarios);
		lv.setAdapter(adapterComent);

		Button btComentar = (Button) findViewById(R.id.btComentar);
		btComentar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Whitespace-only text is refused before any request is made.
				if (etDescricao.getText().toString().trim().equals(""))
					Toast.makeText(NavigationComent.this, "Escreva o seu comentário.", Toast.LENGTH_LONG).show();
				else
					new ThreadComment().execute(etDescricao.getText().toString());
			}
		});

		carregarComentarios();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			finish();
		return true;
	}

	private String urlComentarios() {
		return "https://civic-watch.example/causes/" + causeId + "/comments.json";
	}

	public void carregarComentarios() {
		new AsyncTask<String, Integer, List<Comentario>>() {
			@Override
			protected List<Comentario> doInBackground(String... params) {
				try {
					RestClient client = new RestClient(urlComentarios());
					client.addParam("auth_token", HashUser.getHash());
					client.execute(RequestMethod.GET);
					ComentList lista = new ComentList();
					lista.setComentarios(Arrays.asList(gson.fromJson(client.getResponse(), Comentario[].class)));
					return lista.getComentariosReverse();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<Comentario> result) {
				if (result == null) {
					DBAdapterComent cache = new DBAdapterComent(NavigationComent.this);
					cache.open();
					// This cached result may itself be null, which the check below also covers.
					result = cache.getComment(causeId);
					cache.close();
					Toast.makeText(NavigationComent.this,
							"Servidor indisponível. Verifique sua conexão de internet e tente novamente.",
							Toast.LENGTH_LONG).show();
				}
				if (result != null)
					comentarios.addAll(result);
				adapterComent.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * Posts one comment and keeps the reply in the local cache.
	 */
	public class ThreadComment extends AsyncTask<String, Object, Comentario> {
		@Override
		protected Comentario doInBackground(String... params) {
			try {
				JSONObject comment = new JSONObject();
				comment.put("description", params[0]);
				JSONObject holderComment = new JSONObject();
				holderComment.put("comment", comment);
				// auth_token sits beside "comment" in the body, not inside it.
				holderComment.put("auth_token", HashUser.getHash());
				String resposta = ConexaoHttpClient.executaHttpPost(new URI(urlComentarios()), holderComment);

				DBAdapterComent cache = new DBAdapterComent(NavigationComent.this);
				cache.open();
				// The reply is parsed as a JSON object here, before Gson reads it. A reply that is
				// not an object throws at this point, so nothing is cached or shown.
				cache.inserirComentarioAposEnvio(new JSONObject(resposta), 0);
				cache.close();
				return gson.fromJson(resposta, Comentario.class);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Comentario comentario) {
			if (comentario == null) {
				Toast.makeText(NavigationComent.this, "Falha no envio do seu comentário. Tente novamente!",
						Toast.LENGTH_LONG).show();
			} else {
				// Index 0 keeps the newest-first order.
				comentarios.add(0, comentario);
				adapterComent.notifyDataSetChanged();
				// Cleared only on success, so a failed send leaves the text in place for another
				// try.
				etDescricao.setText("");
			}
		}
	}
}
