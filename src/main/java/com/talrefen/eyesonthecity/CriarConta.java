/*
 * Runs the sign-up screen: it collects name, phone, e-mail, password and city, checks them on the
 * UI thread, then hands them to the ThreadSend task. ThreadSend creates the account, fetches a
 * token, uploads an optional profile photo and caches the profile before logar moves on to the
 * next screen. The photo comes from the camera, the gallery or the Facebook profile. That choice
 * is carried to the upload only through the shared fields pathImage, face and hasPhoto. Facebook
 * login can also prefill name and e-mail, and GeocodingTask can fill the city field from
 * coordinates in the same "city - state" shape that ThreadSend later splits.
 */
package com.talrefen.eyesonthecity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;
import com.talrefen.model.PerfilUsuario;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CriarConta extends SherlockActivity {
	
	/**
	 * Request codes for the two picture activities. onActivityResult sends every other request
	 * code to Facebook's authorizeCallback, so a new code added here must differ from both of
	 * these values.
	 */
	private static final int SELECT_PICTURE = 100;
	private static final int TAKE_PHOTO = 101;
	
	EditText editEmail,editPassword,editConfirmation,editFullName,editNumeroCelular;
	AutoCompleteTextView  editCity;
	Button buttonCreateUser,info_face;
	TextView textoLink;
	CheckBox informFacebook,convidarFacebook;
	/**
	 * Used both to build the Facebook client below and as the app_id of the invitation dialog.
	 * Being static, it is set before the instance fields, so fb is created with this value.
	 */
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * name, email, id and currentCity are filled by the Facebook profile callback. pathImage holds
	 * the local file of the chosen photo and is read by setPic and by ThreadSend when uploading.
	 */
	String name,email,id,currentCity,pathImage;
	Bitmap avatarProfile;
	private Causa causa;
	ProgressDialog pDialog;
	TodasCidades todasCidades;
	ImageView fotoFace;
	File dir;
	/**
	 * The cached copy of the Facebook profile picture. ThreadSend uploads it only when hasPhoto is
	 * set and pathImage is null.
	 */
	File face;
	/**
	 * The runner sends its graph requests through this same client, so a session authorized on fb
	 * is the one that getProfileInformation uses.
	 */
	private Facebook fb = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);
    private SharedPreferences mPrefs;
    Context cxt;
    Uri fileUri;
    String timeStamp;
    /**
     * Created in onCreate on the main thread, so GeocodingTask can post its view updates to it
     * from the background thread.
     */
    Handler handler;
    /**
     * Gates the photo upload in ThreadSend. It is set only after a picture was actually shown, and
     * cleared when the user picks "Sem foto".
     */
    boolean hasPhoto;
	
	@Override
	protected void onCreate(Bundle icicle) {
		// Passing null instead of icicle means no view state is restored. After the activity is
		// recreated, fileUri and hasPhoto start from their defaults, and pathImage comes back
		// from onSaveInstanceState, as the camera writes there.
		super.onCreate(null);
		if (icicle != null)
			pathImage = icicle.getString("pathImage");
		setContentView(R.layout.activity_criar_conta);
		// Keeps the keyboard hidden when the screen opens, even though the form starts with
		// editable fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		handler = new Handler();
		hasPhoto = false;
		editNumeroCelular = (EditText) findViewById(R.id.editNumeroCelular);
		editEmail = (EditText) findViewById(R.id.editEmail);
		editFullName = (EditText) findViewById(R.id.editFullName);
		editCity = (AutoCompleteTextView) findViewById(R.id.editCity);
		textoLink = (TextView) findViewById(R.id.textoLink);
		editPassword = (EditText) findViewById(R.id.editPassword);
		editConfirmation = (EditText) findViewById(R.id.editCorfirmation);
		buttonCreateUser = (Button) findViewById(R.id.buttonCreateUser);
		info_face = (Button) findViewById(R.id.btFacebook);
		fotoFace = (ImageView)findViewById(R.id.fotoFace);
		// Prefills the phone with the SIM line number. When the line number is null or empty the
		// field stays empty, and validation then asks for the phone.
		TelephonyManager tm =(TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
		String number = tm.getLine1Number();
		editNumeroCelular.setText(number);
		// LinkMovementMethod makes the anchors produced by Html.fromHtml below respond to taps.
		// Without it the text would show links that cannot be opened.
		textoLink.setClickable(true);
		textoLink.setMovementMethod(LinkMovementMethod.getInstance());
		
		String text = "Ao clicar em Cadastrar-se você está indicando que leu e concorda com o " +
				"<a href='http://app.example'> Termo de serviço </a> e as "+
				"<a href='http://app.example'> Política de privacidade </a>.";
		textoLink.setText(Html.fromHtml(text));
		
		// The same list backs both the suggestions here and the exact-match check in
		// cidadeNaLista, so only a suggested spelling passes validation.
		todasCidades = new TodasCidades();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_expandable_list_item_1, todasCidades.retornarCidades());
		editCity.setAdapter(adapter);
		
		editCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The || short-circuits, so event is read only when the action is not
				// IME_ACTION_SEND. Other keyboard actions, such as done or next, bring no event.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null &&
						event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					verificaCamposEEnvia();
					handled = true;
				}
				return handled;
			}
		});
		
		buttonCreateUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verificaCamposEEnvia();
			}
		});

		info_face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginFacebookPerfil();
			}
		});
		
		
		// Which dialog opens depends only on pathImage. With no photo file chosen, the dialog has
		// no "remove" option.
		fotoFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(pathImage == null){
					choseImageProfileNull();
				}else{
					choseImageProfileNotNull();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back always leads to the start screen rather than to whatever was below in the stack.
		// finish removes this form so it cannot be returned to.
		Intent i = new Intent(this, Preview_TelaInicio.class);
		startActivity(i);
	    finish();
	    return;
	}
	
	/**
	 * Options in order are 0 = camera, 1 = gallery, 2 = close. This order differs from
	 * choseImageProfileNotNull, so the indexes of the two switches are not interchangeable.
	 */
	private void choseImageProfileNull(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
        String[] lista = {"Tirar foto", "Escolher da galeria", "Não, obrigado" };
        mensagem.setTitle("Foto do Perfil");
        mensagem.setItems(lista, new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog, int item) {
                                                         switch (item) {
                                                                 case 0:
                                                                	try {
                                                 	                    // Photos go to a public Pictures subfolder that is
                                                 	                    // created on first use. mkdirs creates any missing
                                                 	                    // parents as well.
                                                 	                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"DeOlhoNaCidade");
                                                 		                if (dir.exists() == false) {
                                                 		                	dir.mkdirs();
                                                 		                } else {
                                                 		                	Log.e("Diretorio","Ja criado");
                                                 	                    }
                                                 		                // The file name comes from the capture moment as
                                                 		                // yyyyMMdd_HHmmss.jpg. pathImage is set before
                                                 		                // launching because the camera writes to
                                                 		                // EXTRA_OUTPUT and onActivityResult rebuilds the URI
                                                 		                // from this path.
                                                 		                timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                                 		                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                 		                pathImage =dir.getPath() + "/" + timeStamp + ".jpg";
                                                 		                fileUri =  Uri.fromFile(new File(pathImage) ); 
                                                 		                i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                 		                startActivityForResult(i,TAKE_PHOTO);
                                                 	                   }  catch (Exception e) {
                                                 		                 e.printStackTrace();
                                                                       }                               
                                                                        break;
                                                                 case 1:
                                                                     try {
                                                  	                    Intent intent = new Intent();
                                                  	                    intent.setType("image/*");
                                                  	                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                                  	                    startActivityForResult(Intent.createChooser(intent,
                                                  	                            "Select Picture"), SELECT_PICTURE);
                                                  	                   } catch (Exception e) {
                                                  		                 e.printStackTrace();
                                                                            }
                                                                                              
                                                                              break;
                                                                 case 2:
                                                                         dialog.dismiss();
                                                                         break;
                                                                 case 7:
                                                                         finish();
                                                                         break;
                                                         }
                                                 }
                         });
         mensagem.show();	
	}
	
	/**
	 * Options in order are 0 = remove the photo, 1 = camera, 2 = gallery.
	 */
	private void choseImageProfileNotNull(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
        String[] lista = {"Sem foto","Tirar foto", "Escolher da galeria" };
        mensagem.setTitle("Foto do Perfil");
        mensagem.setItems(lista, new DialogInterface.OnClickListener() {
                                                 public void onClick(DialogInterface dialog, int item) {
                                                         switch (item) {
                                                                case 0:
                                                                	// Clearing pathImage and hasPhoto together means
                                                                	// ThreadSend uploads nothing. A leftover Facebook
                                                                	// file in face is also skipped, because the upload
                                                                	// needs hasPhoto.
                                                                	pathImage =  null;
                                                                	fileUri = null;
                                                                	fotoFace.setImageResource(R.drawable.photo_user);
                                                                	hasPhoto = false;
                                                                	break;
                                                                 case 1:
                                                                	try {
                                                 	                    // Same capture steps as the camera option of
                                                 	                    // choseImageProfileNull. pathImage is replaced
                                                 	                    // before launching, so the new file becomes the one
                                                 	                    // read on return.
                                                 	                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"DeOlhoNaCidade");
                                                 		                if (dir.exists() == false) {
                                                 		                	dir.mkdirs();
                                                 		                } else {
                                                 		                	Log.e("Diretorio","Ja criado");
                                                 	                    }
                                                 		                timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                                                 		                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                 		                pathImage =dir.getPath() + "/" + timeStamp + ".jpg";
                                                 		                fileUri =  Uri.fromFile(new File(pathImage) ); 
                                                 		                i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                 		                startActivityForResult(i,TAKE_PHOTO);
                                                 	                   }  catch (Exception e) {
                                                 		                 e.printStackTrace();
                                                                       }                               
                                                                        break;
                                                                 case 2:
                                                                     try {
                                                  	                    Intent intent = new Intent();
                                                  	                    intent.setType("image/*");
                                                  	                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                                  	                    startActivityForResult(Intent.createChooser(intent,
                                                  	                            "Select Picture"), SELECT_PICTURE);
                                                  	                   } catch (Exception e) {
                                                  		                 e.printStackTrace();
                                                                            }
                                                                                              
                                                                              break;
                                                                
                                                                 case 7:
                                                                         finish();
                                                                         break;
                                                                 
                                                         }
                                                 }
                         });
         mensagem.show();	
	}
	
	/**
	 * Latitude and longitude arrive as text and are parsed with Double.parseDouble inside the
	 * task, so they must be plain decimal strings such as "-8.05".
	 */
	public void chamarProcesso(String lat,String longi){
		GeocodingTask processo = new GeocodingTask(this);
		processo.execute(new String[]{lat,longi});
	}
	
	/**
	 * An empty Criteria accepts any provider, and the true flag limits the choice to enabled ones.
	 * The result is the last cached fix, which may be null when that provider has none.
	 */
	public Location minhaLocalizacao(){
		   
		  LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		  Criteria criteria = new Criteria();
		  String bestProvider = locationManager.getBestProvider(criteria, true);
		  Location location = locationManager.getLastKnownLocation(bestProvider);
		  
		  return location;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) throws SQLiteException{
		// Home returns to the start screen and clears the activities above it. Every menu item is
		// reported as handled, because true is returned for all of them.
		if(item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, Preview_TelaInicio.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent);
		    finish();
		}
		return true;
	}
	
	private void verificaCamposEEnvia(){
		
		InputMethodManager inputManager = 
			(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		// getCurrentFocus can be null when no view has focus. The check avoids reading a window
		// token from a null view.
		View focus = this.getCurrentFocus();
		if (focus != null)
			inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 
		  	                               InputMethodManager.HIDE_NOT_ALWAYS);
		
		// The checks run in screen order and stop at the first failure with one toast, so the user
		// fixes one field at a time. Only when every check passes is ThreadSend started.
		if(editFullName.getText().toString().equals("")){
			Toast.makeText(this, "Qual é seu o nome?", Toast.LENGTH_LONG).show();
		}else if(editNumeroCelular.getText().toString().equals("")){
			Toast.makeText(this, "Qual é seu o telefone?", Toast.LENGTH_LONG).show();
		}else if(editEmail.getText().toString().equals("")){
			Toast.makeText(this, "Qual é seu o e-mail?", Toast.LENGTH_LONG).show();
		}else if(!validEmail(editEmail.getText().toString())){
			Toast.makeText(this, "Seu e-mail não é válido", Toast.LENGTH_LONG).show();
		}else if(editPassword.getText().toString().equals("")){
			Toast.makeText(this, "Qual é a sua senha?", Toast.LENGTH_LONG).show();
		}else if(editPassword.getText().toString().length() < 8){
			Toast.makeText(this, " A senha deve conter no mínimo 8 caracteres.", Toast.LENGTH_LONG).show();
		}else if(editConfirmation.getText().toString().equals("")){
			Toast.makeText(this, "Confirme a sua senha", Toast.LENGTH_LONG).show();
		}else if(!editPassword.getText().toString().equals(editConfirmation.getText().toString())){
			Toast.makeText(this, "A confirmação da sua senha é diferente. Informe novamente.", Toast.LENGTH_LONG).show();	
		}else if(editCity.getText().toString().equals("")){
			Toast.makeText(this, "Qual é a sua cidade?", Toast.LENGTH_LONG).show();
		}else if(!cidadeNaLista(editCity.getText().toString())){
			Toast.makeText(this, "Sua cidade não é válida", Toast.LENGTH_LONG).show();
		}else{
			ThreadSend send = new ThreadSend(this);
			// ThreadSend reads these by position: 0 = e-mail, 1 = password, 2 = city, 3 = full
			// name, 4 = phone.
			send.execute(new String[]{editEmail.getText().toString(),editPassword.getText().toString(),
					editCity.getText().toString(), editFullName.getText().toString(),editNumeroCelular.getText().toString()});
		}
	}
	
	/**
	 * Matching is exact and case-sensitive against every listed entry. An empty string returns
	 * false without scanning the list.
	 */
	public boolean cidadeNaLista(String city){
		if(!city.equals("")){
			for(String cidade : todasCidades.retornarCidades()){
				if(cidade.equals(city))
					return true;
			}
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * With a valid session the profile is read right away. Otherwise authorize opens the Facebook
	 * login, and its result returns through onActivityResult to authorizeCallback before
	 * onComplete runs.
	 */
	private void loginFacebookPerfil(){
	    if(!fb.isSessionValid()){
	            fb.authorize(this, new String[]{"email","publish_stream","read_stream","user_location","read_requests","read_friendlists"},new Facebook.DialogListener() {
	            @Override
	            public void onComplete(Bundle values) {
	            	try{
	            		getProfileInformation();
	            	}catch(Exception error){
	    				Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+error.toString(), Toast.LENGTH_LONG).show();
	    			}
		}
	            @Override
	            public void onFacebookError(FacebookError error) {
	            	Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+error.toString(), Toast.LENGTH_LONG).show();
	            }
	            @Override
	            public void onError(DialogError error) {
	            	Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+error.toString(), Toast.LENGTH_LONG).show();
	            }
	            @Override
	            public void onCancel() {}
	        });
	    }else{
	    	getProfileInformation();
	    }
	}
	
	/**
	 * Same login flow as loginFacebookPerfil, but after login it opens the invitation dialog
	 * instead of reading the profile.
	 */
	private void loginFacebookConvite(){
	    if(!fb.isSessionValid()){
	            fb.authorize(this, new String[]{"email","publish_stream","read_stream","user_location","read_requests","read_friendlists"},new Facebook.DialogListener() {
	            @Override
	            public void onComplete(Bundle values) {
	            	try{
	            		sendRequestDialog();
	            	}catch(Exception error){
	    				Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+error.toString(), Toast.LENGTH_LONG).show();
	    			}
	            }
	            @Override
	            public void onFacebookError(FacebookError error) {
	            	Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+error.toString(), Toast.LENGTH_LONG).show();
	            }
	            @Override
	            public void onError(DialogError error) {
	            	Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+error.toString(), Toast.LENGTH_LONG).show();
	            }
	            @Override
	            public void onCancel() {}
	        });
	    }else{
	    	sendRequestDialog();
	    }
	}
	
	public boolean validEmail(String email) {
        Pattern pattern = Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@([\\w-]+\\.)+[a-zA-Z]{2,7}$");
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target path across the activity being recreated while the camera app is
		// in front. onCreate reads it back.
		outState.putString("pathImage", pathImage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if(requestCode == TAKE_PHOTO){
	        	if (resultCode == CriarConta.RESULT_OK) {
	                // When EXTRA_OUTPUT is given, the result Intent may carry no data. The URI is
	                // rebuilt from the path stored before launching the camera, so pathImage must
	                // survive until this result arrives, which onSaveInstanceState sees to.
	                fileUri =  Uri.fromFile(new File(pathImage) ); 
	                setPic(fileUri);
			hasPhoto = true;
	        	}
	        }else if(requestCode ==  SELECT_PICTURE){
	        	if (resultCode == CriarConta.RESULT_OK) {
	                 fileUri = data.getData();
	                 // setPic reads EXIF from pathImage, so the path has to be resolved from the
	                 // gallery URI before setPic is called. A provider that gives no path leaves
	                 // the photo as it was, as there would be no file to upload.
	                 String caminho = getPath(fileUri);
	                 if (caminho == null)
	                	 return;
	                 pathImage = caminho;
	                 setPic(fileUri);
				hasPhoto = true;
	        	}
	        }else{
	        	// Any other request code belongs to the Facebook login, which needs this call to
	        	// finish authorizing and reach its DialogListener.
	        	fb.authorizeCallback(requestCode, resultCode, data);
	        }
	}
	
	/**
	 * Requests the "me" graph object. The listener runs off the UI thread, so the picture download
	 * happens there and the view changes are posted through runOnUiThread.
	 */
	public void getProfileInformation() {
		    mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {
		    	
		          public void onComplete(String response, Object state) {
		            Log.d("Profile", response);
		            try {
		                JSONObject profile = new JSONObject(response);
		                name = profile.getString("name");
		                email = profile.getString("email");
		                id = profile.getString("id");
		                // org.json's getString and getJSONObject throw JSONException when a key is
		                // missing. A profile without e-mail or location therefore fills no field
		                // at all.
		                currentCity = profile.getJSONObject("location").getString("name");
		                
		                URL img_url = new URL("http://graph.facebook.com/"+id+"/picture?style:large");
		                // decodeStream returns null when the data is not a decodable image. That
		                // case skips saving the file below and leaves hasPhoto unchanged.
		                avatarProfile = BitmapFactory.decodeStream(img_url.openConnection().getInputStream());
		                
		                runOnUiThread(new Runnable() {
		                    public void run() {
		                    		fotoFace.setImageBitmap(avatarProfile);
		        		if(avatarProfile != null){
	                    			fotoFace.setImageBitmap(avatarProfile);
	                    			try{
		                    			// The picture is written as PNG into the app cache under a
		                    			// fixed name, so each login overwrites the same file. PNG
		                    			// is lossless, so the quality argument 0 has no effect.
		                    			face = new File(getCacheDir(), "fotoface.jpg");
		                			face.createNewFile();
		                			ByteArrayOutputStream bos = new ByteArrayOutputStream();
		                			avatarProfile.compress(Bitmap.CompressFormat.PNG, 0, bos);
		                			byte[] bitmapdata = bos.toByteArray();
		                			FileOutputStream fos = new FileOutputStream(face);
		                			fos.write(bitmapdata);
		                			// The Facebook file is uploaded only when pathImage is null. A
		                			// camera or gallery photo chosen earlier still takes
		                			// precedence over it.
		                			hasPhoto = true;
		                			}catch(IOException e1){
		                				e1.printStackTrace();
		                				face = null;
		                			}
		                    	}
		                    	editEmail.setText(email);
		        		editFullName.setText(name);
		                    }
	                	});
		            } catch (JSONException e) {
		                e.printStackTrace();
		            	Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+e.toString(), Toast.LENGTH_LONG).show();
		            	}catch (IOException e) {
		            		e.printStackTrace();
		     
		            	}
		            }
		          @Override
		          public void onIOException(IOException e, Object state) {
		        	  Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+e.toString(), Toast.LENGTH_LONG).show();
		        	  // These failure callbacks report the error with a toast and uncheck
		        	  // informFacebook.
		        	  informFacebook.setChecked(false);
		        	  }
		          @Override
		          public void onFileNotFoundException(FileNotFoundException e, Object state) {
		        	  Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+e.toString(), Toast.LENGTH_LONG).show();
		        	  informFacebook.setChecked(false);
		        	  }
		          @Override
		          public void onMalformedURLException(MalformedURLException e, Object state) {
		        	  Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+e.toString(), Toast.LENGTH_LONG).show();
		        	  informFacebook.setChecked(false);
		        	  }
		          @Override
		          public void onFacebookError(FacebookError e, Object state) {
		        	  Toast.makeText(CriarConta.this, "Ocorreu um erro. Tente Novamente! Erro:"+e.toString(), Toast.LENGTH_LONG).show();
		        	  informFacebook.setChecked(false);
		        	}
		        });
	}
	
	 /**
	  * Opens Facebook's apprequests dialog with a fixed message. Only completion, a Facebook error
	  * and cancel show feedback, while a dialog error is ignored.
	  */
	 private void sendRequestDialog() {
		    Bundle params = new Bundle();
		    params.putString("FIRST INVITATION", "My invitation from facebook..");
		    params.putString("message", "My First App Invitation from Android App to facebook.Lol");

		    params.putString("app_id", APP_ID);
		    fb.dialog(this, "apprequests", params, new Facebook.DialogListener() {

		        public void onComplete(Bundle values) {
		            Toast toast = Toast.makeText(getApplicationContext(), "App request sent", Toast.LENGTH_SHORT);
		            toast.show();

		        }

		        @Override
		        public void onFacebookError(FacebookError e) {
		            Toast.makeText(getApplicationContext(), "Facebook Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		        }


		        @Override
		        public void onError(DialogError e) {
		        }


		        @Override
		        public void onCancel() {
		            Toast toast = Toast.makeText(getApplicationContext(), "App request cancelled", Toast.LENGTH_SHORT);
		            toast.show();
		        }
		    });
		    
		}
	 
	 
	 
	 /**
	  * Loads the full image through the content resolver, reads its rotation from the EXIF data of
	  * the file at pathImage, and shows a copy turned upright.
	  */
	 private void setPic(Uri uri) {
			getContentResolver().notifyChange(uri, null);
			ContentResolver cr = getContentResolver();
			Bitmap bitmap = null;
			int w=0,h=0;
			Matrix mtx= new Matrix();
			try {
				bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr,uri);
				w = bitmap.getWidth();
				h = bitmap.getHeight();
				mtx = new Matrix();
				// EXIF is read from pathImage, not from uri. The caller must therefore set
				// pathImage to the same file first, as onActivityResult does for both the camera
				// and the gallery.
				ExifInterface exif = new ExifInterface(pathImage);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// a photo that could not be read leaves the view as it was
			if (bitmap == null)
				return;
			
			// The matrix rotates the whole w by h image. For example a 4000x3000 photo tagged
			// ORIENTATION_ROTATE_90 comes out as 3000x4000. The final true applies filtering while
			// transforming.
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
			fotoFace.setImageBitmap(bitmap2);
		}
	 
	 /**
	  * Asks the provider for the file path column of the picked image. The first row's value is
	  * returned, so the caller can use a file path for EXIF and upload.
	  */
	 public String getPath(Uri uri) {
	        String[] projection = {MediaStore.Images.Media.DATA}; 
	        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
	        // a provider may give no cursor, no row or no file path column: there is then no path
	        if (cursor == null)
	        	return null;
	        boolean found = cursor.moveToFirst();
	        int column_index = cursor.getColumnIndex(projection[0]);
	        String imagePath = found && column_index >= 0 ? cursor.getString(column_index) : null;
	        cursor.close();
	        return imagePath;
	    }
	 
	 /**
	  * Runs the whole sign-up network sequence off the UI thread behind a progress dialog. It
	  * returns null on any failure, and otherwise the array that onPostExecute checks.
	  */
	 public class ThreadSend extends AsyncTask<String, Object, String[]>{
		    
		 	Context cxt;
		 	String senha,idUser,email;
		 	ProgressDialog dialog;
		    public ThreadSend(Context context){     
		    	 cxt = context;
		    	 dialog = new ProgressDialog(cxt);
		     }
		    @Override
		    protected void onPreExecute() {
		    	 dialog.setMessage("Criando conta...");
		    	 dialog.show();
		    }
		    
		    /**
		     * HashUser is filled in doInBackground once the token request succeeds. With both
		     * values present the token is stored locally and Home opens. Otherwise the user is
		     * sent to the login screen, and in both cases this form is finished.
		     */
		    private void logar(){
		    	if(HashUser.getEmail() != null && HashUser.getHash() != null){
	    			DBAdapterHash cacheHash = new DBAdapterHash(CriarConta.this);
	    			cacheHash.open();
	    			cacheHash.inserirHash(HashUser.getHash(), HashUser.getEmail());
	    			cacheHash.close();
	            	Intent i = new Intent(CriarConta.this, Home.class);
	            	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
	           		startActivity(i);
	           		finish();
	            }else{
	            	Intent i = new Intent(CriarConta.this, Preview_Entrar.class);
	            	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
	           		startActivity(i);
	           		finish();
	            }
		    }
		    
		    @Override
		    protected String[] doInBackground(String... params) {
		    	// Slots hold 0 = raw create reply, 1 = e-mail, 2 = password. Slots 1 and 2 are
		    	// filled only when the reply contains "id".
		    	String[] resposta = new String[3];
		        if( params == null ) {
		            return resposta;
		        }

		        try {
		        	
		        	// The city text is split at its first hyphen. For "Recife - Pernambuco" the
		        	// hyphen is at index 7, so city is "Recife" and state is " Pernambuco" with a
		        	// leading space. Text without a hyphen makes substring throw, and the outer
		        	// catch then returns null.
		        	String city= params[2].substring(0,params[2].indexOf("-")-1);
		        	String state = params[2].substring(params[2].indexOf("-")+1,params[2].length());
		        	
		        	JSONObject user_json = new JSONObject();
		        	user_json.put("email", params[0]);
		        	user_json.put("password",params[1]);
		        	user_json.put("city",city);
		        	user_json.put("state_name",state);
		        	user_json.put("full_name", params[3]);
		        	user_json.put("telephone",params[4]);
		        	JSONObject user = new JSONObject();
		        	user.put("user", user_json);
		            
		        	URI urlPost = new URI("https://app.example//users/create.json");
		        	// The reply is kept as raw text. Whether creation worked is decided only by
		        	// looking for "id" in it, and then the id is read as JSON.
		        	String user_resposta = ConexaoHttpClient.executaHttpPost(urlPost, user);
		        	resposta[0]=user_resposta;
		        	
		        	if (user_resposta.contains("id")){
		        		JSONObject responseObject = new JSONObject(user_resposta);
		        		idUser = responseObject.getString("id");
		        		resposta[1] = email = params[0];
		        		resposta[2] = senha = params[1];
		        		
		        		JSONObject user_json2 = new JSONObject();
		            	user_json2.put("email", email);
		            	user_json2.put("password",senha); 
		            	// A second request with the same credentials obtains the auth token. The
		            	// token is needed for both the photo upload and the profile fetch below.
		            	URI url = new URI("https://app.example/users/tokens.json");
			        	String resposta2 = ConexaoHttpClient.executaHttpPost(url, user_json2);
		        	
				        // o token fica entre aspas no valor após o primeiro ':' da resposta
				        String responseHash = resposta2.split(":")[1].substring(1, (resposta2.split(":")[1].length()-3));
				        
				        // HashUser is static state shared with logar. logar reads it later on the
				        // UI thread to decide between Home and the login screen.
				        HashUser.setEmail(email);
				        HashUser.setHash(responseHash);
				        
				        // The upload is gated by hasPhoto, then prefers the camera or gallery file
				        // over the cached Facebook picture.
				        if(hasPhoto){
				        	if(pathImage != null){
				        		ConexaoHttpClient.postImage("https://app.example//profiles/"+idUser+"/add_image.json",pathImage,responseHash);
				        	}else if(face != null){
				        		ConexaoHttpClient.postImage("https://app.example//profiles/"+idUser+"/add_image.json",face,responseHash);
				        	}
				        }
				        
				        // The profile fetch has its own catch, so a failure here is only printed.
				        // The account is still reported as created.
				        try{
				        	RestClient client = new RestClient("https://app.example/users/show_user.json");
					        client.addParam("auth_token",responseHash);
					        client.execute(RequestMethod.GET);
					        String jsonstring = client.getResponse();
		                    JsonElement json = new JsonParser().parse(jsonstring);
		                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		                    PerfilUsuario perfil = gson.fromJson(json, PerfilUsuario.class);
							// The profile image is fetched in its "medium" size and attached to
							// the profile before it is stored in the local profile table.
							perfil.setImageUser(ConexaoHttpClient.getImage(perfil.getImage_id(), perfil.getImage_name(), "medium"));
		                    DBAdapterPerfilUsuario cachePerfilUsuario = new DBAdapterPerfilUsuario(cxt);
				            cachePerfilUsuario.open();
					        cachePerfilUsuario.insertProfileCurrentUser(perfil);
					        cachePerfilUsuario.close();
				        }catch(Exception e){
				        	e.printStackTrace();
				        }
		        	}else{
		        		return null;
		        	}
		            
		        } catch (URISyntaxException e) {
					e.printStackTrace();
					return null;
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
		        
		        return resposta;
		    }
		    
		    @Override
		    protected void onPostExecute( String[] result ) {
		    	// A null result covers every failure in doInBackground, including a create reply
		    	// without "id", yet it always shows the connection message.
		    	if(result == null){
		    		Toast.makeText(CriarConta.this, "Não foi possível obter uma Conexão Com o Servidor", Toast.LENGTH_LONG).show();
		    		dialog.dismiss();
		    	}else{
		    		// This check is stricter than the contains("id") test in doInBackground. It
		    		// looks for the quoted key followed by a colon.
		    		if (result[0].contains("\"id\":")){
		    			dialog.dismiss();
		    			AlertDialog.Builder builder = new AlertDialog.Builder(CriarConta.this);
		    			builder.setMessage("Conta criada com sucesso!\n"+
		    					"Sua cidade ainda não aderiu a esta iniciativa. Deseja assinar a petição solicitando ao prefeito a adesão à plataforma? Enquanto isso, crie causas, apoie, comente e compartilhe! O poder da mudança está nas nossas mãos.");
					    	 builder.setCancelable(false);
					    	 // Both answers end in logar. "Sim" only shows a thank-you dialog
					    	 // first. Neither dialog is cancelable, so the user must pick a
					    	 // button.
					    	 builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					    	     public void onClick(DialogInterface arg0, int arg1) {
					    	    	 AlertDialog.Builder b = new AlertDialog.Builder(CriarConta.this);
					    	    	 b.setMessage("Obrigado por assinar a petição!");
					    	    	 b.setCancelable(false);
					    	    	 b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					     		    	     public void onClick(DialogInterface arg0, int arg1) {
					     		    	    	 	logar();
					     		    	         }
					     		    	     });    	    	 
					    	    	 b.show();
					    	    	 }
					    	     });
					    	 builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
					    		   public void onClick(DialogInterface arg0, int arg1) { 
					    			   logar();
					    	         }
					    		});    	    	 
					    	 builder.show();
		    			
		    		}else{
		    			Toast.makeText(CriarConta.this,"Erro Ao Criar Conta! Tente Novamente!", Toast.LENGTH_LONG).show();
		    			dialog.dismiss();
		    		}
		    	}
		    	
		    }
		}
	 
	 /**
	  * Turns coordinates into an address on a background thread and writes "city - state" into the
	  * city field through the activity's handler. Nothing is written when the lookup fails or
	  * returns nothing.
	  */
	 class GeocodingTask extends AsyncTask<String, Void, Void> {

			Context mContext;

			public GeocodingTask(Context context) {
				super();
				mContext = context;
			}

			@Override
			protected Void doInBackground(String... params) {
				Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
				List<Address> addresses = null;

			      try {
			    	  // At most one address is requested. An IOException from the geocoder leaves
			    	  // addresses null, so no update is posted.
			    	  addresses = geocoder.getFromLocation(Double.parseDouble(params[0]), Double.parseDouble(params[1]), 1);
				   } catch (IOException e) {
					   e.printStackTrace();
				   }

				      if (addresses != null && !addresses.isEmpty()) { 
				    	  final Address endereco = addresses.get(0);
				    	  // The view may only be changed on the main thread. This post runs the
				    	  // Runnable there, because handler was created in onCreate.
				    	  handler.post(new Runnable() {
				    		  
				    		  public void run() { 
				    			  StringBuilder rua1 = new StringBuilder();
				    			  StringBuilder bairro1 = new StringBuilder();
				    			  StringBuilder cidadeEstado1 = new StringBuilder();
				    			  rua1.append(endereco.getThoroughfare());
				    			  bairro1.append(endereco.getSubLocality());
				    			  String cidade = endereco.getLocality();
				    			  // The field is set only when the address has a locality. For
				    			  // locality "Recife" and admin area "Pernambuco" it becomes
				    			  // "Recife - Pernambuco", the shape that ThreadSend splits at the
				    			  // hyphen.
				    			  if(cidade != null){
				    				  cidadeEstado1.append(cidade+" - "+endereco.getAdminArea());
				    				  editCity.setText(cidadeEstado1);
				    			  }
				    		  }
				      }); 
			    }
				      return null;
			}
	 }
}
