/*
 * Shows the signed-in user's profile in form fields. onCreate first reads the profile from the
 * local SQLite adapter. If it finds one, it fills the fields at once; if not, meuPerfil fetches
 * the profile from the server on a background task. That task sends a GET with the auth token,
 * maps the JSON onto PerfilUsuario with Gson, downloads the photo, and then on the UI thread
 * either fills the same fields or shows an error toast. currentUser is shared between onCreate,
 * the background work and onPostExecute.
 */
package com.talrefen.eyesonthecity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;
import com.talrefen.model.PerfilUsuario;

public class MeuPerfil extends SherlockActivity {
	EditText editFullName;
	EditText editEmail;
	EditText editNumeroCelular;
	AutoCompleteTextView editCity;
	Button btFacebook;
	ImageView fotoFace;
	
	/**
	 * Holds the profile from the local database or from the server; a null value after the
	 * database read sends onCreate down the network path.
	 */
	PerfilUsuario currentUser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meu_perfil);
		
		editFullName = (EditText) findViewById(R.id.editFullName);
		editEmail = (EditText) findViewById(R.id.editEmail);
		// The email field only displays the value and cannot be edited.
		editEmail.setEnabled(false);
		editCity = (AutoCompleteTextView) findViewById(R.id.editCity);
		editNumeroCelular = (EditText) findViewById(R.id.editNumeroCelular);
		fotoFace = (ImageView) findViewById(R.id.fotoFace);
		
		//SQLite
		DBAdapterPerfilUsuario perfil = new DBAdapterPerfilUsuario(this);
		// The adapter is opened before the query and closed right after it. The returned profile
		// is kept in currentUser after the adapter closes.
		perfil.open();
		currentUser = perfil.getProfileCurrentUser();
		perfil.close();
		//Fim SQLite
		
		if(currentUser == null)
			meuPerfil();
		else{
			editFullName.setText(currentUser.getFull_name());
			editCity.setText(currentUser.getCity());
			editEmail.setText(currentUser.getEmail());
			editNumeroCelular.setText(currentUser.getTelephone());
			fotoFace.setImageBitmap(currentUser.getImageUser());
		}
	}
	
	/**
	 * Called only when no local profile exists. execute() passes no URLs, so the request address
	 * is fixed inside doInBackground.
	 */
	public void meuPerfil(){
		new AsyncTask<String, Integer, Void>(){
			private ProgressDialog progressDialog;
			// Starts false; doInBackground sets it on any failure and onPostExecute reads it to
			// pick between filling the fields and showing the toast.
			private boolean erro;
			
			protected void onPreExecute() {
				//Abrir barra de progresso para informar ao usuário
				progressDialog = new ProgressDialog(MeuPerfil.this);
				progressDialog.setMessage("Aguarde...Obtendo seus dados pessoais");
				progressDialog.show();
			}
		
			@Override
			protected Void doInBackground(String... urls) {
				try{
					 //Requisição usando a API REST para obter os dados do usuário no servidor
					 RestClient client = new RestClient("https://cityapp.example/users/show_user.json");
					 // The stored user hash is sent as the auth_token query parameter that
					 // identifies the user to the server.
					 String auth_token = HashUser.getHash();
					 client.addParam("auth_token", auth_token);
					 
					// A failed request sets erro and nulls currentUser, but execution goes on to
					// the parsing below. Any exception raised there lands in the outer catch,
					// which sets the same two values.
					try {
						client.execute(RequestMethod.GET);
					}catch (Exception e) {
						erro = true;
						currentUser = null;
						e.printStackTrace();
					}
					
		 			// Convert string to Json
		 			String jsonstring = client.getResponse();
		 			JsonElement json = new JsonParser().parse(jsonstring);
		 			//Coloca o padrão de Json date para receber a data no formato adequado para um tipo Date no android
		 			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		 			currentUser = gson.fromJson(json, PerfilUsuario.class);
		 			// The photo is downloaded here, off the UI thread, in the "medium" size, and
		 			// stored on the profile. onPostExecute can then set it as a bitmap without
		 			// network access.
		 			currentUser.setImageUser(ConexaoHttpClient.getImage(currentUser.getImage_id(), currentUser.getImage_name(), "medium"));
		 		}catch(Exception e){
					erro = true;
					currentUser = null;
		 			e.printStackTrace();
				}
				// The task's result type is Void; its outcome is passed through erro and
				// currentUser instead.
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				//Fechar barra de progresso indicando que o processo foi concluído
				progressDialog.cancel();
				// Runs on the UI thread after the dialog is cancelled. Success fills the fields
				// exactly as onCreate does for a locally stored profile.
				if(!erro){
					editFullName.setText(currentUser.getFull_name());
					editCity.setText(currentUser.getCity());
					editEmail.setText(currentUser.getEmail());
					editNumeroCelular.setText(currentUser.getTelephone());
					fotoFace.setImageBitmap(currentUser.getImageUser());
				}
				else
					Toast.makeText(MeuPerfil.this, "Servidor indisponível. Verifique sua conexão de internet e tente novamente.", Toast.LENGTH_LONG).show();
			}
		}.execute();
	}
}
