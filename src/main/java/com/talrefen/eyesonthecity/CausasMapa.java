/*
 * Shows reported causes as map pins, each chosen by category and status, on a Google map. The user
 * can narrow the pins to one city through an action-bar search box, and tapping a pin opens the
 * cause's detail screen. At creation the activity wires the map, centres once on the first
 * location fix, and starts minhasCausas, whose background request fills todasCausas; marcarCausas
 * draws every cause only after that request finishes. Picking a city suggestion clears the map,
 * redraws only that city's causes from the same cached list, and runs GeocodingTask to move the
 * camera there. Background threads reach the map only through onPostExecute or the handler created
 * on the main thread in onCreate.
 */
package com.talrefen.eyesonthecity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.model.HashUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the marker and suggestion-click callbacks itself. Search selections are handled by
 * the anonymous listeners in configurarBusca, and marker taps by onMarkerClick.
 */
public class CausasMapa extends SherlockFragmentActivity 
implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, OnItemClickListener{

	/** The item that opens Indicadores, whose Up comes back here. */
	public static final int MENU_INDICADORES = 1;
	/**
	 * Set once in onCreate from the fragment with id map, and used by every camera, marker and
	 * map-type call below.
	 */
	private GoogleMap mMap;
	/**
	 * Mirrors the map's current type so onOptionsItemSelected knows which way to toggle. Only
	 * NORMAL and HYBRID are ever assigned, so the toggle alternates between those two.
	 */
	int mapType = GoogleMap.MAP_TYPE_NORMAL;
	/**
	 * True until the first location update has centred the camera, then cleared so later fixes do
	 * not pull the view away from where the user has panned.
	 */
	boolean centralizarNaLocalizacao;
	String titulo,descricaoCausa;
	LatLng ponto;
	AutoCompleteTextView editsearch;
	/**
	 * Cache of every cause loaded by minhasCausas. marcarCausas filters it locally, so a city
	 * search sends no new request. It is set to null when the load fails, and marcarCausas then
	 * draws nothing.
	 */
	List<Causa> todasCausas;
	/**
	 * Suggestion source for the search box, filled with the names returned by TodasCidades.
	 */
	ArrayAdapter<String>adapter;
	/**
	 * Created on the main thread in onCreate, so Runnables that GeocodingTask posts to it from its
	 * worker thread run on the main thread, where they may move the camera and show toasts.
	 */
	Handler handler;


	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		// The layout must be set before the map fragment can be looked up by its id just below.
		setContentView(R.layout.activity_causas_mapa);
		// Mapa
		mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
				.getMap();
		// Turns on the my-location layer, which the location-change listener below needs in order
		// to receive fixes.
		mMap.setMyLocationEnabled(true);
		// Marker taps go to onMarkerClick, which opens the detail screen for that cause.
		mMap.setOnMarkerClickListener(this);
		centralizarNaLocalizacao = true;
		// Centres only on the first fix: the flag set just above lets the first call through at
		// zoom 14, and the listener then clears it so every later fix is ignored.
		mMap.setOnMyLocationChangeListener(new OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location arg0) {
				if(centralizarNaLocalizacao) {
					centralizarMapa(arg0.getLatitude(), arg0.getLongitude());
					centralizarNaLocalizacao = false;
				}
			}
		});
		// Starts the asynchronous download. Pins appear only when its onPostExecute runs, so the
		// map shows no causes until then.
		minhasCausas();
		// DISPLAY_HOME_AS_UP makes the home icon deliver android.R.id.home to
		// onOptionsItemSelected, which finishes this activity.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_TITLE);
	}

	/**
	 * Método que permite centralizar a câmera nas coordenadas especificadas.
	 * @param lati Latitude 
	 * @param longi Longitude
	 */
	public void centralizarMapa(double lati, double longi) {
		// Animates instead of jumping. Zoom 14 is one step wider than the 15 that GeocodingTask
		// uses after a city search.
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 14));
	}

	/**
	 * Turns the action-bar search item into a city picker with suggestions. Both branches do the
	 * same work and differ only in text colour: white from Honeycomb on, black below. The
	 * annotation suppresses the API-level lint check for this method.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void configurarBusca(Menu menu) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// The menu_search item must carry an AutoCompleteTextView as its action view, or this
			// cast fails.
			editsearch = (AutoCompleteTextView) menu.findItem(R.id.menu_search).getActionView();

			// Suggestions come from the list that TodasCidades returns. Whatever the user selects
			// is split later by marcarCausas mode 1, so each entry needs a city name followed by "
			// - " and something more.
			TodasCidades todasCidades = new TodasCidades();
			adapter=new ArrayAdapter<String>(this, 
					android.R.layout.simple_dropdown_item_1line,
					todasCidades.retornarCidades());

			editsearch.setAdapter(adapter);
			editsearch.setTextColor(Color.WHITE);
			// Only choosing a suggestion triggers filtering, not typing. The map is cleared, only
			// causes of that city are redrawn, and then the same text is geocoded to move the
			// camera.
			editsearch.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					mMap.clear(); //Limpa todos os marcadores.
					// Mode 1 filters by city, and the full text of the suggestion just chosen is
					// passed so marcarCausas can cut the city name out of it.
					marcarCausas(editsearch.getText().toString(), 1);
					GeocodingTask processo = new GeocodingTask(CausasMapa.this); //Tarefa que geocodifica a cidade buscada.
					processo.execute(); //Executa a tarefa.
				}
			});

			MenuItem menuSearch = menu.findItem(R.id.menu_search);
			// Collapsing resets the box so the next expansion starts empty. The city-filtered pins
			// stay on the map until another suggestion is chosen.
			menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					editsearch.setText("");
					editsearch.clearFocus();
					// Returning true lets the item actually collapse. Returning false would keep
					// the search view open.
					return true;
				}

				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					// Focus is requested before the forced toggle so that the keyboard types into
					// the search box.
					editsearch.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); //Abre o teclado na tela.
					return true;
				}
			});

		} else {
			// Same wiring as the Honeycomb branch. A change to the listeners here normally has to
			// be copied there as well.
			editsearch = (AutoCompleteTextView) menu.findItem(R.id.menu_search).getActionView();

			TodasCidades todasCidades = new TodasCidades();
			adapter=new ArrayAdapter<String>(this, 
					android.R.layout.simple_dropdown_item_1line,
					todasCidades.retornarCidades());

			editsearch.setAdapter(adapter);
			// Black text here, versus white in the Honeycomb branch.
			editsearch.setTextColor(Color.BLACK);
			editsearch.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					mMap.clear(); //Limpa todos os marcadores.
					marcarCausas(editsearch.getText().toString(), 1);
					GeocodingTask processo = new GeocodingTask(CausasMapa.this); //Tarefa que geocodifica a cidade buscada.
					processo.execute(); //Executa a tarefa.
				}
			});

			MenuItem menuSearch = menu.findItem(R.id.menu_search);
			menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					editsearch.setText("");
					editsearch.clearFocus();
					return true;
				}

				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					editsearch.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); //Abre o teclado na tela.
					return true;
				}
			});


		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflation must come first, because configurarBusca looks up menu_search in the inflated
		// menu.
		getSupportMenuInflater().inflate(R.menu.activity_tela_mapa_enviar_causa, menu);
		// Must run on every menu creation, because editsearch and the listeners belong to this
		// menu's action view.
		configurarBusca(menu); //Menu para fazer o filtro de cidade/estado.
		// Item id 0 is the satellite toggle tested in onOptionsItemSelected. Its title is flipped
		// there to name the mode the next tap will switch to.
		menu.add(0, 0, 0, "Modo satélite"); //Faz os dois tipos de modo de exibição do mapa.
		// Uses id 1 so it stays distinct from the toggle's id 0 and each check in
		// onOptionsItemSelected matches only its own item.
		menu.add(0, MENU_INDICADORES, 0, "Indicadores");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggle: from NORMAL it goes to HYBRID and relabels to Modo mapa, and from HYBRID it goes
		// back. mapType is updated along with the map so the next tap takes the other branch.
		if(item.getItemId()==0) {
			if(mapType == GoogleMap.MAP_TYPE_NORMAL) {
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				mapType = GoogleMap.MAP_TYPE_HYBRID;
				item.setTitle("Modo mapa");
			}
			else if(mapType == GoogleMap.MAP_TYPE_HYBRID) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mapType = GoogleMap.MAP_TYPE_NORMAL;
				item.setTitle("Modo satélite");
			}
		}
		if(item.getItemId()==MENU_INDICADORES) {
			// Opens Indicadores on top of this screen. This activity stays in the back stack, so
			// the map and its loaded causes survive the trip.
			startActivity(new Intent(this, Indicadores.class));
		}
		// Up behaves like Back here: finishing returns to whichever screen started this activity.
		if(item.getItemId()==android.R.id.home) {
			finish();
		}
		// Every item is reported as handled, including ones that matched none of the checks above.
		return true;
	}

	/**
	 * Runs on the main thread; GeocodingTask posts it through the handler when the geocoder throws
	 * IOException.
	 */
	public void avisarServicoForaDoAr() {
		Toast.makeText(this, "Serviço fora do ar, tente mais tarde.", Toast.LENGTH_LONG).show();
	}

	/**
	 * Tarefa de geocoding para recuperar as coordenadas e movimentar o mapa com
	 * a câmera na posição da cidade selecionada.
	 */
	class GeocodingTask extends AsyncTask<String, Void, Void> {

		/**
		 * Context for the Geocoder; the activity passes itself when creating the task.
		 */
		Context mContext;

		public GeocodingTask(Context context) {
			super();
			mContext = context;
		}

		/**
		 * Runs on a worker thread because Geocoder lookups may block on the network. It ignores
		 * params and reads the search box text directly.
		 */
		@Override
		protected Void doInBackground(String... params) {

			// Uses the device's default locale for the lookup and the address text it returns.
			Geocoder coder = new Geocoder(mContext, Locale.getDefault());
			List<Address> address;

			try {

				// Asks for up to 10 matches but uses only the first, so an ambiguous name moves
				// the camera to whichever result the geocoder lists first.
				address = coder.getFromLocationName(editsearch.getText().toString(), 10);

				// No match leaves the camera where it was and shows no message; the filtered pins
				// are still drawn.
				if (address != null && !address.isEmpty()){
					// Declared final so the Runnable below can capture it.
					final Address endereco = address.get(0);
					// Camera calls must run on the main thread, so the move is posted through the
					// handler made in onCreate instead of being made here.
					handler.post(
							new Runnable(){
								public void run() {
									// Zoom 15 frames the searched city one step closer than the
									// zoom 14 used for the user's own location.
									mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(endereco.getLatitude(), endereco.getLongitude()), 15));
								}
							});
				}

			} catch (IOException e) {
				// An IOException, such as no network connection, is reported with a toast, also
				// routed to the main thread.
				handler.post(
						new Runnable(){
							public void run() {
								avisarServicoForaDoAr();
							}
						});	
			}


			// The result type is Void; all effects happen through the posted Runnables.
			return null;
		}

	}

	/**
	 * Search selections are handled by the listeners set in configurarBusca, not here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	
	}

	/**
	 * Opens the detail screen for the cause whose id marcarCausas stored in the marker's snippet.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent it = new Intent(this, BalaoSelecionado.class);
		// The id travels as a String, because the snippet was built from getId() concatenated with
		// an empty string.
		it.putExtra("idCausa",marker.getSnippet());
		startActivity(it);
	}

	/**
	 * Opens the same detail screen as onInfoWindowClick. Returning false also lets the map apply
	 * its default marker behaviour, centring on the marker and showing its info window.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Intent it = new Intent(this, BalaoSelecionado.class);
		it.putExtra("idCausa",marker.getSnippet());
		startActivity(it);
		return false;
	}	

	/**
	 * Faz a requisição ao servidor para obter todas as causas existentes.
	 */
	public void minhasCausas() {

		// A fresh, empty list before each load. The task below replaces it with null if anything
		// fails.
		todasCausas = new ArrayList<Causa>();
		new AsyncTask<String, Integer, Void>() {
			// Created and shown in onPreExecute on the main thread, and cancelled in onPostExecute
			// whether or not the load succeeded.
			private ProgressDialog progressDialog;
			// Set by any failure in doInBackground. onPostExecute reads it to choose between
			// drawing pins and showing the error toast.
			private boolean erro;


			@Override
			protected void onPreExecute() {
				// Shown before the request starts so the user sees progress while the map is still
				// empty.
				progressDialog = new ProgressDialog(
						CausasMapa.this);
				progressDialog
				.setMessage("Aguarde... Obtendo causas da sua cidade.");
				progressDialog.show();
			}

			@Override
			protected Void doInBackground(String... urls) {
				try {
					// Fetches the full list of causes, not only nearby ones; city filtering
					// happens later on the device in marcarCausas.
					RestClient client = new RestClient("https://api.example/causes/all.json");
					// The stored user hash is sent as the auth_token parameter of the request.
					String authToken = HashUser.getHash();
					client.addParam("auth_token",authToken);
					try {
						// A failure here sets erro and nulls the list, so onPostExecute shows the
						// error toast whatever happens in the parsing below.
						client.execute(RequestMethod.GET);
					} catch (Exception e) {
						erro = true;
						todasCausas = null;
						e.printStackTrace();
					}
					String jsonstring;
					jsonstring = client.getResponse();
					// The response must be a JSON array of cause objects. Anything else makes
					// getAsJsonArray throw, and the outer catch treats that as a failed load.
					JsonElement json = new JsonParser().parse(jsonstring);
					//Parseando json para uma lista de causas.
					JsonArray array = json.getAsJsonArray();
					for (JsonElement iterable_element : array) {
						// Dates in each element are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss,
						// which has no time-zone part.
						Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
						// Gson fills a Causa from the element by matching JSON keys to its field
						// names.
						Causa cp = gson.fromJson(iterable_element, Causa.class);
						todasCausas.add(cp);
					}
				} catch (final Exception e) {
					// Any error, including one partway through the array, discards the partly
					// filled list so a half-loaded set is never drawn.
					erro = true;
					todasCausas = null;
					e.printStackTrace();
				}		
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {		
				// Runs on the main thread, so the dialog can be closed and markers added directly
				// without the handler.
				progressDialog.cancel();
				if(!erro) {
					// Mode 0 draws every cause; the empty city string is not read in that mode.
					marcarCausas("",0);
				} else {
					Toast.makeText(CausasMapa.this, "Servidor indisponível. Verifique sua conexão de internet e tente novamente.", Toast.LENGTH_LONG).show();
				}
			}

		}.execute();

	}

	/**
	 * Método para adicionar a imagem no marker baseado na categoria da causa e marcar no mapa a posição das causas:
	 * todas quando modo é 0, apenas as da cidade escolhida quando modo é 1.
	 */
	public void marcarCausas(String cidadeEstado,int modo) {
		// No causes were loaded (e.g. the request failed)
		if(todasCausas == null){
			return;
		}
		// Mode 0 adds one marker per cause whose category exactly equals one of the names below,
		// case and accents included; a cause with any other category gets no marker. Every block
		// follows one pattern: position from latitude and longitude, snippet set to the id for
		// onMarkerClick, and an icon chosen by status.
		if(modo==0) {
			//Marca todas as causas.
			for (int i = 0; i < todasCausas.size(); i++) {
				// Cidadania causes use the pin_citizen icons, and the status checks below pick the
				// variant.
				if(todasCausas.get(i).getCategory().equals("Cidadania")) {
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
					markerOptions.snippet(todasCausas.get(i).getId()+"");
					// The four statuses are distinct exact strings, so at most one check sets the
					// icon: ATIVO gives _cinza, RESOLVIDA _laranja, RESOLVIDA E CONFIRMADA _verde,
					// and CRITICO _vermelho. For example, "RESOLVIDA E CONFIRMADA" fails the plain
					// RESOLVIDA check and matches only the third. Any other status leaves the icon
					// unset, and the marker keeps the map's default pin.
					if(todasCausas.get(i).getStatus().equals("ATIVO")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_cinza));
					}
					if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_laranja));
					}
					if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_verde));
					}
					if(todasCausas.get(i).getStatus().equals("CRITICO")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_vermelho));
					}
					// Markers accumulate on the map. Only mMap.clear() in the search listener
					// removes them, so calling mode 0 twice would draw every pin twice.
					mMap.addMarker(markerOptions);
					continue;
				} else
					if(todasCausas.get(i).getCategory().equals("Cultura")) {
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
						markerOptions.snippet(todasCausas.get(i).getId()+"");
						if(todasCausas.get(i).getStatus().equals("ATIVO")) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_cinza));
						}
						if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_laranja));
						}
						if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_verde));
						}
						if(todasCausas.get(i).getStatus().equals("CRITICO")) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_vermelho));
						}
						mMap.addMarker(markerOptions);
						continue;
					} else
						if(todasCausas.get(i).getCategory().equals("Educação")) {
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
							markerOptions.snippet(todasCausas.get(i).getId()+"");
							if(todasCausas.get(i).getStatus().equals("ATIVO")) {
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_cinza));
							}
							if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_laranja));
							}
							if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_verde));
							}
							if(todasCausas.get(i).getStatus().equals("CRITICO")) {
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_vermelho));
							}
							mMap.addMarker(markerOptions);
							continue;
						} else
							if(todasCausas.get(i).getCategory().equals("Esporte e Lazer")) {
								MarkerOptions markerOptions = new MarkerOptions();
								markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
								markerOptions.snippet(todasCausas.get(i).getId()+"");
								if(todasCausas.get(i).getStatus().equals("ATIVO")) {
									markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_cinza));
								}
								if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
									markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_laranja));
								}
								if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
									markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_verde));
								}
								if(todasCausas.get(i).getStatus().equals("CRITICO")) {
									markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_vermelho));
								}
								mMap.addMarker(markerOptions);
								continue;
							} else
								if(todasCausas.get(i).getCategory().equals("Fornecimento D'Água")) {
									MarkerOptions markerOptions = new MarkerOptions();
									markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
									markerOptions.snippet(todasCausas.get(i).getId()+"");
									if(todasCausas.get(i).getStatus().equals("ATIVO")) {
										markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_cinza));
									}
									if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
										markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_laranja));
									}
									if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
										markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_verde));
									}
									if(todasCausas.get(i).getStatus().equals("CRITICO")) {
										markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_vermelho));
									}
									mMap.addMarker(markerOptions);
									continue;
								} else
									if(todasCausas.get(i).getCategory().equals("Iluminação Pública")) {
										MarkerOptions markerOptions = new MarkerOptions();
										markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
										markerOptions.snippet(todasCausas.get(i).getId()+"");
										if(todasCausas.get(i).getStatus().equals("ATIVO")) {
											markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_cinza));
										}
										if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
											markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_laranja));
										}
										if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
											markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_verde));
										}
										if(todasCausas.get(i).getStatus().equals("CRITICO")) {
											markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_vermelho));
										}
										mMap.addMarker(markerOptions);
										continue;
									} else
										if(todasCausas.get(i).getCategory().equals("Meio Ambiente")) {
											MarkerOptions markerOptions = new MarkerOptions();
											markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
											markerOptions.snippet(todasCausas.get(i).getId()+"");
											if(todasCausas.get(i).getStatus().equals("ATIVO")) {
												markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_cinza));
											}
											if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
												markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_laranja));
											}
											if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
												markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_verde));
											}
											if(todasCausas.get(i).getStatus().equals("CRITICO")) {
												markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_vermelho));
											}
											mMap.addMarker(markerOptions);
											continue;
										} else
											if(todasCausas.get(i).getCategory().equals("Mobilidade Urbana")) {
												MarkerOptions markerOptions = new MarkerOptions();
												markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
												markerOptions.snippet(todasCausas.get(i).getId()+"");
												if(todasCausas.get(i).getStatus().equals("ATIVO")) {
													markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_cinza));
												}
												if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
													markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_laranja));
												}
												if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
													markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_verde));
												}
												if(todasCausas.get(i).getStatus().equals("CRITICO")) {
													markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_vermelho));
												}
												mMap.addMarker(markerOptions);
												continue;
											} else
												if(todasCausas.get(i).getCategory().equals("Poluição Sonora ou do Ar")) {
													MarkerOptions markerOptions = new MarkerOptions();
													markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
													markerOptions.snippet(todasCausas.get(i).getId()+"");
													if(todasCausas.get(i).getStatus().equals("ATIVO")) {
														markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_cinza));
													}
													if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
														markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_laranja));
													}
													if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
														markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_verde));
													}
													if(todasCausas.get(i).getStatus().equals("CRITICO")) {
														markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_vermelho));
													}
													mMap.addMarker(markerOptions);
													continue;
												} else
													if(todasCausas.get(i).getCategory().equals("Saneamento Básico")) {
														MarkerOptions markerOptions = new MarkerOptions();
														markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
														markerOptions.snippet(todasCausas.get(i).getId()+"");
														if(todasCausas.get(i).getStatus().equals("ATIVO")) {
															markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_cinza));
														}
														if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
															markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_laranja));
														}
														if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
															markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_verde));
														}
														if(todasCausas.get(i).getStatus().equals("CRITICO")) {
															markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_vermelho));
														}
														mMap.addMarker(markerOptions);
														continue;
													} else
														if(todasCausas.get(i).getCategory().equals("Saúde e Bem-Estar")) {
															MarkerOptions markerOptions = new MarkerOptions();
															markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
															markerOptions.snippet(todasCausas.get(i).getId()+"");
															if(todasCausas.get(i).getStatus().equals("ATIVO")) {
																markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_cinza));
															}
															if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
																markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_laranja));
															}
															if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
																markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_verde));
															}
															if(todasCausas.get(i).getStatus().equals("CRITICO")) {
																markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_vermelho));
															}
															mMap.addMarker(markerOptions);
															continue;
														} else
															if(todasCausas.get(i).getCategory().equals("Segurança Pública")) {
																MarkerOptions markerOptions = new MarkerOptions();
																markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
																markerOptions.snippet(todasCausas.get(i).getId()+"");
																if(todasCausas.get(i).getStatus().equals("ATIVO")) {
																	markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_cinza));
																}	
																if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
																	markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_laranja));
																}
																if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
																	markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_verde));
																}
																if(todasCausas.get(i).getStatus().equals("CRITICO")) {
																	markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_vermelho));
																}
																mMap.addMarker(markerOptions);
																continue;
															} else
																if(todasCausas.get(i).getCategory().equals("Turismo e Urbanismo")) {
																	MarkerOptions markerOptions = new MarkerOptions();
																	markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
																	markerOptions.snippet(todasCausas.get(i).getId()+"");
																	if(todasCausas.get(i).getStatus().equals("ATIVO")) {
																		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_cinza));
																	}
																	if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
																		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_laranja));
																	}
																	if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
																		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_verde));
																	}
																	if(todasCausas.get(i).getStatus().equals("CRITICO")) {
																		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_vermelho));
																	}
																	mMap.addMarker(markerOptions);
																	continue;
																} else
																	if(todasCausas.get(i).getCategory().equals("Tecnologia")) {
																		MarkerOptions markerOptions = new MarkerOptions();
																		markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
																		markerOptions.snippet(todasCausas.get(i).getId()+"");
																		if(todasCausas.get(i).getStatus().equals("ATIVO")) {
																			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_cinza));
																		}
																		if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
																			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_laranja));
																		}
																		if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
																			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_verde));
																		}
																		if(todasCausas.get(i).getStatus().equals("CRITICO")) {
																			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_vermelho));
																		}
																		mMap.addMarker(markerOptions);
																		continue;
																	}
			}
		}
		// Mode 1 uses the same category and status mapping as mode 0, but a cause is drawn only
		// when its city equals the name cut from the suggestion. The comparison uses equals, so
		// case and accents must match the server's value.
		if(modo==1) {
			// Keeps the text before the first hyphen, less one more character, which is taken to
			// be the space before it. For "Recife - PE" the hyphen is at index 7, so substring(0,
			// 6) gives "Recife". The text must contain a hyphen at index 1 or later.
			String cidade = cidadeEstado.substring(0,cidadeEstado.indexOf("-")-1);	

			//Marcar causas baseado na cidade.
			for (int i = 0; i < todasCausas.size(); i++) {
				// Prints each city comparison to standard output, one line per cause, which helps
				// when checking why a city matched or not.
				System.out.println(cidade +" = "+todasCausas.get(i).getCity());
				// The city test is repeated in every branch, so a cause from another city fails
				// them all and gets no marker.
				if(todasCausas.get(i).getCategory().equals("Cidadania") && todasCausas.get(i).getCity().equals(cidade)) {
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
					markerOptions.snippet(todasCausas.get(i).getId()+"");
					if(todasCausas.get(i).getStatus().equals("ATIVO")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_cinza));
					}
					if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_laranja));
					}
					if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_verde));
					}
					if(todasCausas.get(i).getStatus().equals("CRITICO")) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_vermelho));
					}
					mMap.addMarker(markerOptions);
					continue;
				} else
					if(todasCausas.get(i).getCategory().equals("Cultura") && todasCausas.get(i).getCity().equals(cidade)) {
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
						markerOptions.snippet(todasCausas.get(i).getId()+"");
						if(todasCausas.get(i).getStatus().equals("ATIVO")) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_cinza));
						}
						if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_laranja));
						}
						if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_verde));
						}
						if(todasCausas.get(i).getStatus().equals("CRITICO")) {
							markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_vermelho));
						}
						mMap.addMarker(markerOptions);
						continue;
					} else
						if(todasCausas.get(i).getCategory().equals("Educação") && todasCausas.get(i).getCity().equals(cidade)) {
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
							markerOptions.snippet(todasCausas.get(i).getId()+"");
							if(todasCausas.get(i).getStatus().equals("ATIVO")) {
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_cinza));
							}
							if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_laranja));
							}
							if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_verde));
							}
							if(todasCausas.get(i).getStatus().equals("CRITICO")) {
								markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_vermelho));
							}
							mMap.addMarker(markerOptions);
							continue;
						} else
							if(todasCausas.get(i).getCategory().equals("Esporte e Lazer") && todasCausas.get(i).getCity().equals(cidade)) {
								MarkerOptions markerOptions = new MarkerOptions();
								markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
								markerOptions.snippet(todasCausas.get(i).getId()+"");
								if(todasCausas.get(i).getStatus().equals("ATIVO")) {
									markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_cinza));
								}
								if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
									markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_laranja));
								}
								if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
									markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_verde));
								}
								if(todasCausas.get(i).getStatus().equals("CRITICO")) {
									markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_vermelho));
								}
								mMap.addMarker(markerOptions);
								continue;
							} else
								if(todasCausas.get(i).getCategory().equals("Fornecimento D'Água") && todasCausas.get(i).getCity().equals(cidade)) {
									MarkerOptions markerOptions = new MarkerOptions();
									markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
									markerOptions.snippet(todasCausas.get(i).getId()+"");
									if(todasCausas.get(i).getStatus().equals("ATIVO")) {
										markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_cinza));
									}
									if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
										markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_laranja));
									}
									if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
										markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_verde));
									}
									if(todasCausas.get(i).getStatus().equals("CRITICO")) {
										markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_vermelho));
									}
									mMap.addMarker(markerOptions);
									continue;
								} else
									if(todasCausas.get(i).getCategory().equals("Iluminação Pública") && todasCausas.get(i).getCity().equals(cidade)) {
										MarkerOptions markerOptions = new MarkerOptions();
										markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
										markerOptions.snippet(todasCausas.get(i).getId()+"");
										if(todasCausas.get(i).getStatus().equals("ATIVO")) {
											markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_cinza));
										}
										if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
											markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_laranja));
										}
										if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
											markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_verde));
										}
										if(todasCausas.get(i).getStatus().equals("CRITICO")) {
											markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_vermelho));
										}
										mMap.addMarker(markerOptions);
										continue;
									} else
										if(todasCausas.get(i).getCategory().equals("Meio Ambiente") && todasCausas.get(i).getCity().equals(cidade)) {
											MarkerOptions markerOptions = new MarkerOptions();
											markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
											markerOptions.snippet(todasCausas.get(i).getId()+"");
											if(todasCausas.get(i).getStatus().equals("ATIVO")) {
												markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_cinza));
											}
											if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
												markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_laranja));
											}
											if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
												markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_verde));
											}
											if(todasCausas.get(i).getStatus().equals("CRITICO")) {
												markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_vermelho));
											}
											mMap.addMarker(markerOptions);
											continue;
										} else
											if(todasCausas.get(i).getCategory().equals("Mobilidade Urbana") && todasCausas.get(i).getCity().equals(cidade)) {
												MarkerOptions markerOptions = new MarkerOptions();
												markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
												markerOptions.snippet(todasCausas.get(i).getId()+"");
												if(todasCausas.get(i).getStatus().equals("ATIVO")) {
													markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_cinza));
												}
												if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
													markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_laranja));
												}
												if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
													markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_verde));
												}
												if(todasCausas.get(i).getStatus().equals("CRITICO")) {
													markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_vermelho));
												}
												mMap.addMarker(markerOptions);
												continue;
											} else
												if(todasCausas.get(i).getCategory().equals("Poluição Sonora ou do Ar") && todasCausas.get(i).getCity().equals(cidade)) {
													MarkerOptions markerOptions = new MarkerOptions();
													markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
													markerOptions.snippet(todasCausas.get(i).getId()+"");
													if(todasCausas.get(i).getStatus().equals("ATIVO")) {
														markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_cinza));
													}
													if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
														markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_laranja));
													}
													if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
														markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_verde));
													}
													if(todasCausas.get(i).getStatus().equals("CRITICO")) {
														markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_vermelho));
													}
													mMap.addMarker(markerOptions);
													continue;
												} else
													if(todasCausas.get(i).getCategory().equals("Saneamento Básico") && todasCausas.get(i).getCity().equals(cidade)) {
														MarkerOptions markerOptions = new MarkerOptions();
														markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
														markerOptions.snippet(todasCausas.get(i).getId()+"");
														if(todasCausas.get(i).getStatus().equals("ATIVO")) {
															markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_cinza));
														}
														if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
															markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_laranja));
														}
														if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
															markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_verde));
														}
														if(todasCausas.get(i).getStatus().equals("CRITICO")) {
															markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_vermelho));
														}
														mMap.addMarker(markerOptions);
														continue;
													} else
														if(todasCausas.get(i).getCategory().equals("Saúde e Bem-Estar") && todasCausas.get(i).getCity().equals(cidade)) {
															MarkerOptions markerOptions = new MarkerOptions();
															markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
															markerOptions.snippet(todasCausas.get(i).getId()+"");
															if(todasCausas.get(i).getStatus().equals("ATIVO")) {
																markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_cinza));
															}
															if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
																markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_laranja));
															}
															if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
																markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_verde));
															}
															if(todasCausas.get(i).getStatus().equals("CRITICO")) {
																markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_vermelho));
															}
															mMap.addMarker(markerOptions);
															continue;
														} else
															if(todasCausas.get(i).getCategory().equals("Segurança Pública") && todasCausas.get(i).getCity().equals(cidade)) {
																MarkerOptions markerOptions = new MarkerOptions();
																markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
																markerOptions.snippet(todasCausas.get(i).getId()+"");
																if(todasCausas.get(i).getStatus().equals("ATIVO")) {
																	markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_cinza));
																}	
																if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
																	markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_laranja));
																}
																if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
																	markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_verde));
																}
																if(todasCausas.get(i).getStatus().equals("CRITICO")) {
																	markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_vermelho));
																}
																mMap.addMarker(markerOptions);
																continue;
															} else
																if(todasCausas.get(i).getCategory().equals("Turismo e Urbanismo") && todasCausas.get(i).getCity().equals(cidade)) {
																	MarkerOptions markerOptions = new MarkerOptions();
																	markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
																	markerOptions.snippet(todasCausas.get(i).getId()+"");
																	if(todasCausas.get(i).getStatus().equals("ATIVO")) {
																		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_cinza));
																	}
																	if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
																		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_laranja));
																	}
																	if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
																		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_verde));
																	}
																	if(todasCausas.get(i).getStatus().equals("CRITICO")) {
																		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_vermelho));
																	}
																	mMap.addMarker(markerOptions);
																	continue;
																} else
																	if(todasCausas.get(i).getCategory().equals("Tecnologia") && todasCausas.get(i).getCity().equals(cidade)) {
																		MarkerOptions markerOptions = new MarkerOptions();
																		markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
																		markerOptions.snippet(todasCausas.get(i).getId()+"");
																		if(todasCausas.get(i).getStatus().equals("ATIVO")) {
																			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_cinza));
																		}
																		if(todasCausas.get(i).getStatus().equals("RESOLVIDA")) {
																			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_laranja));
																		}
																		if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")) {
																			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_verde));
																		}
																		if(todasCausas.get(i).getStatus().equals("CRITICO")) {
																			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_vermelho));
																		}
																		// Added on top of a map that the search listener has
																		// just cleared, so after a search only this city's
																		// causes are shown.
																		mMap.addMarker(markerOptions);
																		continue;
																	}
			}
		}
	}
}
