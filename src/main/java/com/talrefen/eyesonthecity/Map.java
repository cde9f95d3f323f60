/*
 * Shows one reported location on a Google map, with a category icon and a title and snippet
 * window. onCreate reads the category, subcategory and coordinates from the launching Intent's
 * extras into fields. It then gets the map from the layout's fragment once and has setUpMap place
 * a single marker. setUpMap picks the marker's icon by exact match on the category text, opens its
 * info window and animates the camera to zoom 14 on that point. The options menu has one item that
 * switches between normal and hybrid map types, and the home-as-up icon closes the activity. The
 * extras must be stored before setUpMapIfNeeded runs, because setUpMap reads those fields.
 */
package com.talrefen.eyesonthecity;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrefen.dao.DBAdapterCause;

public class Map extends SherlockFragmentActivity{
    /**
     * Null until setUpMapIfNeeded gets a map from the fragment; every later map call goes through
     * this reference.
     */
    private GoogleMap mMap;
    /**
     * Records the type last set on the map, starting at normal, which is the map's default;
     * onOptionsItemSelected reads it to decide which way to switch.
     */
    int mapType = GoogleMap.MAP_TYPE_NORMAL;
    DBAdapterCause cache;
    /**
     * Boxed values unboxed from getDoubleExtra, so neither is ever null here; setUpMap builds the
     * marker position from them.
     */
    Double latitude, longitude;
    LatLng ponto;
    String subCategoria;
    /**
     * Compared against fixed category names in setUpMap to choose the marker icon; it also becomes
     * the marker title.
     */
    String categoria;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.map);
         
         Intent i = getIntent();
         subCategoria = i.getStringExtra("subCategoria");
         categoria = i.getStringExtra("categoria");
         // getDoubleExtra returns the default 0 when the key is absent or holds a value of another
         // type, so missing coordinates place the marker at latitude 0, longitude 0.
         latitude = i.getDoubleExtra("latitude", 0);
         longitude = i.getDoubleExtra("longitude", 0);
         // All four values are set at this point, before the map setup call below reads them.
         ponto = new LatLng(latitude, longitude);
        
         //Mapa
         setUpMapIfNeeded();
         
         final ActionBar ab = getSupportActionBar();
         // The flags are OR-ed into one mask; DISPLAY_HOME_AS_UP makes a tap on the home icon
         // arrive in onOptionsItemSelected as android.R.id.home.
         ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

         
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// Group 0, item id 0, order 0; the id 0 is what onOptionsItemSelected tests. The title
    	// offers satellite mode because the map starts in normal mode.
    	menu.add(0,0,0, "Modo satélite");
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) throws SQLiteException {
    	// Menu item id 0 is the map-type toggle added in onCreateOptionsMenu.
    	if(item.getItemId() == 0){
    		// mapType and the item title are kept in step with the type set on the map. Any
    		// other mapType value leaves the map unchanged.
    		if(mapType == GoogleMap.MAP_TYPE_NORMAL){
    			mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    			mapType= GoogleMap.MAP_TYPE_HYBRID;
    			item.setTitle("Modo mapa");
    		}
    		else if(mapType == GoogleMap.MAP_TYPE_HYBRID){
    			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    			mapType= GoogleMap.MAP_TYPE_NORMAL;
    			item.setTitle("Modo satélite");
    		}
    	}
    	// The up arrow from the action bar closes this activity and returns to the screen that
    	// started it.
    	if (item.getItemId() == android.R.id.home) {
    		finish();
		}
    	// Reports every selection as handled, including ids neither branch matched.
    	return true;
	}
    
    /**
     * Gets the map from the fragment with id map in the layout, cast to SupportMapFragment, and
     * runs setUpMap only when a map was returned. The null check on mMap keeps a second call from
     * adding another marker.
     */
    private void setUpMapIfNeeded() {
        // Verifica se a aplicação já instaciou o mapa para evitar instanciar novamente caso não seja necessário. Evita null pointer caso o serviço de mapa nao esteja disponível
        if (mMap == null) {
            // Tente obter o mapa
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            // Verifica se conseguiu obter o mapa
            if (mMap != null) 
            	setUpMap();
        }
    }
    
    /**
     * Walks a chain of equals tests on categoria, and each branch differs only in its drawable.
     * The match is exact, so case and accents must agree. A category that matches no branch adds
     * no marker and leaves the camera where it was. Example: "Cultura" adds a marker with
     * pin_culture_cinza at the given point titled "Cultura", shows its info window and zooms to
     * 14.
     */
    private void setUpMap() {
    	// categoria.equals is called on the field, so the test depends on the "categoria" extra
    	// being present.
    	if(categoria.equals("Cidadania")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_citizen_cinza))).showInfoWindow();
	    	
	    	// Zoom 14 is shown at street level. The camera animates to the marker rather than
	    	// jumping.
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Cultura")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_culture_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Educação")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_education_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Esporte e Lazer")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sport_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Fornecimento D'Água")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_water_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Iluminação Pública")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_energy_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Meio Ambiente")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_environment_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Mobilidade Urbana")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_mobility_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Poluição Sonora ou do Ar")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_pollution_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Saneamento Básico")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sanitary_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Saúde e Bem-Estar")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Segurança Pública")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_security_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Saúde")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_health_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Turismo e Urbanismo")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_tourism_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    	else if(categoria.equals("Tecnologia")){
	        // Adiciona uma marcação em uma posição específica
	    	mMap.addMarker(new MarkerOptions()
	    		.position(new LatLng(latitude,longitude))
	    		.title(categoria)
	    		.snippet(subCategoria)
	    		.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_technology_cinza))).showInfoWindow();
	    	
	    	mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
    	}
    }
}
