/*
 * Shows a list of causes. onCreate first calls escolherLista, which UltimasCausas overrides to
 * pick the tab, link, screen type and cache use. It then reads the cached list for that tab and
 * only asks the server when that gives null. minhasCausas does the GET in the background, parses
 * the JSON array into Causa objects and caches them under the same tab. Back on the UI thread it
 * builds the adapter on the first success and otherwise asks it to update. showDialog chooses
 * between a blocking dialog and a spinner on the refresh item.
 */
package com.talrefen.eyesonthecity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.model.HashUser;

import java.util.ArrayList;

/**
 * The user's own causes, from the cache when it holds them, else from causes/home.json. The
 * refresh item merges the server's list into the one shown, and the map item shows it on a map.
 */
public class MinhasCausas extends SherlockActivity {

	/**
	 * Both ids are offsets from Menu.FIRST and are matched in onOptionsItemSelected.
	 */
	public static final int MENU_ATUALIZAR_LISTA = Menu.FIRST + 2;
	public static final int MENU_IR_MAPA = Menu.FIRST + 3;

	ListView lv;
	AdapterCausas adapterCausa;
	ArrayList<Causa> causeList = null;
	/**
	 * Set true only for a load started from onCreate with nothing cached, and set false once a
	 * list arrives. After a failed first load it stays true, so the next refresh shows the dialog
	 * again.
	 */
	boolean showDialog;
	/**
	 * Null until onCreateOptionsMenu runs; the dialog path never touches it.
	 */
	MenuItem menuUpdate;

	/**
	 * The list this screen shows: its cache tab, its link as FiltroCausasMapa takes it, its map
	 * title and whether the cache holds it (only the user's own city's lists are cached).
	 */
	int tab = Home.MINHAS_CAUSAS;
	String link = "causes/home.json";
	String tipoTela = "minhasCausas";
	boolean usaCache = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_causas_destaque);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE);
		lv = (ListView) findViewById(R.id.lvCausasDestaques);

		// Must run before the cache read and before any use of link, because subclasses change
		// tab, link and usaCache here.
		escolherLista();
		if (usaCache) {
			DBAdapterCause cache = new DBAdapterCause(this);
			cache.open();
			causeList = cache.getCauses(tab);
			cache.close();
		}
		// A null list, whether the cache was skipped or returned null, starts a server load with
		// the blocking dialog.
		if (causeList == null) {
			showDialog = true;
			minhasCausas();
		} else {
			adapterCausa = new AdapterCausas(this, causeList);
			lv.setAdapter(adapterCausa);
		}
	}

	/**
	 * Sets the fields above for a list other than the user's own causes.
	 */
	protected void escolherLista() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_IR_MAPA, 0, "Ver causas no mapa").setIcon(R.drawable.map_cause)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuUpdate = menu.add(0, MENU_ATUALIZAR_LISTA, 0, "Atualizar Lista de Causas").setIcon(R.drawable.reload_cause)
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_ATUALIZAR_LISTA) {
			minhasCausas();
		} else if (item.getItemId() == MENU_IR_MAPA) {
			Intent intent = new Intent(this, FiltroCausasMapa.class);
			// Passes the same screen type and link so the map shows the same list.
			intent.putExtra("tipoTela", tipoTela);
			intent.putExtra("link", link);
			startActivity(intent);
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	public void minhasCausas() {
		new AsyncTask<String, Integer, ArrayList<Causa>>() {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				if (showDialog) {
					progressDialog = new ProgressDialog(MinhasCausas.this);
					progressDialog.setMessage("Aguarde... Obtendo causas.");
					progressDialog.show();
				} else {
					menuUpdate.setActionView(R.layout.actionbar_refresh_progress);
				}
			}

			@Override
			protected ArrayList<Causa> doInBackground(String... urls) {
				try {
					RestClient client = new RestClient("https://causas.example/" + link);
					// Only the home list takes auth_token through addParam; the UltimasCausas link
					// already carries its own token.
					if (link.equals("causes/home.json"))
						client.addParam("auth_token", HashUser.getHash());
					client.execute(RequestMethod.GET);

					ArrayList<Causa> causes = new ArrayList<Causa>();
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
					// The reply must be a JSON array. Anything else throws, the catch returns null
					// and onPostExecute shows the unavailable toast.
					for (JsonElement json : new JsonParser().parse(client.getResponse()).getAsJsonArray())
						causes.add(gson.fromJson(json, Causa.class));

					// Writes from the background thread under the same tab that onCreate reads.
					if (usaCache) {
						DBAdapterCause cache = new DBAdapterCause(MinhasCausas.this);
						cache.open();
						cache.insertOrUpdateCauses(causes, tab);
						cache.close();
					}
					return causes;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ArrayList<Causa> causes) {
				if (showDialog)
					progressDialog.cancel();
				else
					menuUpdate.setActionView(null);

				if (causes == null) {
					Toast.makeText(MinhasCausas.this,
							"Servidor indisponível. Verifique sua conexão de internet e tente novamente.",
							Toast.LENGTH_LONG).show();
				} else if (adapterCausa == null) {
					showDialog = false;
					causeList = causes;
					adapterCausa = new AdapterCausas(MinhasCausas.this, causeList);
					lv.setAdapter(adapterCausa);
				} else {
					// Later loads hand the new list to the existing adapter instead of replacing
					// it.
					adapterCausa.updateList(causes);
				}
			}
		}.execute();
	}
}
