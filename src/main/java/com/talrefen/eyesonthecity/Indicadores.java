/*
 * Shows a map that centres once on the user's first location fix, then fetches all causes from the
 * web service and places one coloured marker per cause according to its category. The fetch runs
 * in a background task: the worker thread downloads the JSON and tratarCausas parses it into
 * todasCausas, then on the UI thread marcarCausas turns that list into markers. onCreate also
 * fills a city autocomplete field from TodasCidades. Pressing home returns to CausasMapa, clearing
 * any activities above it.
 */
package com.talrefen.eyesonthecity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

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
import com.talrefen.model.HashUser;
import com.talrefen.utils.LocationResourcesWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The marker, info window and list item handlers do nothing of their own; onMarkerClick returns
 * false, so the map keeps its default click behaviour.
 */
public class Indicadores extends SherlockFragmentActivity implements
GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener,
AdapterView.OnItemClickListener{
	
	/**
	 * True until the first location update centres the map, so later updates leave the camera
	 * wherever the user moved it.
	 */
	boolean centralizarNaLocalizacao;
	private GoogleMap mMap;
	
	Spinner denuncias;
	Button btDenuciar;
	int mapType = GoogleMap.MAP_TYPE_NORMAL;
	
	EditText etDescricao;
	AutoCompleteTextView editCity;
	
	/**
	 * Null until a fetch response is parsed; filled on the worker thread and read in
	 * onPostExecute, which AsyncTask runs only after doInBackground has finished.
	 */
	List<Causa> todasCausas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indicadores);
		
		// Keeps the soft keyboard closed when the screen opens, even though the layout has text
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					
		// The map fragment comes from the layout, so setContentView must run first.
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		
		mMap = fm.getMap();
		// Turning on the my-location layer is what produces the location callbacks handled below.
		mMap.setMyLocationEnabled(true);
		
		mMap.setOnMarkerClickListener(this);
		
		centralizarNaLocalizacao = true;

		mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {
			    // Center the map once the location is known
			    if (centralizarNaLocalizacao) {
			        centralizarMapa(location.getLatitude(), location.getLongitude());
			        // Cleared right after the first centring, so each later fix is ignored.
			        centralizarNaLocalizacao = false;
			    }
			}
		});
		
		// The fetch starts before the text fields are looked up; its markers are added later on
		// the UI thread.
		minhasCausas();
		
		etDescricao = (EditText)findViewById(R.id.etDescricao);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE);
		
		editCity = (AutoCompleteTextView)findViewById(R.id.editCity);
		TodasCidades tc = new TodasCidades();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, tc.retornarCidades());
		editCity.setAdapter(adapter);
	}
	
	public void centralizarMapa(double lati, double longi){
		LatLng latitLongi = new LatLng(lati,longi);
		// Animates to the point at zoom level 14.
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latitLongi, 14));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) throws SQLiteException {
		// Every item returns true, but only home does anything: CLEAR_TOP reuses an existing
		// CausasMapa and removes activities above it, and finish closes this one.
		if(item.getItemId() == android.R.id.home){
			Intent causas = new Intent(this, CausasMapa.class);
			causas.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(causas);
			finish();
		}
		
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		

	}
	
	public void minhasCausas(){
		// The String result is always null; onPostExecute ignores it and reads todasCausas
		// instead.
		AsyncTask<String, Void, String> buscarCausas = new AsyncTask<String, Void, String>(){
			
			private ProgressDialog progressDialog;
			String causas;
			
			protected void onPreExecute(){
				super.onPreExecute();
				// The dialog is cancelled in onPostExecute, which also runs after a failed request
				// because doInBackground catches every exception.
				progressDialog = new ProgressDialog(Indicadores.this);
		    	progressDialog.setMessage("Aguarde...Obtendo causas da sua cidade.");
		    	progressDialog.show();
			}
			
			@Override
			protected String doInBackground(String... arg0) {
				try{
					String hash = HashUser.getHash();
					causas = LocationResourcesWS.receberDados("/causes.json", hash);
					// Parsing happens here, on the worker thread, so the JSON work stays off the
					// UI thread.
					tratarCausas(causas);
				}catch(Exception e){
					e.printStackTrace();
				}
				return null;
			}
			
			@Override	
			protected void onPostExecute(String  result) {
				super.onPostExecute(result);
				// Markers are added before the dialog closes.
				marcarCausas();
				progressDialog.cancel();
			}
		};
		buscarCausas.execute();
	}

	/**
	 * Expects a JSON array of cause objects. With null input todasCausas is left as it was, null
	 * on the first fetch. If an element is not an object, parsing stops there and the causes read
	 * before it are kept; for example "[{...},5]" yields one cause.
	 */
	public void tratarCausas(String causas){
		if(causas!=null){
			// A new list on each call, so a repeated fetch replaces the old causes instead of
			// adding to them.
			todasCausas = new ArrayList<Causa>();
			try {
				JSONArray jsons = new JSONArray(causas);
				
				for (int i=0 ; jsons.length() > i ; i++ ) {
					JSONObject json = jsons.getJSONObject(i);
					// Each missing field falls back to a default: id 0, category empty, coordinates
					// 0.0. A cause with incomplete fields is still added.
					int id = 0;
					try{
						id = json.getInt("id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String category = "";
					try{
						category = json.getString("category");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					Double latitude = 0.0;
					Double longitude = 0.0;
					try{
						latitude = json.getDouble("latitude");
					}catch(JSONException e){
						e.printStackTrace();
					}
					
					try {
						longitude = json.getDouble("longitude");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Only the id, category and coordinates are set; the other fields of Causa
					// stay at their defaults.
					Causa causa = new Causa();
					causa.setId(id);
					causa.setCategory(category);
					causa.setLatitude(latitude);
					causa.setLongitude(longitude);
					todasCausas.add(causa);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each category string must match exactly, including case and accents; a cause whose category
	 * matches none, including the empty default, gets no marker. A cause with missing coordinates
	 * is drawn at latitude 0, longitude 0.
	 */
	public void marcarCausas(){
		// No causes were loaded (e.g. the request failed)
		if(todasCausas == null){
			return;
		}
		for(int i = 0;i < todasCausas.size();i++){
			// getCategory cannot be null here, because tratarCausas either stores the parsed
			// string or keeps its empty default.
			if(todasCausas.get(i).getCategory().equals("Cidadania")){
		    	// The snippet holds the cause id as text, for example "42".
		    	mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
		  }else if(todasCausas.get(i).getCategory().equals("Cultura")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		  }else if(todasCausas.get(i).getCategory().equals("Educação")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
		  }else if(todasCausas.get(i).getCategory().equals("Esporte e Lazer")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN)));
		  }else if(todasCausas.get(i).getCategory().equals("Fornecimento D'Água")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Iluminação Pública")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Meio Ambiente")){
			  // No icon is set, so this category gets the map's default marker.
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+""));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Mobilidade Urbana")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Poluição Sonora ou do Ar")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE)));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Saneamento Básico")){
			  // Saneamento Básico and Saúde e Bem-Estar share the violet hue.
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Saúde e Bem-Estar")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Segurança Pública")){
			  // Segurança Pública, Tecnologia and Turismo e Urbanismo all share the yellow hue.
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Tecnologia")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
			  
		  }else if(todasCausas.get(i).getCategory().equals("Turismo e Urbanismo")){
			  mMap.addMarker(new MarkerOptions()
		         .position(new LatLng(todasCausas.get(i).getLatitude(), todasCausas.get(i).getLongitude()))
		         .snippet(todasCausas.get(i).getId()+"")
		         .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)));
			  
		  }
		}
	}
	
}
