/*
 * An Android screen where the user marks where a new cause happened on a Google map and confirms
 * its street, district and city-state before moving on to TelaEscolhaCategoria. The first GPS fix,
 * a long press on the map or the end of a marker drag stores the position in the latitude and
 * longitude fields and starts ThreadSend. ThreadSend posts that position with the user's token to
 * a remote service, parses the reply into the shared endereco object, and fills the three text
 * fields on the UI thread. The action-bar search box takes a city from an autocomplete list and
 * moves the camera there through the device Geocoder. The Advance button passes the fields and the
 * coordinates on only after they pass validation.
 */
package com.talrefen.eyesonthecity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerDragListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.Endereco;
import com.talrefen.model.HashUser;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself listens for marker drags and long presses, so onCreate registers it on the
 * map with setOnMarkerDragListener and setOnMapLongClickListener.
 */
public class TelaMapaEnviarCausa extends SherlockFragmentActivity implements OnMarkerDragListener, OnMapLongClickListener {

	private GoogleMap mMap;

	Button buscar;
	/**
	 * The marker currently on the map; onMapLongClick removes it before placing a new one, and
	 * onMarkerDragEnd points it at the dragged marker.
	 */
	Marker marcador;
	/**
	 * Boxed so that null means "no position chosen yet"; the Advance button refuses to continue
	 * while either one is null.
	 */
	Double latitude;
	Double longitude;
	Button avancar;
	EditText rua;
	EditText bairro;
	AutoCompleteTextView cidadeEstado;
	TodasCidades todasCidades;
	ProgressBar carregandoEndereco;
	TextView textoCarregandoEndereco;
	/**
	 * Tracks the displayed map type so the menu toggle knows which way to switch; it starts as
	 * normal to match the map's own initial state.
	 */
	int mapType = GoogleMap.MAP_TYPE_NORMAL;
	AutoCompleteTextView editsearch;
	ArrayAdapter<String> adapter;
	/**
	 * True until the first location fix arrives; the location listener clears it so later GPS
	 * updates neither re-center the map nor add more markers.
	 */
	boolean centralizarNaLocalizacao;
	/**
	 * Created in onCreate on the UI thread; the geocoding tasks post their view updates to it
	 * because doInBackground runs off the main thread.
	 */
	Handler handler;
	/**
	 * Shared between threads: tratarEndereco writes it during ThreadSend.doInBackground, and
	 * ThreadSend.onPostExecute reads it to fill the fields.
	 */
	Endereco endereco = new Endereco();
	AlertDialog alerta;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tela_mapa_enviar_causa);

		rua = (EditText) findViewById(R.id.rua);
		bairro = (EditText) findViewById(R.id.bairro);
		cidadeEstado = (AutoCompleteTextView) findViewById(R.id.cidadeEstado);
		carregandoEndereco = (ProgressBar) findViewById(R.id.carregandoEndereco);
		textoCarregandoEndereco = (TextView) findViewById(R.id.textoCarregandoEndereco);
		// Loading indicators stay hidden until ThreadSend.onPreExecute shows them for a lookup.
		textoCarregandoEndereco.setVisibility(TextView.INVISIBLE);
		carregandoEndereco.setVisibility(ProgressBar.INVISIBLE);
		handler = new Handler();

		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_TITLE);
		centralizarNaLocalizacao = true;

		// Keeps the keyboard from popping up over the map when the screen opens with a text field
		// focused.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Every later map call (markers, camera, map type) goes through this instance taken from
		// the layout's map fragment.
		mMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		mMap.setMyLocationEnabled(true);
		mMap.setOnMarkerDragListener(this);
		mMap.setOnMapLongClickListener(this);

		todasCidades = new TodasCidades();
		// Adapter for the autocompletetextview
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1,
				todasCidades.retornarCidades());

		cidadeEstado.setAdapter(adapter);
		cidadeEstado.setDropDownWidth(500);
		cidadeEstado.setTextColor(Color.BLACK);

		// Tapping a field clears it, so the user types over an address filled by a lookup instead
		// of editing it.
		rua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rua.setText("");
			}

		});

		bairro.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bairro.setText("");
			}

		});

		cidadeEstado.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cidadeEstado.setText("");
			}

		});

		// Listener for centering the view in the phone position by GPS
		mMap.setOnMyLocationChangeListener(new OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location arg0) {
				// Only the first position is used.
				if (centralizarNaLocalizacao) {

					// Coordinates are stored before ThreadSend starts because its doInBackground
					// reads these fields rather than taking arguments.
					latitude = arg0.getLatitude();
					longitude = arg0.getLongitude();
					new ThreadSend().execute("");

					centralizarMapa(arg0.getLatitude(), arg0.getLongitude());
					centralizarNaLocalizacao = false;
				}

			}
		});

		avancar = (Button) findViewById(R.id.avancar);
		avancar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order street, district, city-state, then position; the first
				// failure shows its own toast and stops. A field fails when it is empty,
				// "Indisponivel" or the literal "null". For example, street "Rua A" with an empty
				// district shows only the district message.
				if (!rua.getText().toString().equals("Indisponivel")
						&& !rua.getText().toString().equals("")
						&& !rua.getText().toString().equals("null")) {
					if (!bairro.getText().toString().equals("Indisponivel")
							&& !bairro.getText().toString().equals("")
							&& !bairro.getText().toString().equals("null")) {
						if (!cidadeEstado.getText().toString()
								.equals("Indisponivel")
								&& !cidadeEstado.getText().toString()
										.equals("")
								&& !cidadeEstado.getText().toString()
										.equals("null")) {
							if (latitude != null && longitude != null) {
								Intent prox = new Intent(
										TelaMapaEnviarCausa.this,
										TelaEscolhaCategoria.class);
								prox.putExtra("latitude", latitude);
								prox.putExtra("longitude", longitude);
								prox.putExtra("rua", rua.getText().toString());
								prox.putExtra("bairro", bairro.getText()
										.toString());
								prox.putExtra("cidadeEstado", cidadeEstado
										.getText().toString());
								startActivity(prox);
								// Finishing here means going back from the category screen does
								// not return to this map.
								finish();
							} else {
								Toast.makeText(TelaMapaEnviarCausa.this,
										"Por favor, informe a posição da causa.",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(TelaMapaEnviarCausa.this,
									"Por favor, informe uma cidade válida.",
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(TelaMapaEnviarCausa.this,
								"Por favor, informe um bairro válido.",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(TelaMapaEnviarCausa.this,
							"Por favor, informe uma rua válida.",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	};

	/**
	 * Exact, case-sensitive linear search over the full city list; an empty string returns false
	 * without scanning.
	 */
	public boolean cidadeNaLista(String cidade) {
		boolean achou = false;

		if (!cidade.equals("")) {
			for (String aux : todasCidades.retornarCidades()) {
				if (aux.equals(cidade)) {
					achou = true;
					break;
				}
			}
		}

		return achou;
	}

	/**
	 * Both values are text that GeocodingTask turns back into numbers with Double.parseDouble, in
	 * the order latitude, then longitude.
	 */
	public void chamarProcesso(String latitude, String longitude) {
		GeocodingTask processo = new GeocodingTask(this);
		processo.execute(latitude, longitude);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void configurarBusca(Menu menu) {
		// Both branches set up the search box identically except for the text color: white on API
		// 11 and above, black on older versions.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
		editsearch = (AutoCompleteTextView) menu.findItem(R.id.menu_search).getActionView();

		// This local list shadows the field, and the adapter field is replaced by the search box's
		// adapter; cidadeEstado keeps the adapter it received in onCreate.
		TodasCidades todasCidades = new TodasCidades();
		// Adapter for the autocompletetextview
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, todasCidades.retornarCidades());

		editsearch.setAdapter(adapter);
		editsearch.setTextColor(Color.WHITE);
		// Moves the map to the chosen city
		editsearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
				// No arguments are passed because the task reads the search box's current text
				// itself.
				GeocodingTaskReverse processo = new GeocodingTaskReverse(TelaMapaEnviarCausa.this);
				processo.execute();
			}
		});

		MenuItem menuSearch = menu.findItem(R.id.menu_search);
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clean the search TextView.
				editsearch.setText("");
				editsearch.clearFocus();
				return true; // Return true to collapse action view

			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Set the focus on the search field and show the keyboard.
				editsearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_FORCED opens the keyboard even though the window was told to keep it
				// hidden.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				return true; // Return true to expand action view
			}
		});
	}else{
		editsearch = (AutoCompleteTextView) menu.findItem(R.id.menu_search).getActionView();

		TodasCidades todasCidades = new TodasCidades();
		// Adapter for the autocompletetextview
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, todasCidades.retornarCidades());

		editsearch.setAdapter(adapter);
		editsearch.setTextColor(Color.BLACK);
		// Moves the map to the chosen city
		editsearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int index, long arg3) {
				GeocodingTaskReverse processo = new GeocodingTaskReverse(TelaMapaEnviarCausa.this);
				processo.execute();
			}
		});

		MenuItem menuSearch = menu.findItem(R.id.menu_search);
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clean the search TextView.
				editsearch.setText("");
				editsearch.clearFocus();
				return true; // Return true to collapse action view

			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Set the focus on the search field and show the keyboard.
				editsearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				return true; // Return true to expand action view
			}
		});
	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getSupportMenuInflater().inflate(R.menu.activity_tela_mapa_enviar_causa, menu);

		// Must run after inflation, because configurarBusca looks up R.id.menu_search in the
		// inflated menu.
		configurarBusca(menu);
		// This is the item that changes the map type between satellite and map
		// mode.
		menu.add(0, 0, 0, "Modo satélite");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The title always names the mode the next tap will switch to. For example, in normal mode
		// a tap sets hybrid and the title becomes "Modo mapa".
		if (item.getItemId() == 0) {
			if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				mapType = GoogleMap.MAP_TYPE_HYBRID;
				item.setTitle("Modo mapa");
			} else {
				if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					mapType = GoogleMap.MAP_TYPE_NORMAL;
					item.setTitle("Modo satélite");
				}

			}

		}

		// Arrow button
		if (item.getItemId() == android.R.id.home) {
			// The up arrow leads to the same cancel confirmation as the hardware back key.
			alertBackPressed();

		}

		// Returns true for every item, so no selection ever reaches the superclass.
		return true;
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		marcador = marker;
		latitude = marker.getPosition().latitude;
		longitude = marker.getPosition().longitude;
		new ThreadSend().execute("");
		mMap.animateCamera(CameraUpdateFactory
				.newLatLngZoom(
						new LatLng(latitude.doubleValue(), longitude
								.doubleValue()), 14));
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onBackPressed() {
		alertBackPressed();
	}

	/**
	 * The dialog cannot be dismissed by touching outside it; "Sim" finishes the activity, and
	 * "Não" has no listener, so it only closes the dialog.
	 */
	private void alertBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Aviso");
		builder.setMessage("A criação da sua causa será cancelada. Deseja realmente voltar?");
		builder.setCancelable(false);
		builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();
			}

		});
		builder.setNegativeButton("Não", null);
		alerta = builder.create();
		alerta.show();
	}

	/**
	 * Within this class it is called only from the first location fix; any exception while moving
	 * the camera or adding the marker is ignored.
	 */
	public void centralizarMapa(double lati, double longi) {

		try {

			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					lati, longi), 14));
			marcador = mMap.addMarker(new MarkerOptions().position(
					new LatLng(lati, longi)).title("Sua causa é aqui?")
					.draggable(true)
					.snippet("Arraste o balão ou pressione no local correto.")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_newcause_cinza)));

			// Opens the title and snippet bubble at once, so the prompt to drag or press is
			// visible without tapping the marker.
			marcador.showInfoWindow();

		} catch (Exception e) {

		}

	}

	public void avisarServicoForaDoAr() {
		Toast.makeText(TelaMapaEnviarCausa.this,
				"Serviço fora do ar, tente mais tarde.", Toast.LENGTH_LONG)
				.show();
	}



	@Override
	public void onMapLongClick(LatLng posicao) {
		if(marcador != null){
			marcador.remove();
		}
		
		// The previous marker was removed just above, so only one draggable marker marks the cause
		// at a time.
		marcador = mMap.addMarker(new MarkerOptions().position(posicao).title("Sua causa é aqui?").draggable(true).snippet("Senão, arraste o balão ou pressione no local correto.").icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_newcause_cinza)));
		latitude = posicao.latitude;
		longitude = posicao.longitude;
		// Latitude and longitude are set on the line before, so the background lookup sees the
		// pressed position.
		new ThreadSend().execute("");
		marcador.showInfoWindow();
		mMap.animateCamera(CameraUpdateFactory
				.newLatLngZoom(
						new LatLng(posicao.latitude, posicao
								.longitude), 14));
	}

	/**
	 * Reverse lookup through the device Geocoder, asking for at most one address, with the views
	 * updated through the handler.
	 */
	class GeocodingTask extends AsyncTask<String, Void, Void> {

		Context mContext;

		public GeocodingTask(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected Void doInBackground(String... myLatlng) {

			Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
			List<Address> addresses = null;

			try {
				addresses = geocoder.getFromLocation(
						Double.parseDouble(myLatlng[0]),
						Double.parseDouble(myLatlng[1]), 1);

				if (addresses != null && !addresses.isEmpty()) {
					final Address endereco = addresses.get(0);

					handler.post(new Runnable() {
						public void run() {
							StringBuilder rua = new StringBuilder();
							StringBuilder bairro = new StringBuilder();
							StringBuilder cidade = new StringBuilder();
							StringBuilder estado = new StringBuilder();
							StringBuilder cidadeEstado = new StringBuilder();
							

							// StringBuilder.append(null) writes the text "null", so a part the
							// Geocoder lacks becomes that literal, which the checks below turn
							// into an empty field.
							rua.append(endereco.getThoroughfare());
							bairro.append(endereco.getSubLocality());
							cidade.append(endereco.getLocality());
							estado.append(endereco.getAdminArea());
							
						
							// The later city/state check decides the final text. For example,
							// locality "Campinas" with no admin area first writes "Campinas -
							// null", and then the field is cleared because estado is "null".
							if(endereco.getLocality() != null){
								cidadeEstado.append(endereco.getLocality() + " - " + endereco.getAdminArea());
								TelaMapaEnviarCausa.this.cidadeEstado.setText(cidadeEstado.toString());
								
							}

							if (rua.toString().equals("null")) {
								TelaMapaEnviarCausa.this.rua.setText("");
							} else {
								TelaMapaEnviarCausa.this.rua.setText(rua
										.toString());
							}

							if (bairro.toString().equals("null")) {
								TelaMapaEnviarCausa.this.bairro.setText("");
							} else {
								TelaMapaEnviarCausa.this.bairro.setText(bairro
										.toString());
							}

							if (cidade.toString().equals("null")
									|| estado.toString().equals("null")) {
								TelaMapaEnviarCausa.this.cidadeEstado
										.setText("");
							} else {

									TelaMapaEnviarCausa.this.cidadeEstado
											.setText(cidade + " - " + estado);
								
							}

						}
					});

				}

			} catch (IOException e) {
				// A failed lookup clears all three fields, while a lookup with no results leaves
				// them unchanged.
				handler.post(new Runnable() {

					public void run() {

						TelaMapaEnviarCausa.this.rua.setText("");
						TelaMapaEnviarCausa.this.bairro.setText("");
						TelaMapaEnviarCausa.this.cidadeEstado.setText("");
					}
				});
			}
			return null;

		}
	}

	/**
	 * Forward lookup of the search-box text, asking for up to ten matches; only the first is used,
	 * and the camera moves there at zoom 15.
	 */
	class GeocodingTaskReverse extends AsyncTask<String, Void, Void> {

		Context mContext;

		public GeocodingTaskReverse(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected Void doInBackground(String... params) {
			Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
			List<Address> addresses = null;

			try {
				addresses = geocoder.getFromLocationName(editsearch.getText()
						.toString(), 10);

				if (addresses != null && !addresses.isEmpty()) {
					final Address endereco = addresses.get(0);

					handler.post(new Runnable() {
						public void run() {
							mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
									new LatLng(endereco.getLatitude(), endereco
											.getLongitude()), 15));
						}

					});

				}

			} catch (IOException e) {
				// Only an IOException shows the "service down" toast; a search with no match does
				// nothing.
				handler.post(new Runnable() {

					public void run() {

						avisarServicoForaDoAr();
					}

				});

			}

			return null;
		}

	}

	/**
	 * The string argument given to execute is ignored; the request uses the latitude and longitude
	 * fields as they are when doInBackground runs.
	 */
	public class ThreadSend extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			carregandoEndereco.setVisibility(ProgressBar.VISIBLE);
			textoCarregandoEndereco.setVisibility(TextView.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Any failure is only logged, and onPostExecute still runs afterward and hides the
				// loading indicators.
				recuperarEndereco(latitude, longitude);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String temp) {

			// The literal "null" is shown as an empty field, and so is a part that the response
			// lacked, which setText takes as empty. This runs on the UI thread after
			// doInBackground, even when the request failed, so the fields may show an earlier
			// result.
			if ("null".equalsIgnoreCase(endereco.getRua())) {
				rua.setText("");
			} else {
				rua.setText(endereco.getRua());
			}

			if ("null".equalsIgnoreCase(endereco.getBairro())) {
				bairro.setText("");
			} else {
				bairro.setText(endereco.getBairro());
			}

			if ("null".equalsIgnoreCase(endereco.getCidadeEstado())) {
				cidadeEstado.setText("");
			} else {
				cidadeEstado.setText(endereco.getCidadeEstado());
			}

			carregandoEndereco.setVisibility(ProgressBar.INVISIBLE);
			textoCarregandoEndereco.setVisibility(TextView.INVISIBLE);
		}
	}

	/**
	 * Builds {"location":{"latitude":"…","longitude":"…"},"auth_token":token}, with the
	 * coordinates written as strings through Double.toString.
	 */
	public void recuperarEndereco(Double latitude, Double longitude)
			throws Exception {

		// Builds the request body with the position and the user's token

		JSONObject holderCause = new JSONObject();
		JSONObject locationJson = new JSONObject();

		locationJson.put("latitude", latitude.toString());
		locationJson.put("longitude", longitude.toString());

		holderCause.put("location", locationJson);

		// The in-memory token comes first; if it is missing, the cached pair is read (index 0 is
		// the hash, index 1 the email) and stored back into HashUser, so later calls skip the
		// database.
		String token = HashUser.getHash();
		// Only logs whether a token is present, never its value.
		Log.d("token1:", String.valueOf(token != null) + " ");

		if (token == null) {
			DBAdapterHash cacheHash = new DBAdapterHash(this);
			cacheHash.open();
			String[] temporario = cacheHash.getHash();
			cacheHash.close();
			token = temporario[0];
			HashUser.setEmail(temporario[1]);
			HashUser.setHash(token);
			Log.d("token2:", String.valueOf(token != null) + " ");

		}

		holderCause.put("auth_token", token);

		URI urlPost = new URI("https://causes-api.example//locations.json");
		String respostaCause = ConexaoHttpClient.executaHttpPost(urlPost,
				holderCause);
		// Wrapping the reply in brackets makes it a one-element JSON array for tratarEndereco. A
		// null reply becomes "[null]", whose element is not an object, so getJSONObject throws and
		// the catch leaves endereco unchanged.
		tratarEndereco("[" + respostaCause + "]");

	}

	/**
	 * Writes every element into the same endereco object, so with several elements the last one
	 * wins; a string that is not valid JSON is logged and ignored.
	 */
	public void tratarEndereco(String enderecoJson) {

		try {
			if (enderecoJson != null) {
				JSONArray jsonArray = new JSONArray(enderecoJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					String cidade = null;
					String bairro = null;
					String estado = null;
					String nomeRua = null;
					try {
						// Each key is read in its own try, so one missing key leaves only that
						// variable null. A JSON null value comes back from getString as the text
						// "null", which onPostExecute shows as an empty field.
						cidade = json.getString("city");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						bairro = json.getString("district");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						estado = json.getString("state");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						nomeRua = json.getString("street");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					System.out.println(nomeRua);
					System.out.println(bairro);
					System.out.println(cidade + " - " + estado);

					// Runs on ThreadSend's background thread; the values are displayed only later,
					// in onPostExecute.
					endereco.setRua(nomeRua);
					endereco.setBairro(bairro);
					endereco.setCidadeEstado(cidade + " - " + estado);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
