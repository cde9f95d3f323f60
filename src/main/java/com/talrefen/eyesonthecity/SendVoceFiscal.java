/*
 * Submits an election-monitoring report as a cause, with poll details typed into form fields
 * instead of a free description. onCreate reads the category, subcategory, coordinates, "City -
 * ST" text, street and neighbourhood from the intent, and prepares any photo named by EnderecoPath
 * through ajustaFoto, which rewrites the file and keeps the reduced bitmap in fotoParaCache. The
 * send button requires state, city, electoral zone and section, packs all six fields into one
 * description string and sends it through ThreadSend with fixed category and subcategory ids and
 * no street address. Up and Back return to TelaEscolhaCategoria carrying the location extras.
 */
package com.talrefen.eyesonthecity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.model.Marker;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.model.EnderecoPath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class SendVoceFiscal extends SherlockFragmentActivity{
	private Button btSend;
	Causa causa;
	
	EditText editDescription;
	/**
	 * The six form fields; the send handler requires estado, cidade, zonaEleitoral and
	 * secaoEleitoral, while localVotacao and email may stay empty.
	 */
	EditText estado;
	EditText cidade;
	EditText localVotacao;
	EditText secaoEleitoral;
	EditText zonaEleitoral;
	EditText email;
	

	LocationManager locationManager;
	private String categoria;
	private String subCategoria;
	private List<String> categorias;
		
	
	String cidadeCausa;
	Marker marker;
	Location location;
	String cidadeEstado;
	
	
	/**
	 * Read from the intent, but the send handler uses the fixed id 22 in its place.
	 */
	int idSubCategoria;
	
	
	String rua;
	String bairro;
	  
	
	ImageView fotoCausa;
	String path;
	Bitmap fotoParaCache=null;
	
	DBAdapterCause cacheCausas;
	
	AlertDialog alerta;
	
	private CheckBox cbAnonymous;
	// Constantes
	final int NO_GPS = 0;
	final int GPS_OFF = 1;
	final int GPS_ON = 2;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_voce_fiscal);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		handler = new Handler();
		
	
		// getExtras() is dereferenced directly, so the launching intent must carry a Bundle;
		// categoria and subCategoria are only passed on as text here.
		categoria = getIntent().getExtras().getString("categoria");
		subCategoria  = getIntent().getExtras().getString("subCategoria");
		idSubCategoria = getIntent().getExtras().getInt("idSubCategoria");

		latitude = getIntent().getExtras().getDouble("latitude");
		longitude = getIntent().getExtras().getDouble("longitude");

		cidadeEstado = getIntent().getExtras().getString("cidadeEstado");

		rua = getIntent().getExtras().getString("rua");
		bairro = getIntent().getExtras().getString("bairro");

		fotoCausa = (ImageView) this.findViewById(R.id.fotoCausa);
		estado = (EditText)findViewById(R.id.estado);
		cidade = (EditText)findViewById(R.id.cidade);
		zonaEleitoral =(EditText)findViewById(R.id.zonaEleitoral );
		localVotacao =(EditText)findViewById(R.id.localVotacao );
		secaoEleitoral =(EditText)findViewById(R.id.secaoEleitoral );
		email = (EditText)findViewById(R.id.email);

		// The photo path comes from the static EnderecoPath holder; ajustaFoto must run before the
		// preview is set because it fills fotoParaCache.
		path = EnderecoPath.getPath();
		if (path!=null){//se houver foto(s) associada(s)
			Uri fileUri = Uri.fromFile(new File(path));    
			ajustaFoto(fileUri,path);
			fotoCausa.setImageBitmap(fotoParaCache);
		}
		else {
			fotoCausa.setImageResource(R.drawable.without_photo);
		}


		btSend = (Button) findViewById(R.id.enviar);
		btSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The check compares with the empty string exactly, so a field holding only spaces
				// counts as filled.
				if((estado.getText().toString().equals("")) ||
				(cidade.getText().toString().equals(""))||
				(zonaEleitoral.getText().toString().equals(""))||
				(secaoEleitoral.getText().toString().equals(""))){
					Toast.makeText(SendVoceFiscal.this, "Os campos estado, cidade, zona eleitoral e seção eleitoral são obrigatórios.",Toast.LENGTH_LONG).show();			
				}else{
					try {
						InputMethodManager inputManager = (InputMethodManager) SendVoceFiscal.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
						// Any exception in this block skips the send: the user is told, and the screen stays.
						View focus = SendVoceFiscal.this.getCurrentFocus();
						if (focus != null)
							inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 
								InputMethodManager.HIDE_NOT_ALWAYS);
						CauseToSend cts = new CauseToSend(); 							
						
						// Pairs are written as key= value inside braces, such as {estado=
						// PE,cidade= Recife,...}; values go in as typed, with no quoting or
						// escaping.
						String description="{estado= "+ estado.getText().toString()+
								",cidade= "+cidade.getText().toString()+
								",zonaEleitoral= "+zonaEleitoral.getText().toString()+
								",localVotacao= "+localVotacao.getText().toString()+
								",secaoEleitoral= "+secaoEleitoral.getText().toString()+
								",email= "+email.getText().toString()+"}"; 						
						
						Log.e("erro", description);
						cts.setDescription(description.toString());
						
										
						cts.setTitle(subCategoria);
						// Fixed ids for this report type, chosen without reference to the
						// categoria or idSubCategoria extras; the category and subcategory names
						// still come from the extras.
						cts.setCategory_id(1);
						cts.setSub_category_id(22);
						// Placeholder text instead of street and neighbourhood; the coordinates
						// are still sent.
						cts.setEndereco("sem endereço");
						cts.setLatitude(latitude);
						cts.setLongitude(longitude);
						cts.setCategory(categoria);
						cts.setSub_category(subCategoria);
						
						// Expects "City - ST". For "Recife - PE" the city is "Recife" and the
						// state " PE", leading space kept. With no dash, substring throws, nothing
						// is sent and the user is told.
						String cidadeCausa = cidadeEstado.substring(0, cidadeEstado.indexOf("-")-1);
						String estadoCausa = cidadeEstado.substring(cidadeEstado.indexOf("-")+1, cidadeEstado.length());
						cts.setCidade(cidadeCausa);
						cts.setState(estadoCausa);
						
						if(path!=null){
							cts.setImage_cause(fotoParaCache);
						}else{
							cts.setImage_cause(null);
						}
						
						
						// finish below runs as soon as execute returns, without waiting for
						// ThreadSend's outcome.
						new ThreadSend(SendVoceFiscal.this,cts).execute(new JSONObject());	
		
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(SendVoceFiscal.this, "Falha no envio da sua causa. Tente novamente!", Toast.LENGTH_LONG).show();
						return;
					}
				
				// Reached only after validation passes and the send has started.
				SendVoceFiscal.this.finish();
				}
			}
		});	

	}//fim onCreate
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   // Up returns to category choice, closing activities above an existing TelaEscolhaCategoria
	   // in the task; any other item is ignored yet reported as handled.
	   switch (item.getItemId()) {
	      case android.R.id.home:
	    	  
	    	   Intent i = new Intent(SendVoceFiscal.this, TelaEscolhaCategoria.class);	
	    	   i.putExtra("latitude", latitude);
	    	   i.putExtra("longitude", longitude);
	    	   i.putExtra("cidadeEstado", cidadeEstado);
	    	   i.putExtra("rua", rua);
	    	   i.putExtra("bairro", bairro);
	    	   
	    	   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  
	    	     Intent.FLAG_ACTIVITY_NEW_TASK);
	    	    
	    	   startActivity(i);  //go back to your data activity
	    	   SendVoceFiscal.this.finish(); //closing the current activity
	
	     
	      
	      
	   }
	   return true;
	}
	
	@Override
	public void onBackPressed() {
		
		// Same extras as the Up path without flags; super then finishes this activity as default
		// Back does.
		Intent i = new Intent(SendVoceFiscal.this, TelaEscolhaCategoria.class);		
		i.putExtra("latitude", latitude);
 	   	i.putExtra("longitude", longitude);
 	   i.putExtra("cidadeEstado", cidadeEstado);
  	    i.putExtra("rua", rua);
 	   i.putExtra("bairro", bairro);
	    startActivity(i);
	    
        super.onBackPressed();
    }
	 /**
	  * Filled from the intent in onCreate and passed back by both navigation handlers.
	  */
	 Double latitude, longitude;
	 Handler handler;
	/**
	 * Turns the photo upright from its EXIF tag, fits it within 800 by 600 for landscape or 600 by
	 * 800 for portrait, overwrites the file at path with a quality-90 JPEG and keeps the bitmap in
	 * fotoParaCache. fileUri and path must name the same file; errors are printed and leave
	 * fotoParaCache unchanged.
	 */
	private void ajustaFoto(Uri fileUri, String path) {
		    			    	
		getContentResolver().notifyChange(fileUri, null);
		ContentResolver cr = getContentResolver();
		Bitmap bitmap = null;
		
		 int w = 0;
		 int h=0;		
		 Matrix mtx = new Matrix();
		try {
			bitmap = MediaStore.Images.Media.getBitmap(cr, fileUri);
			w = bitmap.getWidth();  
            h =  bitmap.getHeight();
            mtx = new Matrix();
            ExifInterface exif = new ExifInterface(path);
		    // A missing orientation tag falls back to normal, so no rotation is applied.
		    int orientation = exif.getAttributeInt(
		    	ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		    switch (orientation) {
		    	case ExifInterface.ORIENTATION_ROTATE_90:
		    	  mtx.postRotate(90);
		    	  break;
		    	case ExifInterface.ORIENTATION_ROTATE_180:
		    	  mtx.postRotate(180);
		    	  break;
		    	case ExifInterface.ORIENTATION_ROTATE_270:
		    	  mtx.postRotate(270);
		    	  break;
		    	default:
		    	  mtx.postRotate(0);
		    	  break;
		    }
			
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
			// a photo that could not be read is left out, and the cause goes without it
			if (bitmap == null)
				return;
						
			// A 90 or 270 degree turn swaps the sides, so the size is read again from rotatedBmp
			// before scaling.
			Bitmap rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h,mtx, true);
			
			try {
				// Writes over the source file, replacing the photo on disk with the reduced
				// version.
				FileOutputStream out = new FileOutputStream(path);
			
				int larguraMaxima = 800;
				int alturaMaxima = 600;
			
				w = rotatedBmp.getWidth();
				h = rotatedBmp.getHeight();
				
				// Each clamp scales the other side with it, so the ratio stays: 4000x2000 gives
				// 800x400, and a square 1000x1000 takes the portrait branch and gives 600x600.
				if (w>h){
					if (w > larguraMaxima) {
						h = h * larguraMaxima / w;
						w = larguraMaxima;
					} 
	
					if (h > alturaMaxima) {
						w = w * alturaMaxima / h;
						h = alturaMaxima;
					}
				} else {
					// Portrait limits are 800 high by 600 wide: 3000x4000 gives 600x800, and
					// 900x1000 gives 720x800, then 600x666.
					if (h > larguraMaxima) {
						w = w * larguraMaxima / h;
						h = larguraMaxima;
					}
	
					if (w > alturaMaxima) {
						h = h * alturaMaxima / w;
						w = alturaMaxima;
					}
	
					
				}
				
				Bitmap bmpReduzido = Bitmap.createScaledBitmap(rotatedBmp, w, h, true);
			
				bmpReduzido.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// The bitmap is kept as scaled, not reloaded from the JPEG just written.
				fotoParaCache = bmpReduzido;
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			
	}//fim ajustaFoto
	
	 
	 
    
}//fim da class
