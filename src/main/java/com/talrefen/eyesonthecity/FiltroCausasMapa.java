/*
 * Shows civic causes as pins on a Google Map, coloured by category and status, inside an
 * action-bar activity. onCreate sets the title from the "tipoTela" extra, gets the map, reads the
 * "link" extra and calls minhasCausas. minhasCausas fetches a JSON array on a background AsyncTask
 * and turns each element into a Causa with Gson. Back on the UI thread, onPostExecute either calls
 * marcarCausas to add markers and centre the camera, or shows a connection-failure toast. Each
 * marker stores its cause id in the snippet, and tapping a marker opens BalaoSelecionado with that
 * id.
 */
package com.talrefen.eyesonthecity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the map's marker and info-window callbacks and the adapter-view item callback, so the
 * activity itself can be passed wherever one of those listeners is needed.
 */
public class FiltroCausasMapa extends SherlockFragmentActivity implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Taken from the SupportMapFragment in onCreate. marcarCausas adds markers to it and moves its
	 * camera, so it must be set before the background load completes.
	 */
	private GoogleMap mMap;
	int mapType = GoogleMap.MAP_TYPE_NORMAL;
	String link; 
	ArrayAdapter<String> adapter;
	String titulo, descricaoCausa; 
	LatLng ponto;
	boolean centralizarNaLocalizacao;
	/**
	 * Filled by the background task and read on the UI thread in marcarCausas. minhasCausas
	 * replaces it with a fresh list on each call. The task sets it to null when loading fails, and
	 * in that case erro keeps marcarCausas from running.
	 */
	List<Causa> todasCausas;
	Handler handler;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.handler = new Handler();
		setContentView(R.layout.activity_causas_mapa);
     
		ActionBar ab = getSupportActionBar(); 
		
		// The starting intent must carry extras with a "tipoTela" string, because both are
		// dereferenced directly. A value other than the four handled here leaves the title
		// unchanged. Each title is wrapped in a font tag so Html.fromHtml renders it in white.
		String tipoTela = getIntent().getExtras().getString("tipoTela");
		if(tipoTela.equals("minhasCausas")){
			getSupportActionBar().setTitle( Html.fromHtml("<font color='#ffffff'>Minhas Causas</font>"));	
		}else if(tipoTela.equals("resolvidas")){
			getSupportActionBar().setTitle( Html.fromHtml("<font color='#ffffff'>Causas Resolvidas</font>"));	
		}else if(tipoTela.equals("ultimas")){
			getSupportActionBar().setTitle( Html.fromHtml("<font color='#ffffff'>Últimas Causas</font>"));	
		}else if(tipoTela.equals("destaque")){
			getSupportActionBar().setTitle( Html.fromHtml("<font color='#ffffff'>Causas em Destaque</font>"));	
		}
		
		// Shows the home icon as an up button, which onOptionsItemSelected handles by finishing
		// the activity.
		ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
	      		   | ActionBar.DISPLAY_SHOW_HOME
	      		   | ActionBar.DISPLAY_SHOW_TITLE);
		
	     // Getting reference to the SupportMapFragment of the layout
        SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Getting GoogleMap object from the fragment
        mMap = fm.getMap();
        // Turns on the device's own location layer, shown alongside the cause markers.
        mMap.setMyLocationEnabled(true);
        
        // Only the marker-click listener is registered here, so each marker tap reaches
        // onMarkerClick.
        mMap.setOnMarkerClickListener(this);
        
    	//verificar de onde esta vindo o mapa;
        link = getIntent().getExtras().getString("link");
    	
        // The "link" extra must be read first, because the background task builds its request URL
        // from it. mMap must also already be set, because the task's completion adds markers to
        // it.
        minhasCausas();
        
	}
	

	/**
	 * Returns true for the home/up item after closing the activity, so the press counts as
	 * handled. Any other item goes to the superclass.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resp; 

        if (item.getItemId() == android.R.id.home) {
        	resp = true; 
            finish();
        } else {
        	resp = super.onOptionsItemSelected(item);
        }	
       
    	return resp; 
    }
	
	/**
	 * Starts an asynchronous load of the causes for the current link and returns at once. The
	 * markers appear later, when the task finishes on the UI thread.
	 */
	public void minhasCausas(){
		// A new list is made before the task starts, so the background loop begins appending to an
		// empty list rather than to results from an earlier load.
		todasCausas = new ArrayList<Causa>();
		
		new AsyncTask<String, Integer, Void>() {
			// Set by doInBackground on any exception. onPostExecute checks it to choose between
			// drawing markers and showing the error toast.
			private boolean erro; 
			private ProgressDialog progressDialog;
			
			// Runs on the UI thread before the request and shows a progress dialog, which
			// onPostExecute cancels on both success and failure.
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(FiltroCausasMapa.this);
				progressDialog.setMessage("Aguarde... Obtendo suas causas.");
				progressDialog.show();
			}

			// Runs on a worker thread. It builds the request, performs a GET, parses the reply as
			// a JSON array and appends one Causa per element to todasCausas. Any exception,
			// including a reply that is not a JSON array, is caught by the outer catch, which sets
			// erro and nulls the list.
			@Override
			protected Void doInBackground(String... urls) {
				try {
					
					RestClient client;
					
					// Only the "causes/home.json" path sends an auth_token parameter, taken from
					// HashUser.getHash(). Other links are requested without adding a parameter.
					if(link.equals("causes/home.json")){
						client = new RestClient("https://causas.example/"+link);
						
						String authToken = HashUser.getHash();
						
						client.addParam("auth_token", authToken);

					} else {
						client = new RestClient("https://causas.example/"+link);
					}
				
					try {
						client.execute(RequestMethod.GET);
				}catch(Exception e){
					erro = true;
					todasCausas = null;
					e.printStackTrace();
				}
				
				// The body text read here is parsed in one piece by JsonParser below.
				String jsonstring = client.getResponse();
				
				// The reply must be a top-level JSON array. For example, a reply holding two cause
				// objects yields two Causa entries, in the order the server sent them.
				JsonElement json = new JsonParser().parse(jsonstring);
			    JsonArray array = json.getAsJsonArray();

			    Iterator<JsonElement> iterator = array.iterator();
			    
			    while (iterator.hasNext()) {
			    	JsonElement causaJson = iterator.next();
			    	// Dates in the payload are parsed as year-month-day, a literal T, then hours,
			    	// minutes and seconds, with no time-zone part. A date in another form makes
			    	// fromJson throw, which fails the whole load.
			    	Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
					Causa causa = gson.fromJson(causaJson, Causa.class); 
					todasCausas.add(causa);
				}
				
				
				
				}catch(Exception e){
					// Reached on any network or parse failure. erro makes onPostExecute skip
					// marcarCausas and show the toast instead.
					erro = true;
					todasCausas = null;
					e.printStackTrace();
				}
				return null;
			}

			// Runs on the UI thread after doInBackground returns, which is where map markers can
			// be added.
			@Override
			protected void onPostExecute(Void result) {
				if(!erro){
					marcarCausas();
				}else{
					
					Toast.makeText(FiltroCausasMapa.this, "Servidor indisponível. Verifique sua conexão de internet e tente novamente.", Toast.LENGTH_LONG).show();
				}
				// The dialog is cancelled after the markers or the toast, so it stays up until the
				// result has been handled.
				progressDialog.cancel();
				
			}
		}.execute();

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * Opens the detail screen for the cause whose id marcarCausas stored as this marker's snippet.
	 */
	public void onInfoWindowClick(Marker marker) {
		
		Intent intent = new Intent(this, BalaoSelecionado.class);
		intent.putExtra("idCausa", marker.getSnippet());
		startActivity(intent);
        
    }
	

	/**
	 * Same hand-off as onInfoWindowClick. The snippet string, such as "42" for a cause with id 42,
	 * is sent as the "idCausa" extra.
	 */
	public boolean onMarkerClick(Marker marker) {
		Intent intent = new Intent(this, BalaoSelecionado.class);
		intent.putExtra("idCausa", marker.getSnippet());
		startActivity(intent);
		// Returning false lets the map also apply its default marker-click behaviour while the new
		// activity starts.
		return false;
	}
	
	/**
	 * Adds one marker per cause whose category exactly equals one of fourteen names, then centres
	 * the camera. The category picks the pin family and the status picks its colour variant. A
	 * cause with any other category gets no marker. Must run on the UI thread with a non-null
	 * todasCausas.
	 */
	public void marcarCausas(){
		for (int i = 0; i < todasCausas.size(); i++) {
			// Each category branch repeats the same steps: position from latitude and longitude,
			// snippet from the id, icon from the status, then addMarker.
			if(todasCausas.get(i).getCategory().equals("Cidadania")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				// The id is turned into a string with "" + id so onMarkerClick can read it back
				// from the marker.
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				// The four status checks are separate ifs, but their values differ, so at most one
				// matches. For example, status "CRITICO" selects the vermelho variant. A status
				// outside the four sets no icon, so the map draws its default marker.
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_cinza));
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_vermelho));	
				}
				
				
				// Called only inside a matched category branch, so every marker placed here
				// carries a snippet holding a cause id.
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Cultura")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_cinza));
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Educação")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_cinza));
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Esporte e Lazer")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Fornecimento D'Água")){
				// The category must match exactly, apostrophe and accent included, for this water
				// pin family to be chosen.
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Iluminação Pública")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Meio Ambiente")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_cinza));		
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_vermelho));	
				}
				
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Mobilidade Urbana")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Poluição Sonora ou do Ar")){
				// Matching uses String.equals, so it is case- and accent-sensitive. A category
				// sent without accents or in different case falls through every branch and is not
				// drawn.
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_laranja));		
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_vermelho));	
				}
				
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Saneamento Básico")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Saúde e Bem-Estar")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Segurança Pública")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_vermelho));	
				}
				
				
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Turismo e Urbanismo")){
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_cinza));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_vermelho));	
				}
				// Every branch ends with one addMarker call, so a cause yields at most one marker.
				mMap.addMarker(markerOptions);
			}else if(todasCausas.get(i).getCategory().equals("Tecnologia")){
				// Tecnologia is the last branch. A category matching none of the fourteen ends the
				// iteration without adding anything.
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()));
				markerOptions.snippet(""+todasCausas.get(i).getId());
				
				if(todasCausas.get(i).getStatus().equals("ATIVO")){	
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_cinza));
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_laranja));	
				}
				if(todasCausas.get(i).getStatus().equals("RESOLVIDA E CONFIRMADA")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_verde));	
				}
				if(todasCausas.get(i).getStatus().equals("CRITICO")){
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_vermelho));	
				}
				
				mMap.addMarker(markerOptions);
			}
		}
		// centre on the first cause, if there is any
		if(!todasCausas.isEmpty()){
			// Zoom level 13 is applied to the first cause in the list, even when its category
			// matched no branch and it has no marker. animateCamera moves there smoothly instead
			// of jumping.
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(todasCausas.get(0).getLatitude(), todasCausas.get(0).getLongitude()), 13));
		}
		
	}

}
