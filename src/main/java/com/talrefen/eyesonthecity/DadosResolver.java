/*
 * Shows a cause screen whose action bar has an up button that closes it, and reads the cause id
 * from the launching intent. The inner Compartilhar class is a click listener for sharing one
 * cause. Its onClick opens a two-item chooser: the first item builds a Facebook feed post in
 * postToWall, and the second sends a plain-text invitation through an ACTION_SEND intent. The
 * field cxt holds the clicked view's context, captured in onClick, and postToWall later uses it
 * for the feed dialog and its toasts. Facebook authorization results must be passed back through
 * onActivityResult.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.util.List;

public class DadosResolver extends SherlockActivity{
	TextView tvNomeUsuario,tvDataUltimaAtualizacao;
	ImageView ivAvatarUsuario, fotoCausa;
	int idCausa;
	List<Causa> minhaCausas;
	/**
	 * Filled from the "causa_id" intent extra, which is 0 when the extra is absent.
	 */
	int causeId;

	@Override
 	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_TITLE);
		causeId = getIntent().getIntExtra("causa_id",0);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up/home finishes this activity, and every other item is left to the superclass.
		if(item.getItemId() == android.R.id.home){
			finish(); 
			return true;
        }
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Holds the single Causa given to its constructor, and every share path posts that cause.
	 */
	class Compartilhar extends Activity implements OnClickListener {

		private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
		private Facebook fb = new Facebook(APP_ID);
		/**
		 * Wraps the same Facebook object, so Graph requests made through it use whatever session
		 * fb has authorized.
		 */
		private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);
		private Causa causa;
		/**
		 * Set in onClick from the clicked view and reused by postToWall, so a post made before any
		 * click has no context for its dialog or toasts.
		 */
		Context cxt;

		public Compartilhar(Causa causa) {
			this.causa = causa;
		}

		@Override
		public void onClick(View v) {
			cxt = v.getContext();
			AlertDialog.Builder mensagem = new AlertDialog.Builder(cxt);
			// The list positions map to the switch below: 0 is Facebook and 1 is "Outros".
			String[] lista = { "Facebook", "Outros" };
			mensagem.setTitle("Compartilhar causa no:"); 
			mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:
						postToWall(causa);
						break;
					case 1:
						// Closes the chooser first, then hands a fixed text/plain message to any
						// app that accepts ACTION_SEND.
						dialog.cancel();
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT,"Criei uma causa para cuidar da nossa cidade. Me ajude apoiando esta causa no De Olho na Cidade: http://www.civic-watch.example/users/sign_in");
						cxt.startActivity(sendIntent);
						break;
						
					case 7:
						finish();
						break;
					}
				}
			});
			mensagem.show();
		}

		private void loginFacebook() { 
			cxt = null;
				// With a valid session the post goes straight out; otherwise the user authorizes
				// first and the post is made from onComplete.
				if (!fb.isSessionValid()) {
					fb.authorize(this, new String[] {"email", "publish_stream","read_stream","user_location","read_requests","read_friendlists"}, new DialogListener() {
						public void onComplete(Bundle values) {
							try {
							postToWall(causa); 
							} catch (Exception error) {
								Toast.makeText(cxt,"Ocorreu um erro. Tente Novamente! Erro:"+ error.toString(),Toast.LENGTH_SHORT).show();
							}
						}	                   		

						public void onFacebookError(FacebookError error) {
							Toast.makeText(cxt, "Ocorreu um erro. Tente Novamente! Erro:"+ error.toString(), Toast.LENGTH_LONG).show();
						}// FacebookError

						public void onError(DialogError error) {
							Toast.makeText(cxt,
							"Ocorreu um erro. Tente Novamente! Erro:"+ error.toString(),Toast.LENGTH_LONG).show();
						}// DialogError

						public void onCancel() {
						}// onCancel
					});
				}
				else{
					 postToWall(causa);
				}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Passes the login activity's result to the Facebook object so the listener given to
			// authorize gets its callback.
			fb.authorizeCallback(requestCode, resultCode, data);
		}

		public void postToWall(Causa cause) {
			String idImageStr;
			// Image ids are zero-padded to nine digits, in three groups of three, to fit the server's
			// image path: 7 becomes "000/000/007" and 1234 becomes "000/001/234".
			idImageStr = String.format("%09d", cause.getImageIdCause()).replaceAll("(\\d{3})(?=\\d)", "$1/");

			// Points at the medium-size copy of the cause's image, for example
			// ".../images/000/000/007/medium/" plus the file name.
			String imageURL = "http://civic-watch.example/system/images/images/"+ idImageStr+ "/medium/"
							+ cause.getImageFileNameCause();

			Bundle params = new Bundle();
			params.putString("name", "De Olho na Cidade");
			// The caption joins category, subcategory and address with hyphens, as in
			// "Category-Subcategory-Address".
			params.putString("caption",causa.getCategory() + "-" + causa.getSubcategory() + "-" + causa.getAddress());

			// The placeholder "Sem descricao" is matched without regard to case and replaced by a
			// promotional text, so the feed never shows the placeholder.
			if (causa.getDescription().equalsIgnoreCase("Sem descricao")) {
				params.putString("description", "Baixe no Google Play o APP De Olho na Cidade. Faça algo acontecer: crie causas, apoie, comente e compartilhe. "
								+ "O poder da mudança está em nossas mãos!");
			} else {
				params.putString("description", causa.getDescription());
			}
			params.putString("link","http://www.civic-watch.example/users/sign_in");
			// An image id of 0 uses the app's default picture instead of the built image URL.
			if(causa.getImageIdCause() == 0)
				params.putString("picture","http://civic-watch.example/assets/deollho.jpg");
			else
				params.putString("picture",imageURL);

			// Only onComplete reports success, and a user cancel shows the same error toast as a
			// failure.
			fb.dialog(cxt, "feed", params, new DialogListener() {
					public void onFacebookError(FacebookError e) {
						Toast.makeText(cxt,"Erro ao compartilhar. Por favor, tente novamente!",Toast.LENGTH_LONG).show();
					}

					public void onError(DialogError e) {
						Toast.makeText(cxt,"Erro ao compartilhar. Por favor, tente novamente!",Toast.LENGTH_LONG).show();
					}

					public void onComplete(Bundle values) {
						Toast.makeText(cxt,"Compartilhamento efetuado com sucesso!",Toast.LENGTH_LONG).show();
					}

					public void onCancel() {
						Toast.makeText(cxt,"Erro ao compartilhar. Por favor, tente novamente!",Toast.LENGTH_LONG).show();
					}
				}
			);
		}

		public void getFriends() {
			// Authorizes with a smaller permission list, then requests "me/friends" through the
			// async runner once login completes.
			fb.authorize(this, new String[] {"email", "publish_stream", "read_stream", "user_location" },
						new DialogListener() {
						public void onComplete(Bundle values) {
							mAsyncRunner.request("me/friends", null, new DialogListener() {
									public void onFacebookError(FacebookError e) {
									}

									public void onError(DialogError e) {
									}

									public void onComplete(Bundle values) {
									}

									public void onCancel() {
									}
								}
							);
						}

						public void onFacebookError(FacebookError e) {
						}

						public void onError(DialogError e) {
						}

						public void onCancel() {
						}
					}
			);
		}
	}// Compartilhar
}
