/*
 * Login screen. It fills the email and password fields from SharedPreferences and checks that
 * neither is empty. ThreadSend posts the credentials to the token endpoint off the UI thread. On
 * success it cuts the token out of the response body and stores it with the email in HashUser and
 * a local table. It then caches the user's profile and opens Home. onStart goes straight to Home
 * when HashUser already has an email. onStop saves the fields when the checkbox is ticked. Back
 * and the home arrow lead to Preview_TelaInicio.
 */
package com.talrefen.eyesonthecity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.android.Facebook;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;
import com.talrefen.model.PerfilUsuario;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class Preview_Entrar extends SherlockActivity {

	/**
	 * One preferences file, read in onCreate and written in onStop.
	 */
	public static final String PREFS_NAME = "Preferences";
	ImageView buttonEntrar;
	EditText editName, editPassword;	
	Facebook fb;
	boolean first;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(null);
		this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.preview_entrar);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

		editName = (EditText) findViewById(R.id.editName);
		editPassword = (EditText) findViewById(R.id.editPassword);			
		buttonEntrar = (ImageView) findViewById(R.id.buttonEntrar);

		// Missing keys come back as empty strings, so the fields start blank on first use.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editName.setText(settings.getString("PrefUsuario", ""));
		editPassword.setText(settings.getString("PrefSenha", ""));
		
		editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Triggers on the keyboard's send action or on Enter key-down; returning true
				// consumes the event, while Enter key-up and other keys return false.
				if(actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){

					verificaCamposEEnvia(); 			
					return true;
				} 
				else
					return false;
			}
		});			

		buttonEntrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verificaCamposEEnvia();

			}
		});			

	} 



	/**
	 * Email is checked before password, and each empty field only shows a toast; only when both
	 * are non-empty does it hide the keyboard and start ThreadSend with email as params[0] and
	 * password as params[1].
	 */
	private void verificaCamposEEnvia(){
		if(editName.getText().toString().equals("") || editName.getText().toString() == null){

			Context context = Preview_Entrar.this;
			CharSequence text = "E-mail vazio. Informe um e-mail válido.";
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();				
		} 
		else {
			if(editPassword.getText().toString().equals("") || editPassword.getText().toString() == null){

				Context context = Preview_Entrar.this;
				CharSequence text = "Senha vazia! Informe uma senha válida.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();				
			} 
			else {	
				InputMethodManager inputManager =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				// Hides the keyboard using the focused view's window token, only while the
				// keyboard is accepting text.
				if(inputManager.isAcceptingText())
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				// A new task is created on each attempt because an AsyncTask instance can be
				// executed only once.
				ThreadSend thread = new ThreadSend(this);
				thread.execute(editName.getText().toString(), editPassword.getText().toString());
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Skips the login form when an email is already held in HashUser, replacing this screen
		// with Home.
		if(!first)
			if(HashUser.getEmail() != null){
				Intent trocaTela1 = new Intent(this, Home.class);
				startActivity(trocaTela1);
				finish();
			}
	}	

	@Override 
	protected void onStop(){
		super.onStop();
		// Runs on every stop, including right after a successful login finishes this activity, but
		// writes only while the checkbox is ticked.
		CheckBox chkSalvar = (CheckBox) findViewById(R.id.chkSalvar);
		if(chkSalvar.isChecked()){
			// We need an Editor object to make preference changes.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("PrefUsuario", editName.getText().toString());
			editor.putString("PrefSenha", editPassword.getText().toString());

			// Commit the edits!
			editor.commit();
		}
	}


	/**
	 * Takes email and password, and returns a two-element array of the raw server response and the
	 * email, or null when anything fails.
	 */
	public class ThreadSend extends AsyncTask<String,Object,String[]> {
		Context cxt;
		ProgressDialog dialog;
		public ThreadSend(Context context) {
			cxt = context;
			dialog = new ProgressDialog(cxt);
		}

		@Override
		protected void onPreExecute() {			
			dialog.setMessage("Carregando...");
			dialog.show();
		}
		@Override
		protected String[] doInBackground(String... params) {
			// Remains null when no params are given, which onPostExecute treats as a connection
			// failure.
			String[] resposta = null;
			try{
				if(params != null){
					resposta = new String[2]; 
					JSONObject user_json = new JSONObject();

					user_json.put("email", params[0]);
					user_json.put("password", params[1]);

					// The raw response body is stored; the email in slot 1 is carried over so
					// onPostExecute can save it with the token.
					resposta[0] =  ConexaoHttpClient.executaHttpPost(new URI("https://server.example/users/tokens.json"), user_json);
					resposta[1] = params[0];
				}
			}catch(URISyntaxException e){
				e.printStackTrace();
				resposta = null;
			}catch(JSONException e){
				e.printStackTrace();
				resposta = null;
			}catch(Exception e){
				e.printStackTrace();
				resposta = null;
			}
			return resposta;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// The progress dialog is closed first, whichever branch follows.
			dialog.dismiss();
			if(result == null){
				Toast.makeText(Preview_Entrar.this, "Não foi possível conectar ao servidor. Tente novamente mas tarde!", Toast.LENGTH_SHORT).show();
			}
			else{
				// Rejection is detected only by these substrings appearing anywhere in the body.
				if (result[0].contains("incorretos") || result[0].contains("error")) {
					Toast.makeText(Preview_Entrar.this, "Usuário/senha inválido(s). Por favor, tente novamente.", Toast.LENGTH_SHORT).show();
				} 
				else{
					// Takes the text between the first and second colon, then drops its first
					// character and last three; for a 10-character segment, indexes 1 to 6 are
					// kept.
					String token = result[0].split(":")[1].substring(1, result[0].split(":")[1].length() - 3);
					// The token and email go into HashUser first, then into the local hash table.
					HashUser.setHash(token);
					HashUser.setEmail(result[1]);
					DBAdapterHash cacheHash = new DBAdapterHash(Preview_Entrar.this);
					cacheHash.open();
					cacheHash.inserirHash(token, result[1]);
					cacheHash.close();

					//cache do perfil do usuario

					try{

						// Fetches the profile with the new token; any failure in this block is
						// caught and logged so login still reaches Home.
						RestClient client = new RestClient("https://server.example/users/show_user.json");
						client.addParam("auth_token",token);
						try {
							client.execute(RequestMethod.GET);
						} catch (Exception e) {
							e.printStackTrace();
						}

						String jsonstring = client.getResponse();	
						JsonElement json = new JsonParser().parse(jsonstring);				
						// The date format lets Gson parse timestamps of the form year-month-day T
						// hours:minutes:seconds.
						Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
						PerfilUsuario perfil = gson.fromJson(json, PerfilUsuario.class);
						try{
							// The image is downloaded only when the profile has a non-zero image
							// id and a non-empty name; a download error leaves the image null
							// instead of aborting the cache.
							if(perfil.getImage_id() != 0 && perfil.getImage_name() != null && !perfil.getImage_name().equals("")){
								perfil.setImageUser(ConexaoHttpClient.getImage(perfil.getImage_id(),perfil.getImage_name(), "medium"));
							}
						} catch(Exception e){
							perfil.setImageUser(null);
						}
						// Uses cxt, the activity given to the constructor, as the database
						// context.
						DBAdapterPerfilUsuario cachePerfilUsuario = new DBAdapterPerfilUsuario(cxt);
						cachePerfilUsuario.open();
						cachePerfilUsuario.insertProfileCurrentUser(perfil);
						cachePerfilUsuario.close();

					}catch(Exception e){
						e.printStackTrace();
					}

					Intent trocaTela = new Intent(Preview_Entrar.this, Home.class);
					// Clear-top plus finish removes the login screen, so Back from Home does not
					// return here.
					trocaTela.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(trocaTela);
					finish();
				}
			}

		}

	}

	/**
	 * The home arrow goes to Preview_TelaInicio and closes this screen; true is returned for every
	 * item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) throws SQLiteException {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, Preview_TelaInicio.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}


		return true;

	}

	/**
	 * Back is overridden to open Preview_TelaInicio with cleared top rather than simply popping
	 * this activity.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, Preview_TelaInicio.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();


	}	

}
