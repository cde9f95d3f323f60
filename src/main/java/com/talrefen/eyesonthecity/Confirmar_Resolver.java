/*
 * Shows a cause's resolution for the user to confirm, or lets the user submit a resolution when
 * none exists yet. onCreate reads the cause id and starts downloadInfoCause. That task fetches the
 * cause JSON in the background, fills a Causa through tratarDadosCausa, then downloads the
 * resolvers' avatars and the resolution photos. popularInfoCausas then runs on the UI thread and
 * picks one of two layouts, depending on whether any non-empty resolution description came back;
 * it wires the buttons to post either a "resolve" or a "confirm" through ThreadResolver. The
 * fields cause, causeId and level are shared across these steps, and only the radio group
 * listeners set level. setPic shows an image from a content Uri turned upright by the EXIF data of
 * the file at the static path, and getPath maps such a Uri to a file path.
 */
package com.talrefen.eyesonthecity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Confirmar_Resolver extends SherlockActivity {
	Spinner denuncias;
	Button btSim, btNao;
	TextView etDescricao, tvNomeUsuario, tvDataUltimaAtualizacao;
	ImageView fotoCausa, ivAvatarUsuario;
	/**
	 * Filled by tratarDadosCausa in the background task and read by popularInfoCausas; set to null
	 * when the download fails.
	 */
	Causa cause;
	RadioGroup radioNivel;
	
	/**
	 * level stays 0 until a radio option is picked, and ThreadResolver posts it as it is; causeId
	 * comes from the intent and goes into every server URL.
	 */
	int level, causeId; // Nivel da causa.
	
	private static final int SELECT_PICTURE = 1;
	/**
	 * Being static, it is shared by every instance of this screen; setPic reads the EXIF data from
	 * this path, not from the Uri it is given.
	 */
	static String path = null; // path da imagem para recuperar o orientation
	private static final int TAKE_PHOTO = 0;
	
	Bitmap fotoParaCache = null;
	ImageView btSelectPhoto;
	boolean hasPhoto; // indica se tem foto ou nao na causa
	Uri fileUri;
	String timeStamp;
	File dir;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the soft keyboard hidden when the screen opens, so it does not cover the layout
		// that is set later.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// recebe o id da causa para ser utilizado nos downloads de informações da causa
		causeId = getIntent().getIntExtra("causa_id", 0);
		
		// No layout is set here; popularInfoCausas chooses the content view once the download
		// finishes. A missing causa_id yields 0, which is then requested as cause 0.
		downloadInfoCause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up button finishes the screen, but true is returned for every item, so any menu
		// event counts as handled.
		switch (item.getItemId()) {
		case android.R.id.home: 
			finish();
		}
	return true;
	}
	
	
	/**
	 * Fetches the cause and its resolution images off the UI thread, then either hands over to
	 * popularInfoCausas or shows an error toast. Each call starts from a new Causa.
	 */
	public void downloadInfoCause(){
		cause = new Causa();		
		new AsyncTask<String, Integer, Void>() {
			// Set on the background thread and read in onPostExecute, where it decides between
			// filling the screen and showing the error toast.
			boolean erro;
			ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(Confirmar_Resolver.this);
				progressDialog.setMessage("Aguarde... Obtendo detalhes de resolução desta causa.");
				progressDialog.show();
			};
			@Override
			protected Void doInBackground(String... arg0) {
				try { 
					String url = "causes/" + causeId  + ".json";
					
					RestClient client = new RestClient("https://server.example/" + url);
					System.out.println("https://server.example/" + url);
					
					String token = HashUser.getHash();
					client.addParam("auth_token", token);
					
					// A failed request sets the error flag and clears cause, yet the code below
					// still runs; anything it throws ends in the outer catch.
					try {
						client.execute(RequestMethod.GET);
					} catch (Exception e) {
						erro = true;
						cause = null;
						e.printStackTrace();
					}
					String jsonstring = client.getResponse(); 
					tratarDadosCausa(jsonstring, cause);
					
					// Pairs the i-th profile id with the i-th profile name and fetches the medium
					// size. The name list must be at least as long as the id list, or the index
					// error reaches the outer catch and the screen reports the server as
					// unavailable. If either list is empty, no avatars are fetched.
					ArrayList<Bitmap> temp = new ArrayList<Bitmap>();
					if (!cause.getIdProfileResolution().isEmpty() && !cause.getNameProfileResolution().isEmpty()) {
						for (int i = 0; i < cause.getIdProfileResolution().size(); i++) {
							temp.add((ConexaoHttpClient.getImage(cause.getIdProfileResolution().get(i), cause.getNameProfileResolution().get(i), "medium")));
						}
					}
					cause.setImagesProfileResolution(temp);
					
					// Uses the same index pairing for the resolution photos; popularInfoCausas
					// shows only index 0 of the result.
					ArrayList<Bitmap> temp2 = new ArrayList<Bitmap>();
					if (!cause.getImagesResolutionId().isEmpty() && !cause.getImagesResolutionName().isEmpty()) {
						for (int i = 0; i < cause.getImagesResolutionId().size(); i++) {
							temp2.add((ConexaoHttpClient.getImage(cause.getImagesResolutionId().get(i), cause.getImagesResolutionName().get(i), "medium")));
						}
					}
					cause.setImagesResolution(temp2);

				} catch (Exception e) {
					erro = true;
					cause = null;
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread, so the views can be built from here; the dialog is closed
				// in both outcomes.
				progressDialog.cancel();
				if (erro == false) 
					popularInfoCausas();
				else
					Toast.makeText(Confirmar_Resolver.this, "Servidor indisponível. Verifique sua conexão de internet e tente novamente.", Toast.LENGTH_LONG).show();
			};
			}.execute();
	}
	
	/**
	 * Chooses the layout from the parsed description list, which holds only non-empty texts. If
	 * the list is empty, nobody has described a resolution yet, so the editable form is shown and
	 * Sim posts a "resolve". Otherwise the first resolver's name, time, text, avatar and photo are
	 * shown, and Sim posts a "confirm".
	 */
	public void popularInfoCausas(){
		
		if(cause.getDescriptionResolution().isEmpty()){
			setContentView(R.layout.activity_confirmaresolver);
			hasPhoto = false;
			btSim = (Button) findViewById(R.id.btSim);
			btNao = (Button) findViewById(R.id.btNao);
			etDescricao = (EditText) findViewById(R.id.etDescricao);
			// btSelectPhoto and fotoCausa are bound to the same view, so an image shown by setPic
			// appears in the cause photo slot.
			btSelectPhoto = (ImageView) findViewById(R.id.fotoCausa);
			tvNomeUsuario = (TextView) findViewById(R.id.tvNomeUsuario);
			radioNivel = (RadioGroup) findViewById(R.id.radioNivel);
			tvDataUltimaAtualizacao = (TextView) findViewById(R.id.tvDataUltimaAtualizacao);
			ivAvatarUsuario = (ImageView) findViewById(R.id.ivAvatarUsuario);
			fotoCausa = (ImageView) findViewById(R.id.fotoCausa);
			
			ActionBar ab = getSupportActionBar(); 
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);	
			
			btSim.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					View focus = getCurrentFocus();
					if (focus != null)
						inputManager.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					// Only the description is checked; the level goes out as whatever the radio
					// group last set, which is 0 if nothing was picked.
					if(etDescricao.getText().toString().trim().equals("")) { 
						Toast.makeText(Confirmar_Resolver.this, "Adicione uma descrição e selecione uma opção.", Toast.LENGTH_LONG).show();
					}
					else
						new ThreadResolver().execute("resolve", etDescricao.getText().toString());
				}
			});
			
			btNao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// Maps the five options to levels 1 (nivelRuim) through 5 (nivelExcelente); any other
			// id leaves level unchanged.
			radioNivel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.nivelRuim) { 
						level = 1;
					} else if(checkedId == R.id.nivelRegular) { 
						level = 2;
					} else if(checkedId == R.id.nivelBom) { 
						level = 3;
					} else if(checkedId == R.id.nivelOtimo) { 
						level = 4;
					} else if(checkedId == R.id.nivelExcelente) { 
						level = 5;
					}
				}
			});
			
		}
		
		
		else
		{
			setContentView(R.layout.confirmar_resolver);	
			btSim = (Button) findViewById(R.id.btSim);
			btNao = (Button) findViewById(R.id.btNao);
			// Same view id as in the edit layout, but here it holds the existing description, and
			// that text is what Sim posts with the confirm.
			etDescricao = (TextView) findViewById(R.id.etDescricao);
			btSelectPhoto = (ImageView) findViewById(R.id.fotoCausa);
			tvNomeUsuario = (TextView) findViewById(R.id.tvNomeUsuario);
			radioNivel = (RadioGroup) findViewById(R.id.radioNivel);
			tvDataUltimaAtualizacao = (TextView) findViewById(R.id.tvDataUltimaAtualizacao);
			ivAvatarUsuario = (ImageView) findViewById(R.id.ivAvatarUsuario);
			fotoCausa = (ImageView) findViewById(R.id.fotoCausa);
			
			// Index 0 requires the server to send at least one username whenever a description
			// exists; an empty list throws here on the UI thread.
			tvNomeUsuario.setText(cause.getUsernameResolution().get(0));
			tvDataUltimaAtualizacao.setText(cause.getTime());
			etDescricao.setText(cause.getDescriptionResolution().get(0));
			// Falls back to bundled drawables when the avatar or photo download produced no
			// bitmap.
			if (cause.getImagesProfileResolution().isEmpty())
				ivAvatarUsuario.setImageResource(R.drawable.spyon);
			else
				ivAvatarUsuario.setImageBitmap(cause.getImagesProfileResolution().get(0));
			if (cause.getImagesResolution().isEmpty())
				fotoCausa.setImageResource(R.drawable.photo_user);
			else
				fotoCausa.setImageBitmap(cause.getImagesResolution().get(0));
			
			ActionBar ab = getSupportActionBar(); 
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);	
			
			btSim.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					View focus = getCurrentFocus();
					if (focus != null)
						inputManager.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					if(etDescricao.getText().toString().trim().equals("")) { 
						Toast.makeText(Confirmar_Resolver.this, "Adicione uma descrição e selecione uma opção.", Toast.LENGTH_LONG).show();
					}
					else
						new ThreadResolver().execute("confirm", etDescricao.getText().toString());
				}
			});
			
			btNao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			radioNivel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.nivelRuim) { 
						level = 1;
					} else if(checkedId == R.id.nivelRegular) { 
						level = 2;
					} else if(checkedId == R.id.nivelBom) { 
						level = 3;
					} else if(checkedId == R.id.nivelOtimo) { 
						level = 4;
					} else if(checkedId == R.id.nivelExcelente) { 
						level = 5;
					}
				}
			});
				
		}
	}
	
	/**
	 * Posts the resolution of the cause ("resolve") or its confirmation ("confirm") with the
	 * description and the chosen level, like Denuncia posts a report, then tells the user and
	 * closes.
	 */
	public class ThreadResolver extends AsyncTask<String, Object, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(Confirmar_Resolver.this);
			dialog.setMessage("Enviando, aguarde!");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The body sent is
				// {"resolution":{"description":text,"level":n},"auth_token":hash}; for example,
				// the text "Buraco tapado" picked at Bom gives level 3.
				JSONObject resolution = new JSONObject();
				resolution.put("description", params[1]);
				resolution.put("level", level);
				JSONObject holderResolution = new JSONObject();
				holderResolution.put("resolution", resolution);
				holderResolution.put("auth_token", HashUser.getHash());
				// params[0] is the action, so cause 42 with "resolve" posts to
				// causes/42/resolve.json.
				String resposta = ConexaoHttpClient.executaHttpPost(
						new URI("https://server.example/causes/" + causeId + "/" + params[0] + ".json"), holderResolution);
				// the server answers with the cause, or with an error when it refuses
				return resposta.contains("\"status\"") ? resposta : null;
			} catch (Exception e) {
				// Any failure, including a JSON or URI error, returns null and leads to the
				// failure toast.
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// Success finishes the screen. On failure the screen stays open with the typed text,
			// so Sim can be pressed again.
			if (result != null) {
				Toast.makeText(Confirmar_Resolver.this, "Enviado com sucesso. Obrigado por participar!", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(Confirmar_Resolver.this, "Falha no envio. Tente novamente!", Toast.LENGTH_LONG).show();
			}
		}
	}

		/**
		 * Loads the image behind uri at full size, rotates it by the EXIF orientation of the file
		 * at path, and shows it in btSelectPhoto. path must point to the file of the same image
		 * before the call.
		 */
		private void setPic(Uri uri) {
		
		// Salva a imagem na galeria.
		this.getContentResolver().notifyChange(uri, null);
		
		ContentResolver cr = this.getContentResolver();
		
		Bitmap bitmap = null;
		
		int w = 0;
		int h = 0;
		
		Matrix mtx = new Matrix();
		
		try {
			bitmap = android.provider.MediaStore.Images.Media.getBitmap(
					cr,
				    uri
					);
			
			w = bitmap.getWidth();
			h = bitmap.getHeight();
			
			mtx = new Matrix();

			ExifInterface ei = new ExifInterface(path);

			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

			// Only the four pure rotations are handled; mirrored or transposed orientations fall
			// to the default and are shown unrotated. With ORIENTATION_ROTATE_90, a 4000x3000
			// photo comes out 3000x4000, because createBitmap sizes its result to the rotated
			// bounds.
			switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					mtx.postRotate(0.0f);
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					mtx.postRotate(90.0f);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					mtx.postRotate(180.0f);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					mtx.postRotate(270.0f);
					break;
				default:
					mtx.postRotate(0.0f);
					break;
	     	}
						
		} catch (FileNotFoundException e1) {
				e1.printStackTrace();
					
		} catch (IOException e2) {
				e2.printStackTrace();
		}
		
		// Passing the full w by h with filter true rotates the whole image, with smoothing, into a
		// new bitmap.
		Bitmap outra_foto_rotacionada = Bitmap.createBitmap(
				bitmap,
				0, 0,
				w, h,
				mtx, 
				true
				);
		
		// Set the Bitmap data to the ImageView
		btSelectPhoto.setImageBitmap(outra_foto_rotacionada);
	}
	
	/**
	 * Returns the file path stored in the MediaStore DATA column of the first row for uri, or
	 * null.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		// a provider may give no cursor, no row or no file path column: there is then no path
		if (cursor == null)
			return null;
		boolean found = cursor.moveToFirst();
		int column_index = cursor.getColumnIndex(projection[0]);
		String path = found && column_index >= 0 ? cursor.getString(column_index) : null;
		// The cursor is closed on every path that received one, before the result is returned.
		cursor.close();
		return path;
	}
	
	/**
	 * Copies the cause JSON into the given Causa. Each key is read in its own try, so a missing or
	 * mistyped key only leaves that field at its default (0, empty string, null date or empty
	 * list), and the other keys are still read. A null string leaves cause untouched, and text
	 * that is not a JSON object is caught by the outer catch before any setter runs.
	 */
	public void tratarDadosCausa(String causa, Causa cause) {
		try {

			// Dados retornados pela consulta no servidor
			if(causa != null){
				// Conversao para JSON
				JSONObject json = new JSONObject(causa);
				
				int id = 0;
				try{
					id = json.getInt("id");
				}catch(JSONException e){e.printStackTrace();}
				
				String title = "";
				try{
					title = json.getString("title");
				}catch(JSONException e){e.printStackTrace();}
				
				String description = "";
				try{
					description = json.getString("description");
				}catch(JSONException e){e.printStackTrace();}
				
				boolean anonymous = false;
				try{
					anonymous  = json.getBoolean("anonymous");
				}catch(JSONException e){e.printStackTrace();}
				
				int count_likes = 0;
				try{
					count_likes  = json.getInt("count_likes");
					
					
					
				}catch(JSONException e){e.printStackTrace();}
				
				int count_dislikes = 0;
				try{
					count_dislikes = json.getInt("count_dislikes");					
				}catch(JSONException e){e.printStackTrace();}
				
				int count_visits = 0;
				try{
					count_visits = json.getInt("count_visits");
				}catch(JSONException e){e.printStackTrace();}
				
				int user_id = 0;
				try{
					user_id = json.getInt("user_id");
				}catch(JSONException e){e.printStackTrace();}
				
				int category_id = 0;
				try{
					category_id = json.getInt("category_id");
				}catch(JSONException e){e.printStackTrace();}
				
				Date created_at = null;
				try{
					// The pattern has no zone, so the time is taken in the device's time zone.
					// parse stops after the seconds, so trailing text such as a Z or milliseconds
					// is ignored rather than failing.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					created_at = sdf.parse(json.getString("created_at"));
				}catch(JSONException e){e.printStackTrace();}
				 catch (ParseException e){e.printStackTrace();}
				
				Date updated_at = null;
				try{
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
					updated_at = sdf2.parse(json.getString("updated_at"));
				}catch(JSONException e){e.printStackTrace();}
				 catch (ParseException e){e.printStackTrace();}
				
				int place_id = 0;
				try{
					place_id = json.getInt("place_id");
				}catch(JSONException e){e.printStackTrace();}
				
				String email = "";
				try{
					email = json.getString("email");
				}catch(JSONException e){e.printStackTrace();}
				
				String username = "";
				try{
					username = json.getString("username");
				}catch(JSONException e){e.printStackTrace();}
				
				String category = "";
				try{
					category = json.getString("category");
				}catch(JSONException e){e.printStackTrace();}
				
				double latitude = 0;
				try{
					latitude = json.getDouble("latitude");
				}catch(JSONException e){e.printStackTrace();}
				
				double longitude = 0;
				try{
					longitude = json.getDouble("longitude");
				}catch(JSONException e){e.printStackTrace();}	
				
				int count_comments = 0;
				try{
					count_comments = json.getInt("count_comments");
				}catch(JSONException e){e.printStackTrace();}
				
				String time = "";
				try{
					time = json.getString("time");
				}catch(JSONException e){e.printStackTrace();}
				
				String status = "";
				try{
					status = json.getString("status");
				}catch(JSONException e){e.printStackTrace();}
				
				String address = "";
				try{
					address = json.getString("address");
				}catch(JSONException e){e.printStackTrace();}
				
				String city = "";
				try{
					city = json.getString("city");
				}catch(JSONException e){e.printStackTrace();}
				
				String image_file_name_cause = "";
				try{
					image_file_name_cause  = json.getString("image_file_name_cause");
				}catch(JSONException e){e.printStackTrace();}
				
				int image_id_cause = 0;
				try{
					image_id_cause  = json.getInt("image_id_cause");
				}catch(JSONException e){e.printStackTrace();}
				
				String image_file_name_profile = "";
				try{
					image_file_name_profile = json.getString("image_file_name_profile");
				}catch(JSONException e){e.printStackTrace();}
				
				int image_id_profile = 0;
				try{
					image_id_profile = json.getInt("image_id_profile");
				}catch(JSONException e){e.printStackTrace();}

				int interest = 0;
				try{
					interest = json.getInt("interest");
				}catch(JSONException e){e.printStackTrace();}
				
				String subcategory = "";
				try{
					subcategory = json.getString("subcategory");
				}catch(JSONException e){e.printStackTrace();}
				
				double relevance = 0;
				try{
					relevance = json.getDouble("relevance");
				}catch(JSONException e){e.printStackTrace();}
				
				try{
					json.getString("pin");
				}catch(JSONException e){e.printStackTrace();}
				
				// The resolution arrays are read independently, so their lengths can differ;
				// downloadInfoCause pairs ids with names by index.
				ArrayList<Integer> id_profile_resolution = new ArrayList<Integer>();
				try{					
					JSONArray temp = json.getJSONArray("id_profile_resolution");
					for(int i = 0; i < temp.length(); i++){
						id_profile_resolution.add(temp.getInt(i));
					}					
				}catch(JSONException e){e.printStackTrace();}
				
				ArrayList<String> name_profile_resolution = new ArrayList<String>();
				try{					
					JSONArray temp = json.getJSONArray("name_profile_resolution");
					for(int i = 0; i < temp.length(); i++){
						name_profile_resolution.add(temp.getString(i));
					}	
					
				}catch(JSONException e){e.printStackTrace();}
				
				ArrayList<Integer> images_resolution_id = new ArrayList<Integer>();
				try{					
					JSONArray temp = json.getJSONArray("images_resolution_id");
					for(int i = 0; i < temp.length(); i++){
						images_resolution_id.add(temp.getInt(i));
					}					
				}catch(JSONException e){e.printStackTrace();}
				
				ArrayList<String> images_resolution_name = new ArrayList<String>();
				try{					
					JSONArray temp = json.getJSONArray("images_resolution_name");
					for(int i = 0; i < temp.length(); i++){
						images_resolution_name.add(temp.getString(i));
					}	
				}catch(JSONException e){e.printStackTrace();}
				
				ArrayList<String> username_resolution = new ArrayList<String>();
				try{					
					JSONArray temp = json.getJSONArray("username_resolution");
					for(int i = 0; i < temp.length(); i++){
						username_resolution.add(temp.getString(i));
					}					
				}catch(JSONException e){e.printStackTrace();}
				
				// Empty descriptions are dropped, so a cause whose only resolution text is ""
				// counts as unresolved and gets the editable form.
				ArrayList<String> description_resolution = new ArrayList<String>();
				try{					
					JSONArray temp = json.getJSONArray("description_resolution");
					for(int i = 0; i < temp.length(); i++){
						String tempString = temp.getString(i);
						if (!tempString.isEmpty())
							description_resolution.add(tempString);
					}					
				}catch(JSONException e){e.printStackTrace();}
				
				ArrayList<Integer> level_resolution = new ArrayList<Integer>();
				try{					
					JSONArray temp = json.getJSONArray("level_resolution");
					for(int i = 0; i < temp.length(); i++){
						level_resolution.add(temp.getInt(i));
					}					
				}catch(JSONException e){e.printStackTrace();}
				
				cause.setId(id);
				cause.setTitle(title);
				cause.setDescription(description);
				cause.setAnonymous(anonymous);
				cause.setLikes(count_likes);
				cause.setDislikes(count_dislikes);
				cause.setVisits(count_visits);
				cause.setUserId(user_id);
				cause.setCategoryId(category_id);
				cause.setCreate(created_at);
				cause.setUpdate(updated_at);
				cause.setPlaceId(place_id);
				cause.setEmail(email);
				cause.setUserName(username);
				cause.setCategory(category);
				cause.setLatitude(latitude);
				cause.setLongitude(longitude);
				cause.setCountComments(count_comments);
				cause.setTime(time);
				cause.setStatus(status);
				cause.setAddress(address);
				cause.setCity(city);
				cause.setImageFileNameCause(image_file_name_cause);
				cause.setImageIdCause(image_id_cause);
				cause.setImageFileNameProfile(image_file_name_profile);
				cause.setImageIdProfile(image_id_profile);
				cause.setInterest(interest);
				cause.setSubcategory(subcategory);
				// The relevance double is truncated toward zero, so 3.7 is stored as 3.
				cause.setRelevance((int) relevance);
				cause.setIdProfileResolution(id_profile_resolution);
				cause.setNameProfileResolution(name_profile_resolution);
				cause.setImagesResolutionId(images_resolution_id);
				cause.setImagesResolutionName(images_resolution_name);
				cause.setUsernameResolution(username_resolution);
				cause.setDescriptionResolution(description_resolution);
				cause.setLevelResolution(level_resolution);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
