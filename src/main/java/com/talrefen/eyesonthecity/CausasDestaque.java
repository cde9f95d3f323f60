/*
 * Lists the featured causes for the city passed in the "cidade" extra. When that city is the
 * current user's profile city, the cached list is shown first. Otherwise, or when the cache
 * returns null, minhasCausas fetches the list in the background: it shows a progress dialog on the
 * first load, or a spinner in the refresh menu item on later refreshes, and caches the result only
 * for the user's own city. The menu also opens a map of the same causes and starts cause creation,
 * which asks for a photo from the gallery or camera before opening TelaMapaEnviarCausa.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.model.EnderecoPath;
import com.talrefen.model.HashUser;
import com.talrefen.model.PerfilUsuario;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class CausasDestaque extends SherlockActivity {

	ListView lv;
	PerfilUsuario perfilUsuario;
	AdapterCausas adapterCausa;
	DBAdapterCause cache;
	/**
	 * Null when the cache had nothing or a fetch failed; each fetch replaces it with a new list
	 * filled on the background thread.
	 */
	ArrayList<Causa> causeList = null;
	String cidade;
	/**
	 * True until the first successful load creates the adapter; it chooses between the progress
	 * dialog and the menu spinner, and between building a new adapter and updating the existing
	 * one.
	 */
	boolean showDialog;
	
	private static final int SELECT_PICTURE = 1;
	private static final int TAKE_PHOTO = 0;
	
	File dir;
	String timeStamp;
	/**
	 * Static, so the camera file path survives while this activity waits for the camera result.
	 */
	static String path = null;
	Uri fileUri;
	
	int width, heigth;
    
    public static final int MENU_CRIAR_CAUSE = Menu.FIRST;
    public static final int MENU_ATUALIZAR_LISTA = Menu.FIRST + 2;
    public static final int MENU_IR_MAPA = Menu.FIRST + 3;
    
    MenuItem menuUpdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_causas_destaque);
		
		com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_HOME_AS_UP
				| com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_HOME
				| com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_TITLE);

		Bundle bundle = this.getIntent().getExtras();
		cidade = bundle.getString("cidade");
		
		lv = (ListView)findViewById(R.id.lvCausasDestaques);
		
		DBAdapterPerfilUsuario p = new DBAdapterPerfilUsuario(this);
		p.open();
		perfilUsuario = p.getProfileCurrentUser();
		p.close();
		
	    // The comparison ignores case, so "Recife" and "recife" count as the user's own city and
	    // allow the cache.
	    if(!perfilUsuario.getCity().equalsIgnoreCase(cidade)){
	    	showDialog = true;
			minhasCausas();
		}
	    else{
			cache = new DBAdapterCause(this);
			cache.open();
			// A null result is treated as having no cached list and leads to a fetch with the
			// progress dialog.
			causeList = cache.getCauses(Home.DESTAQUES);
			cache.close();
			
	    	if(causeList == null){
	    		showDialog = true;
	    		minhasCausas();
	    	}else{
	    		showDialog = false;
	    		adapterCausa = new AdapterCausas(this, causeList);
	    		lv.setAdapter(adapterCausa);
	    	}
	    }
	}
	public void onBackPressed() {
		super.onBackPressed();

	}

	public void acaoMostrarMapa(){
		Intent intent = new Intent(this, FiltroCausasMapa.class);
		String hash = HashUser.getHash();

		intent.putExtra("tipoTela", "destaque");
		
		// Spaces become %20, for example "Campina Grande" gives "Campina%20Grande", and the token
		// is joined with ';' as in the fetch URL.
		intent.putExtra("link", "causes/causescity_destaques.json?cidade="+cidade.replaceAll(" ", "%20")+";auth_token="+hash);
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_IR_MAPA, 0, "Ver causas no mapa").setIcon(R.drawable.map_cause)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		menu.add(0, MENU_CRIAR_CAUSE, 0, "Criar causa").setIcon(R.drawable.new_cause)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// Keeps the refresh item so the fetch can swap its icon for a progress view.
		menuUpdate = menu.add(0, MENU_ATUALIZAR_LISTA, 0, "Atualizar Lista de Causas").setIcon(R.drawable.reload_cause)
			.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The three custom items run their action and then still fall through to the home check
		// and the superclass call below.
		switch (item.getItemId()) {
		case MENU_CRIAR_CAUSE:
			acaoBotaoCriarCausa();
			break;
			
		case MENU_ATUALIZAR_LISTA:
			minhasCausas();
			break;
			
		case MENU_IR_MAPA:
			acaoMostrarMapa();
			break;
		}
		
		boolean consumed = false;
		
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			consumed = true;
		} 
		else{
			consumed = super.onOptionsItemSelected(item);
		}
		
		return consumed;
	}
	
		/**
		 * Must be called on the UI thread; with showDialog false it needs menuUpdate, which is set
		 * only once onCreateOptionsMenu has run.
		 */
		public void minhasCausas() {
			this.causeList = new ArrayList<Causa>();
			
			(new AsyncTask<String, Integer, Void>() {
				private boolean erro;
				private ProgressDialog progressDialog;
				
		        @Override
		        protected void onPreExecute() {
		        	if(showDialog){
		        		progressDialog = new ProgressDialog(CausasDestaque.this);
		        		progressDialog.setMessage("Aguarde... Obtendo causas em destaque de " + cidade + ".");
		        		progressDialog.show();
		        	}
		        	else{
		        		menuUpdate.setActionView(R.layout.actionbar_refresh_progress);
		        	}
		        }
				
				@Override
		        protected Void doInBackground(String... urls) {
		            try {
		            	String hash = HashUser.getHash();
		            	
		        		RestClient client = new RestClient("https://api.example/causes/causescity_destaques.json?cidade=" + cidade.replaceAll(" ", "%20") + ";auth_token=" + hash);
		        		
		        		try {
							// A failed request marks the error and drops the list, but the code
							// after it still runs; any exception there reaches the outer catch,
							// which sets the same flags.
							client.execute(RequestMethod.GET);
						} catch (Exception e) {
							erro = true;
							causeList = null;
							e.printStackTrace();
						}
		        		
		        		String jsonstring = client.getResponse();
		        		
	    				JsonElement json = (new JsonParser()).parse(jsonstring);
	    				JsonArray array = json.getAsJsonArray();
	    				Iterator<JsonElement> iterator;
	    				

	    				Causa causa;		
	    				
        				JsonElement json2;
	    				for (iterator = array.iterator(); iterator.hasNext();) {
	    					json2 = iterator.next();
	    					// Dates in the JSON must use the pattern yyyy-MM-dd'T'HH:mm:ss, with
	    					// no zone, or parsing throws and the outer catch treats it as a server
	    					// error.
	    					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

	    					causa = gson.fromJson(json2, Causa.class);
	    					causeList.add(causa);		
	    				}
	    				
	    				// Causes are written to the cache only for the user's own city, matching
	    				// onCreate, which reads the cache only in that case.
	    				if(perfilUsuario.getCity().equalsIgnoreCase(cidade)){
	    					cache.open();
	    					cache.insertOrUpdateCauses(causeList, Home.DESTAQUES);
		    				cache.close();
	    				}
	    				
		            } catch (Exception e) {
		            	erro = true;
						causeList = null;
						e.printStackTrace();
		            }
		            return null;
		        }
				
				@Override
		        protected void onPostExecute(Void result) {
		            // The four branches cover each pair of showDialog and erro: the error branches
		            // only close the progress indicator and warn the user.
		            if(showDialog && erro){
		            	progressDialog.cancel();
		            	
			    		 Toast.makeText(CausasDestaque.this, 
			    				 	"Servidor indisponível. Verifique sua conexão de internet e tente novamente.", 
			    				 	Toast.LENGTH_LONG).show();
		            }
		            else if(!showDialog && erro){
		            	menuUpdate.setActionView(null);
		            	
			    		 Toast.makeText(CausasDestaque.this, 
			    				 	"Servidor indisponível. Verifique sua conexão de internet e tente novamente.", 
			    				 	Toast.LENGTH_LONG).show();
		            }
		            else if(showDialog && !erro){
		            	progressDialog.cancel();
		            	
	            		// After the first successful load, later refreshes update the existing
	            		// adapter in place.
	            		showDialog = false;
		            	
			    		adapterCausa = new AdapterCausas(CausasDestaque.this, causeList);
			    		lv.setAdapter(adapterCausa);
		            }
		            else if(!showDialog && !erro){
		            	menuUpdate.setActionView(null);
		            	
	            		try{
	            			// An exception while updating the list is printed and does not end the
	            			// activity.
	            			adapterCausa.updateList(causeList);
	            		}catch(Exception e){
	            			e.printStackTrace();
	            		}
		            }
				}
		    }).execute();			 
		}
		
		private void acaoBotaoCriarCausa() {
			
			AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
			// The indexes 0, 1 and 2 of these options match the switch cases below.
			String[] lista = new String[] { "Não", "Galeria", "Câmera" };
			mensagem.setTitle("Sua causa possui foto?");
			
			mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					Intent trocatela;
					
					switch (item) {
					case 0:
						// Clears any photo path left in EnderecoPath by an earlier choice.
						EnderecoPath.setPath(null);
						
						trocatela = new Intent(CausasDestaque.this, TelaMapaEnviarCausa.class);
						startActivity(trocatela);
						
						break;

					case 1:
						try {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);

							startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;

					case 2:
						try {
				            // The folder sits under the public Pictures directory and is created
				            // on first use; the result of mkdirs is not checked.
				            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DeOlhoNaCidade");
				            if (!dir.exists()) {
				            	dir.mkdirs();
				            }
				            else{
				            	Log.e("Diretorio", "Ja criado");
				            }
				            
				            // The yyyyMMdd_HHmmss pattern gives one file name per second.
				            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				            
				            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);	
				            
				            path =  dir.getPath() + "/" + timeStamp + ".jpg";					

				            EnderecoPath.setPath(path);
				            
				            fileUri = Uri.fromFile(new File(path));
				            // With EXTRA_OUTPUT the camera writes the full image to this file, so
				            // the result handler needs no data from the returned intent.
				            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					        
					        startActivityForResult(intentCamera, TAKE_PHOTO);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 7:
						CausasDestaque.this.finish();
						break;
					}
				}
			});
			
			mensagem.show();			
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Intent trocatela;

			// For the camera, the path was stored before launch, so RESULT_OK only needs to open
			// the next screen; a cancelled capture does nothing.
			if (requestCode == TAKE_PHOTO) {
				if (resultCode == Activity.RESULT_OK) {
					try {
						 trocatela = new Intent(CausasDestaque.this, TelaMapaEnviarCausa.class);
						       
					     startActivity(trocatela);
					   	
					} 
					catch (Exception e) {
						Log.w("Exception", e.getStackTrace().toString());
					}
				}
			}
			else if (requestCode == SELECT_PICTURE) {
				if(resultCode == Activity.RESULT_OK){
		            Uri selectedImageUri = data.getData();
					// The gallery returns a content Uri, which getPath turns into a file path, or
					// null when none is available.
					EnderecoPath.setPath(getPath(selectedImageUri));
					trocatela = new Intent(CausasDestaque.this, TelaMapaEnviarCausa.class);
				       
				    startActivity(trocatela);
				}
			}
		}
		
		/**
		 * Returns true only for MEDIA_MOUNTED; a read-only mount returns false.
		 */
		public boolean isExternalStorageWritable() {
		    String state = Environment.getExternalStorageState();
		    if (Environment.MEDIA_MOUNTED.equals(state)) {
		        return true;
		    }
		    return false;
		}
		/**
		 * Reads the MediaStore DATA column for the Uri: no cursor, no first row or a missing
		 * column (index -1) each give null.
		 */
		public String getPath(Uri uri) {
		    String[] projection = { MediaStore.Images.Media.DATA };
		    
		    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		    // a provider may give no cursor, no row or no file path column: there is then no path
		    if (cursor == null)
		    	return null;
		    
		    boolean found = cursor.moveToFirst();
		    
		    int column_index = cursor.getColumnIndex(projection[0]);
		    
		    String caminho = found && column_index >= 0 ? cursor.getString(column_index) : null;
		    
		    cursor.close();
		    
		    return caminho;
		}
}
