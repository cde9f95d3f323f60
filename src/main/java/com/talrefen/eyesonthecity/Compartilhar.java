/*
 * Click listener for sharing a cause. onClick shows a chooser in which Facebook calls postToWall
 * and Outros sends a fixed plain-text ACTION_SEND message. postToWall fills a Facebook feed dialog
 * with the cause's category, subcategory, address, description and image, and reports the outcome
 * with a Toast. onClick stores the clicked view's Context in cxt, and later dialogs and Toasts use
 * it, so postToWall expects onClick to have run first.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class Compartilhar extends Activity implements View.OnClickListener{

	/**
	 * The cause is fixed at construction and read by the chooser's item handler.
	 */
	private Causa causa;
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID"; 
	/**
	 * Each instance builds its own Facebook client and async runner from APP_ID.
	 */
	private Facebook fb = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);
	Context cxt;
	
	public Compartilhar(Causa causa){ //Contrutor de acao de clique.
		super ();
		this.causa = causa;
	}
	
	@Override
	public void onClick(View v) {
		
		// Later dialogs and Toasts use this stored context rather than this object's own Activity
		// context.
		cxt = v.getContext();
		
		AlertDialog.Builder mensagem = new AlertDialog.Builder(cxt);
		final String[] lista = {"Facebook","Outros"};
		mensagem.setTitle("Compartilhar causa no:");
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				
				case 0:
					
					postToWall(causa);

					break;

				case 1:

					// Closes the chooser before handing the text to the system share sheet.
					dialog.cancel();

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, "Criei uma causa para cuidar da nossa cidade. Me ajude apoiando esta causa no De Olho na Cidade: http://www.civic-app.example/users/sign_in");
					cxt.startActivity(sendIntent);
					break;

				case 7:
					Compartilhar.this.finish();

					break;
				}
			}
		});

		mensagem.show();
	}

	//Método para logar no facebook.
	private void loginFacebook()
	{
		
		// Authorization runs only when there is no valid session; its error callbacks show the
		// error text through cxt.
		if(!fb.isSessionValid())
		{
			fb.authorize(this, new String[] { "email","publish_stream","read_stream", "user_location", "read_requests", "read_friendlists"}, new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
				
				Toast.makeText(cxt, "Ocorreu um erro. Tente Novamente! Erro:"+e.toString(), Toast.LENGTH_LONG).show();
			
			}
			
			@Override
			public void onError(DialogError e) {
				
				Toast.makeText(cxt, "Ocorreu um erro. Tente Novamente! Erro:"+e.toString(), Toast.LENGTH_LONG).show();
				
			}
			
			@Override
			public void onComplete(Bundle values) {
				  }
			
			@Override
			public void onCancel() {
			}
			
		});
		
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Facebook client so an authorize started from this activity can
		// complete.
		fb.authorizeCallback(requestCode, resultCode, data);

	}

	/* Método para postar o dialog de compartilhamento */
	public void postToWall(Causa cause){
		
		String idImageStr = "";
		
		// the id zero-padded to nine digits, in three groups of three: 1234 gives 000/001/234
		idImageStr = String.format("%09d", cause.getImageIdCause()).replaceAll("(\\d{3})(?=\\d)", "$1/");
		
		// Points at the medium-size file under the grouped id folders, followed by the stored
		// image file name.
		String imageURL = "http://civic-app.example/system/images/images/"+idImageStr+"/medium/"+cause.getImageFileNameCause();
		
		
		Bundle params = new Bundle();
		params.putString("name", "De Olho na Cidade");
		params.putString("caption", causa.getCategory()+"-"+causa.getSubcategory()+"-"+causa.getAddress());
		// A description equal to "Sem descricao", ignoring case, is replaced by a fixed
		// promotional text.
		if(causa.getDescription().equalsIgnoreCase("Sem descricao")){
			params.putString("description", "Baixe no Google Play o APP De Olho na Cidade. Faça algo acontecer: crie causas, apoie, comente e compartilhe. O poder da mudança está em nossas mãos!");
		} else {
			params.putString("description", causa.getDescription());
		}
		params.putString("link", "http://www.civic-app.example/users/sign_in");
		  
		  // An image id of 0 selects a fixed default picture, and the URL built above is not used.
		  if (causa.getImageIdCause() == 0) {
			  params.putString("picture", "http://civic-app.example/assets/deollho.jpg");
		  } else {
			  params.putString("picture", imageURL);
		  }

		// Opens the "feed" dialog. A cancel is reported with the same message as an error, so only
		// onComplete shows success.
		fb.dialog(cxt, "feed", params, new Facebook.DialogListener() {


			@Override
			public void onFacebookError(FacebookError e) {
				
				Toast.makeText(cxt, "Erro ao compartilhar. Por favor, tente novamente!", Toast.LENGTH_LONG).show();
				
			}
			
			@Override
			public void onError(DialogError e) {
				
				Toast.makeText(cxt, "Erro ao compartilhar. Por favor, tente novamente!", Toast.LENGTH_LONG).show();
					
			}
			
			@Override
			public void onComplete(Bundle values) {
				
				Toast.makeText(cxt, "Compartilhamento efetuado com sucesso!", Toast.LENGTH_LONG).show();
				
			}
			
			@Override
			public void onCancel() {
				
				Toast.makeText(cxt, "Erro ao compartilhar. Por favor, tente novamente!", Toast.LENGTH_LONG).show();
				
			}
		});
		
	}
	
	public void getFriends()
	{
		// Asks for four permissions and, once authorized, requests the me/friends path through the
		// async runner; none of these callbacks act on the result.
		fb.authorize(this, new String[] { "email","publish_stream","read_stream", "user_location" }, new Facebook.DialogListener() {
			  
			  @Override
				public void onComplete(Bundle values) {
					
					mAsyncRunner.request("me/friends", null, new Facebook.DialogListener() {
						
						@Override
						public void onFacebookError(FacebookError e) {
						}
						
						@Override
						public void onError(DialogError e) {
						}
						
						@Override
						public void onComplete(Bundle values) {
						}
						
						@Override
						public void onCancel() {
						}
					});
				      
				  }

			@Override
			public void onFacebookError(FacebookError e) {
			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onCancel() {
			}
			  
			});
		
	}
}
