/*
 * Lets the user report a cause by typing a description and sending it to the server. A tap on the
 * button hides the keyboard and rejects blank text, then runs ThreadReport. ThreadReport posts a
 * JSON body with the description and the user's auth token to the cause's reports endpoint in the
 * background. Any non-null response counts as success: the cause is deleted from the local
 * database and a confirmation dialog that closes the screen is shown. A null response only shows a
 * failure toast.
 */
package com.talrefen.eyesonthecity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class Denuncia extends SherlockActivity{
	Spinner denuncias;
	EditText etDescricao;
	Button btDenuciar;
	/**
	 * Taken from the "causa_id" extra, 0 if absent; it is used both in the report URL and for the
	 * local deletion.
	 */
	int causeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_denuncia);
		
		// Keeps the keyboard closed when the screen opens, until the user taps the field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		causeId = this.getIntent().getIntExtra("causa_id",0);
		btDenuciar = (Button)findViewById(R.id.btEfetuarDenuncia);
		etDescricao = (EditText)findViewById(R.id.etDescricao);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_TITLE);
		
		btDenuciar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				View focus = getCurrentFocus();
				// No view may have focus, so the keyboard is hidden only when there is a focused
				// window token.
				if (focus != null)
					inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				// Whitespace-only text is rejected, but the text sent is not trimmed, so "  buraco
				// " goes out with its spaces.
				if(etDescricao.getText().toString().trim().equals("")){
					Toast.makeText(Denuncia.this, "Adicione uma descrição a sua denúncia.", Toast.LENGTH_LONG).show();
				}
				else{
					ThreadReport reports = new ThreadReport(Denuncia.this);
					String []params ={etDescricao.getText().toString()}; 
					reports.execute(params);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home)
			finish();
		// Returns true for every item, so no menu selection reaches the superclass.
		return true;
	}
	
	/**
	 * Takes the description as its first parameter and returns the server's response body, or null
	 * when anything fails.
	 */
	public class ThreadReport extends AsyncTask<String, Object, String>{
		ProgressDialog dialog;
		Context cxt;
		
		public ThreadReport(Context context){
			this.cxt = context;
		}

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before the request starts and cancelled in onPostExecute
			// whatever the outcome.
			dialog = new ProgressDialog(cxt);
			dialog.setMessage("Enviando sua denúncia, aguarde!");
			dialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			   String respostaReports = null;
		       
			   JSONObject holderReport = new JSONObject();
			   
			   try{
			      JSONObject report_json = new JSONObject();
			      report_json.put("description", params[0]);
			      // The body has the shape {"report":{"description":"..."},"auth_token":"..."}.
			      holderReport.put("report", report_json);
			      holderReport.put("auth_token",HashUser.getHash());

			      URI urlPostReport  = new URI("https://civic-watch.example/causes/"+causeId+"/reports.json");
			      respostaReports = ConexaoHttpClient.executaHttpPost(urlPostReport, holderReport);
			      		      
			   }catch(URISyntaxException e){
				   e.printStackTrace();
			   }catch(JSONException e){
				   e.printStackTrace();
			   }catch(Exception e){
				   e.printStackTrace();
			   }
		       return respostaReports;

		}
		
		@Override
		protected void onPostExecute(String result) {
			dialog.cancel();
			// The response content is not inspected: any non-null body is treated as an accepted
			// report.
			if(result != null){
				DBAdapterCause deletar = new DBAdapterCause(Denuncia.this);
				deletar.open();
				deletar.deletarCausa(new Causa(causeId));
				deletar.close();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Denuncia.this);
				builder.setTitle("Denúncia");
				builder.setMessage("Denúncia recebida! Será feita uma análise para verificar sua vericidade.");
				// The dialog cannot be dismissed with back, so only the Ok button closes it and
				// finishes the screen.
				builder.setCancelable(false);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
						DBAdapterCause cache = new DBAdapterCause(cxt);
						cache.open();
						cache.deletarCausa(new Causa(causeId));
						cache.close();
					}
				});
				AlertDialog popup = builder.create();  
				popup.show();	
			}
			else{
				Toast.makeText(this.cxt, "Falha no envio da sua denúncia. Tente novamente!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
