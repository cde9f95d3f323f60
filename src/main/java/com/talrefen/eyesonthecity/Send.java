/*
 * Lets a user review and submit one cause report for a category and subcategory chosen on an
 * earlier screen. onCreate reads the category, subcategory id, coordinates, "City - ST" text,
 * street and neighbourhood from the launching intent's extras and shows them with a category icon.
 * If EnderecoPath holds a photo path, ajustaFoto turns that photo upright, shrinks it, writes it
 * back over the file and leaves the bitmap in fotoParaCache for the preview and the send. The send
 * button builds a CauseToSend from these fields, hands it to ThreadSend and closes the screen. Up
 * and Back both start TelaEscolhaCategoria with the same location extras, so a category can be
 * chosen again.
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
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Send extends SherlockFragmentActivity{


	
	
	private Button btSend;
	Causa causa;
	
	EditText editDescription;

	LocationManager locationManager;
	private String categoria;
	private String subCategoria;
	/**
	 * Category names in id order; the send handler takes a name's position here as its category
	 * id, so inserting or reordering entries changes the ids sent.
	 */
	private List<String> categorias;
	
	TextView categ;
	TextView subCateg;
	
	String cidadeCausa;
	Marker marker;
	Location location;
	String cidadeEstado;
	
	
	/**
	 * Filled with getInt, so an absent extra gives 0.
	 */
	int idSubCategoria;
	
	
	TextView enderecoCausa;
	String rua;
	String bairro;
	
	
	
	ImageView fotoCausa;
	ImageView imgCategoria;
	/**
	 * Photo file taken from EnderecoPath, or null when there is no photo; ajustaFoto overwrites
	 * this same file with the reduced JPEG.
	 */
	String path;
	/**
	 * Set only when ajustaFoto finishes writing; if the photo cannot be read or written it stays
	 * null, and that null is what the preview and CauseToSend receive.
	 */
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
		setContentView(R.layout.send1);
		// Keeps the keyboard closed when the screen opens, even though it holds a description
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		cbAnonymous = (CheckBox) findViewById(R.id.cbAnonymous);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
		// Created on the main thread, so it is bound to that thread's looper.
		handler = new Handler();

		enderecoCausa = (TextView) findViewById(R.id.endereco);


		ImageView img = (ImageView) this.findViewById(R.id.imgCategoria);
		categ = (TextView) this.findViewById(R.id.categoria);
		subCateg = (TextView) this.findViewById(R.id.subCategoria);
		fotoCausa = (ImageView) this.findViewById(R.id.fotoCausa); 

		
		editDescription = (EditText) findViewById(R.id.etDescription);
	
		// getExtras() is dereferenced directly, so the launching intent must carry a Bundle, and
		// categoria must be non-null because it is compared below.
		categoria = getIntent().getExtras().getString("categoria");
		subCategoria  = getIntent().getExtras().getString("subCategoria");
		idSubCategoria = getIntent().getExtras().getInt("idSubCategoria");

		// getDouble returns 0.0 for a missing key; the value is boxed into the Double fields.
		latitude = getIntent().getExtras().getDouble("latitude");
		longitude = getIntent().getExtras().getDouble("longitude");

		cidadeEstado = getIntent().getExtras().getString("cidadeEstado");

		rua = getIntent().getExtras().getString("rua");
		bairro = getIntent().getExtras().getString("bairro");
		// The address text is plain concatenation, so a missing rua or bairro shows as the word
		// null.
		enderecoCausa.setText(rua + ", "+bairro +", "+cidadeEstado);


		// Case-insensitive match on the category name; a name not listed leaves the ImageView as
		// the layout set it.
		if (categoria.equalsIgnoreCase("Cidadania")) {
			img.setImageResource(R.drawable.citizen);
		}else if (categoria.equalsIgnoreCase("Cultura")) {
			img.setImageResource(R.drawable.culture);
		}else if (categoria.equalsIgnoreCase("Educação")) {
			img.setImageResource(R.drawable.education);
		}else if (categoria.equalsIgnoreCase("Esporte e Lazer")) {
			img.setImageResource(R.drawable.sport);
		}else if (categoria.equalsIgnoreCase("Fornecimento D'Água")) {
			img.setImageResource(R.drawable.water);
		}else if (categoria.equalsIgnoreCase("Iluminação Pública")) {
			img.setImageResource(R.drawable.energy);
		}else if (categoria.equalsIgnoreCase("Meio Ambiente")) {
			img.setImageResource(R.drawable.environment);
		}else if (categoria.equalsIgnoreCase("Mobilidade Urbana")) {
			img.setImageResource(R.drawable.mobility);
		}else if (categoria.equalsIgnoreCase("Poluição Sonora ou do Ar")) {
			img.setImageResource(R.drawable.pollution);
		}else if (categoria.equalsIgnoreCase("Saneamento Básico")) {
			img.setImageResource(R.drawable.sanitary);
		}else if (categoria.equalsIgnoreCase("Saúde e Bem-Estar")) {
			img.setImageResource(R.drawable.health);
		}else if (categoria.equalsIgnoreCase("Segurança Pública")) {
			img.setImageResource(R.drawable.security);
		}else if (categoria.equalsIgnoreCase("Turismo e Urbanismo")) {
			img.setImageResource(R.drawable.tourism);
		}else if (categoria.equalsIgnoreCase("Tecnologia")) {
			img.setImageResource(R.drawable.technology);
		}
		// The photo path comes from the static EnderecoPath holder, not from the intent extras.
		path = EnderecoPath.getPath();
		if (path!=null){//se houver foto(s) associada(s)
			Uri fileUri = Uri.fromFile(new File(path));    
			// Must run before the preview is set, since it is what fills fotoParaCache.
			ajustaFoto(fileUri,path);
			fotoCausa.setImageBitmap(fotoParaCache);
		}
		else {
			fotoCausa.setImageResource(R.drawable.without_photo);
		}
		categ.setText(categoria);
		subCateg.setText(subCategoria);
		
		
		


		btSend = (Button) findViewById(R.id.cadastrar);
		btSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 
					try {
						InputMethodManager inputManager = (InputMethodManager) Send.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
						// Any exception in this block skips the send: the user is told, and the screen stays.
						View focus = Send.this.getCurrentFocus();
						if (focus != null)
							inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 
								InputMethodManager.HIDE_NOT_ALWAYS);
						CauseToSend cts = new CauseToSend(); 							
						
						String description = editDescription.getText().toString();
						if (description.equals("")) {
							description = "Sem descricao";
						}
						cts.setDescription(description);
						
						cts.setAnonymous(cbAnonymous.isChecked());
						
						cts.setTitle(subCategoria);
						// Category ids count from 1 in the order of categorias, as AdapterCausas and
						// BalaoSelecionado read them: "Cidadania" gives 1 and "Tecnologia" gives 14.
						// The match is case-sensitive and gives 0 for a name not in the list. The
						// list is filled at the end of onCreate, which completes before any click.
						cts.setCategory_id(categorias.indexOf(categoria) + 1);
						cts.setSub_category_id(idSubCategoria);
						// The address sent is the displayed text built in onCreate, so it already
						// includes city and state.
						cts.setEndereco(enderecoCausa.getText().toString());
						cts.setLatitude(latitude);
						cts.setLongitude(longitude);
						cts.setCategory(categoria);
						cts.setSub_category(subCategoria);
						
						// Expects "City - ST". For "Recife - PE" the dash is at 7, so city is
						// "Recife" (the -1 drops the space) and state is " PE", leading space
						// kept. With no dash, substring throws, nothing is sent and the user is told.
						String cidadeCausa = cidadeEstado.substring(0, cidadeEstado.indexOf("-")-1);
						String estadoCausa = cidadeEstado.substring(cidadeEstado.indexOf("-")+1, cidadeEstado.length());
						cts.setCidade(cidadeCausa);
						cts.setState(estadoCausa);
						
						// With a path, fotoParaCache is sent even if ajustaFoto left it null.
						if(path!=null){
							cts.setImage_cause(fotoParaCache);
						}else{
							cts.setImage_cause(null);
						}
						
						
						// ThreadSend is given an empty JSONObject; finish below runs as soon as
						// execute returns, without waiting for the send's outcome.
						new ThreadSend(Send.this,cts).execute(new JSONObject());	
		
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(Send.this, "Falha no envio da sua causa. Tente novamente!", Toast.LENGTH_LONG).show();
						return;
					}
				
				Send.this.finish();
			}
		});




		
		categorias = new ArrayList<String>();
		categorias.add("Cidadania");
		categorias.add("Cultura");
		categorias.add("Educação");
		categorias.add("Esporte e Lazer");
		categorias.add("Fornecimento D'Água");
		categorias.add("Iluminação Pública");
		categorias.add("Meio Ambiente");
		categorias.add("Mobilidade Urbana");
		categorias.add("Poluição Sonora ou do Ar");
		categorias.add("Saneamento Básico");
		categorias.add("Saúde e Bem-Estar");
		categorias.add("Segurança Pública");
		categorias.add("Turismo e Urbanismo");
		categorias.add("Tecnologia");

	}//fim onCreate
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   // Up returns to category choice; CLEAR_TOP closes activities above an existing
	   // TelaEscolhaCategoria in the task. Any other item is ignored but still reported as handled
	   // by returning true.
	   switch (item.getItemId()) {
	      case android.R.id.home:
	    	  
	    	   Intent i = new Intent(Send.this, TelaEscolhaCategoria.class);	
	    	   i.putExtra("latitude", latitude);
	    	   i.putExtra("longitude", longitude);
	    	   i.putExtra("cidadeEstado", cidadeEstado);
	    	   i.putExtra("rua", rua);
	    	   i.putExtra("bairro", bairro);
	    	   
	    	   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  
	    	     Intent.FLAG_ACTIVITY_NEW_TASK);
	    	    
	    	   startActivity(i);  //go back to your data activity
	    	   Send.this.finish(); //closing the current activity
	
	     
	      
	      
	   }
	   return true;
	}
	
	@Override
	public void onBackPressed() {
		
		// Same extras as the Up path but no flags, so a new category screen is started; super then
		// finishes this activity as default Back does.
		Intent i = new Intent(Send.this, TelaEscolhaCategoria.class);		
		i.putExtra("latitude", latitude);
 	   	i.putExtra("longitude", longitude);
 	   i.putExtra("cidadeEstado", cidadeEstado);
  	    i.putExtra("rua", rua);
 	   i.putExtra("bairro", bairro);
	    startActivity(i);
	    
        super.onBackPressed();
    }
	 /**
	  * Filled from the intent in onCreate and passed back out by both navigation handlers.
	  */
	 Double latitude, longitude;
	 Handler handler;
	/**
	 * Loads the photo, rotates it by its EXIF orientation, scales it to fit 800 by 600 for
	 * landscape or 600 by 800 for portrait, writes it over path as a quality-90 JPEG and stores it
	 * in fotoParaCache. fileUri and path must name the same file; read or write errors are only
	 * printed and leave fotoParaCache unchanged.
	 */
	private void ajustaFoto(Uri fileUri, String path) {
		    			    	
		// Notifies observers of this URI before the file is read and then rewritten.
		getContentResolver().notifyChange(fileUri, null);
		ContentResolver cr = getContentResolver();
		Bitmap bitmap = null;
		
		 int w = 0;
		 int h=0;		
		 Matrix mtx = new Matrix();
		try {
			// w and h are the unrotated size, used as the full source region for createBitmap
			// below.
			bitmap = MediaStore.Images.Media.getBitmap(cr, fileUri);
			w = bitmap.getWidth();  
            h =  bitmap.getHeight();
            mtx = new Matrix();
            ExifInterface exif = new ExifInterface(path);
		    // An absent tag reads as normal and takes the no-rotation branch.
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
						
			// A 90 or 270 degree turn swaps width and height, which is why the size is read again
			// from rotatedBmp before scaling.
			Bitmap rotatedBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h,mtx, true);
			
			try {
				// The stream targets the source file itself, so the photo on disk is replaced by
				// the reduced version.
				FileOutputStream out = new FileOutputStream(path);
			
				int larguraMaxima = 800;
				int alturaMaxima = 600;
			
				w = rotatedBmp.getWidth();
				h = rotatedBmp.getHeight();
				
				// Each clamp scales the other side with it, so the ratio stays. 4000x3000 gives
				// 800x600, 4000x2000 gives 800x400, and 500x400 is unchanged. Square images take
				// the portrait branch, so 1000x1000 gives 600x600.
				if (w>h){
					if (w > larguraMaxima) {
						h = h * larguraMaxima / w;
						w = larguraMaxima;
					} 
	
					// Reached when the image is still taller than 600 after the width clamp:
					// 1000x900 becomes 800x720, then 666x600, integer division rounding down.
					if (h > alturaMaxima) {
						w = w * alturaMaxima / h;
						h = alturaMaxima;
					}
				} else {
					// In portrait the 800 limit bounds the height and 600 the width: 3000x4000
					// gives 600x800.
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
			
				// The file on disk now holds this JPEG; fotoParaCache keeps the scaled bitmap
				// itself, not a reload of the file.
				bmpReduzido.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				fotoParaCache = bmpReduzido;
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			
	}//fim ajustaFoto
	
	 
  
    
}//fim da class
