/*
 * Shows the full details of one reported city cause. onCreate reads the cause id from the intent
 * extras, and carregarCausa fetches that cause as JSON on a background task, along with its cause
 * image and author image from ConexaoHttpClient.getImage. popularInfoCausas then inflates the
 * layout and fills every view from the parsed Causa objects. The status text, status dot, category
 * icon and address pin are chosen from the status string, the relevance (73 or more counts as
 * critical) and the category id. Each button gets a listener bound to the same Causa, so like,
 * dislike and the options menu all read and change that one object's interest and status fields.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The content view is not set in onCreate; it is inflated only after a successful load, so a
 * failed load leaves the screen without the details layout.
 */
public class BalaoSelecionado extends SherlockFragmentActivity{
	
	/**
	 * Category ids compared with Causa.getCategoryId() in popularInfoCausas to pick the category
	 * icon and pin drawables; an id outside 1 to 14 leaves the layout's default images.
	 */
	private static final int Cidadania = 1;
	private static final int Cultura = 2;
	private static final int Educação = 3;
	private static final int EsLazer = 4;
	private static final int Fornecimento = 5;
	private static final int Iluminação = 6;
	private static final int Ambiente = 7;
	private static final int Mobilidade = 8;
	private static final int Poluicao = 9;
	private static final int Saneamento = 10;
	private static final int Saude = 11;
	private static final int Segurança = 12;
	private static final int Turismo = 13;
	private static final int Tecnologia = 14;
	
	/**
	 * Filled by the background task and read on the UI thread by popularInfoCausas; it is set to
	 * null when the load fails.
	 */
	List<Causa> minhaCausas;
	/**
	 * View references below stay null until popularInfoCausas binds them after setContentView.
	 */
	TextView tvNomeUsuario1;
	ImageView ivFotoCausa1, ivAvatarUsuario1;
	TextView tvTitle1, tvDataUltimaAtualizacao1, tvCategoria1;
	ProgressBar pbCriticidade1;
	Button btApoiar1, btNaoGostar1, btComentar1, btRemove1,
			btCompartilhar1,btMap1;
	ImageView ivStatusCausa1;
	
	ImageView tvImageCatg;
	LinearLayout linearImagem; 
	RelativeLayout layoutContadores;
	TextView desCausa,textLike,textDislike,textComent,tvStatus,endereco;
	ImageView imgEndereco;
	/**
	 * Server id of the cause to show, parsed from the launching intent.
	 */
	int idCausa;
	Causa causa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Showing home as up goes with onOptionsItemSelected, which finishes the activity when
		// that home item is tapped.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);

		Bundle res = getIntent().getExtras();
		// The id arrives as a String extra and is parsed here, so a missing extra or a non-numeric
		// value throws before any load starts.
		idCausa = Integer.parseInt(res.getString("idCausa"));
		carregarCausa();
	}
	
	/**
	 * Tapping the action bar home or up item closes this screen and returns to the previous one;
	 * other items go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Starts an AsyncTask that downloads one cause and its images off the UI thread, then either
	 * fills the views or shows a toast, depending on the task's error flag.
	 */
	public void carregarCausa() {

		// A new list on each call, so reloading never keeps causes from an earlier run.
		minhaCausas = new ArrayList<Causa>();


		new AsyncTask<String, Integer, Void>() {

			// Set by either catch block; onPostExecute reads it on the UI thread to choose between
			// filling the views and showing the error toast.
			private boolean erro;
			private ProgressDialog progressDialog;
		

			@Override
			protected void onPreExecute() {

				// The progress dialog is created and shown on the UI thread before the background
				// work begins, and onPostExecute cancels it.
				progressDialog = new ProgressDialog(BalaoSelecionado.this);
				progressDialog.setMessage("Aguarde... Obtendo detalhes desta causa.");
				progressDialog.show();
			}

			@Override
			protected Void doInBackground(String... params) {
				try {

					// Path of the single-cause resource; it is appended to the service base
					// address, so id 42 gives causes/42.json.
					String url1 = "causes/" + idCausa + ".json";

					RestClient client = new RestClient("https://cityeyes.example/" + url1);

					System.out.println("https://cityeyes.example/" + url1);

					// The user's auth token from HashUser is sent as the auth_token query
					// parameter on the GET.
					String token = HashUser.getHash();
					client.addParam("auth_token", token);

					try {
						// A network failure here sets the error flag and clears the list, so the
						// outer flow ends in the error toast.
						client.execute(RequestMethod.GET);
					} catch (Exception e) {
						erro = true;
						minhaCausas = null;
						e.printStackTrace();
					}

					String jsonstring = client.getResponse();

					// The response is one JSON object, so it is wrapped in brackets to parse as a
					// one-element array that the loop below walks.
					JsonElement json = new JsonParser().parse("[" + jsonstring
							+ "]");

					JsonArray array = json.getAsJsonArray();

					Iterator<JsonElement> iterator = array.iterator();

					while (iterator.hasNext()) {
						JsonElement json2 = iterator.next();// causes

						// Date fields in the JSON are parsed with this pattern, a local date and
						// time separated by T with no zone part.
						Gson gson = new GsonBuilder().setDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss").create();
						
						Causa causa = gson.fromJson(json2, Causa.class);
						// Both images are downloaded here on the background thread at medium size,
						// so popularInfoCausas only has to set bitmaps that are already loaded.
						causa.setImageCause(ConexaoHttpClient.getImage(causa.getImageIdCause(), causa.getImageFileNameCause(), "medium"));
						causa.setImageProfile(ConexaoHttpClient.getImage(causa.getImageIdProfile(), causa.getImageFileNameProfile(), "medium"));
						minhaCausas.add(causa);
					}

				} catch (Exception e) {
					// Covers parse and image errors as well; it takes the same path as a failed
					// request, so the user sees the connection toast.
					erro = true;
					minhaCausas = null;
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// The dialog is dismissed first so the toast or the new layout is not hidden
				// behind it.
				progressDialog.cancel();

				if (!erro) {
					popularInfoCausas();
				} else {
					Toast.makeText(
							BalaoSelecionado.this,
							"Servidor indisponível. Verifique sua conexão de internet e tente novamente.",
							Toast.LENGTH_LONG).show();

				}
			}
		}.execute();

	}
	
	/**
	 * Inflates the details layout, binds every view, then writes each cause's fields into those
	 * views and attaches a listener to each button. It runs on the UI thread from onPostExecute.
	 */
	public void popularInfoCausas(){
		
		// Inflating here replaces the empty window shown during loading; findViewById below
		// returns null if called before this.
		setContentView(R.layout.activity_balao_selecionado);
		
		tvNomeUsuario1 = (TextView) findViewById(R.id.tvNomeUsuario);
		ivFotoCausa1 = (ImageView) findViewById(R.id.ivFotoCausa1);
		ivAvatarUsuario1 = (ImageView) findViewById(R.id.ivAvatarUsuario);
		tvTitle1 = (TextView) findViewById(R.id.tvTitulo);
		tvDataUltimaAtualizacao1 = (TextView) findViewById(R.id.tvDataUltimaAtualizacao);
		tvCategoria1 = (TextView) findViewById(R.id.tvCategoria);
		pbCriticidade1 = (ProgressBar) findViewById(R.id.pbCriticidade);
		btApoiar1 = (Button) findViewById(R.id.btApoiar);
		btNaoGostar1 = (Button) findViewById(R.id.btNaoGostar);
		btComentar1 = (Button) findViewById(R.id.btComentar);
		btRemove1 = (Button) findViewById(R.id.btRemove);
		btCompartilhar1 = (Button) findViewById(R.id.btCompartilhar);
		btMap1 = (Button) findViewById(R.id.btMap);
		tvImageCatg = (ImageView) findViewById(R.id.tvImageCatg);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		desCausa = (TextView) findViewById(R.id.desCausa);
		textLike = (TextView) findViewById(R.id.textLike);
		textDislike = (TextView) findViewById(R.id.textDislike);
		textComent = (TextView) findViewById(R.id.textComent);
		linearImagem = (LinearLayout) findViewById(R.id.linearImagem);
		layoutContadores = (RelativeLayout) findViewById(R.id.layoutContadores);
		imgEndereco = (ImageView) findViewById(R.id.imgEndereco);
		endereco = (TextView) findViewById(R.id.endereco);
		ivStatusCausa1 = (ImageView) findViewById(R.id.ivStatusCausa1);
		
		// All causes write to the same single set of views, so with the one-element list from
		// carregarCausa each view shows that cause.
		for (int i = 0; i < minhaCausas.size(); i++) {
		
			
		
			// This name is overwritten again below, in the anonymous or named branch.
			tvNomeUsuario1.setText(minhaCausas.get(i).getUserName());
			tvTitle1.setText(minhaCausas.get(i).getSubcategory());
			tvCategoria1.setText(minhaCausas.get(i).getCategory());
			tvDataUltimaAtualizacao1.setText(minhaCausas.get(i).getTime());
	
			
			endereco.setText(minhaCausas.get(i).getAddress());
	
			// Sizes shrink as the largest of likes, dislikes and comments grows. The checks run in
			// ascending order and each later match overwrites the earlier size. For example, 1500
			// likes first sets 10, then 9, and ends at 9. If no count is above 100, the layout's
			// size stays.
			if (minhaCausas.get(i).getLikes() > 100
					|| minhaCausas.get(i).getDislikes() > 100
					|| minhaCausas.get(i).getCountComments() > 100) {
				textLike.setTextSize(10);
				textDislike.setTextSize(10);
				textComent.setTextSize(10);
			}
	
			if (minhaCausas.get(i).getLikes() > 1000
					|| minhaCausas.get(i).getDislikes() > 1000
					|| minhaCausas.get(i).getCountComments() > 1000) {
				textLike.setTextSize(9);
				textDislike.setTextSize(9);
				textComent.setTextSize(9);
			}
	
			if (minhaCausas.get(i).getLikes() > 10000
					|| minhaCausas.get(i).getDislikes() > 10000
					|| minhaCausas.get(i).getCountComments() > 10000) {
				textLike.setTextSize(8);
				textDislike.setTextSize(8);
				textComent.setTextSize(8);
			}
	
			if (minhaCausas.get(i).getLikes() > 100000
					|| minhaCausas.get(i).getDislikes() > 100000
					|| minhaCausas.get(i).getCountComments() > 100000) {
				textLike.setTextSize(7);
				textDislike.setTextSize(7);
				textComent.setTextSize(7);
			}
	
			// Status text, with relevance taking priority. For example, status RESOLVIDA with
			// relevance 80 shows CRITICO, and with relevance 50 shows ANDAMENTO. ATIVO maps to EM
			// ABERTO and RESOLVIDA E CONFIRMADA to RESOLVIDA. Any other status leaves the layout's
			// text. Comparisons ignore case.
			if (minhaCausas.get(i).getStatus()
					.equalsIgnoreCase("ATIVO")
					&& minhaCausas.get(i).getRelevance() >= 73)
				tvStatus.setText("CRITICO");
			else if (minhaCausas.get(i).getStatus()
					.equalsIgnoreCase("ATIVO"))
				tvStatus.setText("EM ABERTO");
			else if (minhaCausas.get(i)
					.getStatus()
					.equalsIgnoreCase(
							"RESOLVIDA")
					&& minhaCausas.get(i)
							.getRelevance() >= 73)
				tvStatus.setText("CRITICO");
			else if (minhaCausas.get(i).getStatus()
					.equalsIgnoreCase("RESOLVIDA"))
				tvStatus.setText("ANDAMENTO");
			else if (minhaCausas
					.get(i)
					.getStatus()
					.equalsIgnoreCase(
							"RESOLVIDA E CONFIRMADA")
					&& minhaCausas.get(i).getRelevance() >= 73)
				tvStatus.setText("CRITICO");
			else if (minhaCausas
					.get(i)
					.getStatus()
					.equalsIgnoreCase(
							"RESOLVIDA E CONFIRMADA"))
				tvStatus.setText("RESOLVIDA");
	
			// Relevance of 73 or more is checked first, so a critical cause gets the red dot
			// whatever its status. Otherwise the colour follows the status, and an unmatched
			// status keeps the layout's image.
			if (minhaCausas.get(i).getRelevance() >= 73)
				ivStatusCausa1
						.setImageResource(R.drawable.status_red);
			else if (minhaCausas.get(i).getStatus()
					.equalsIgnoreCase("RESOLVIDA"))
				ivStatusCausa1
						.setImageResource(R.drawable.status_orange);
			else if (minhaCausas
					.get(i)
					.getStatus()
					.equalsIgnoreCase(
							"RESOLVIDA E CONFIRMADA"))
				ivStatusCausa1
						.setImageResource(R.drawable.status_green);
			else if (minhaCausas.get(i).getStatus()
					.equalsIgnoreCase("ATIVO"))
				ivStatusCausa1
						.setImageResource(R.drawable.status_white);
			else if (minhaCausas.get(i).getStatus()
					.equalsIgnoreCase("CRITICO"))
				ivStatusCausa1
						.setImageResource(R.drawable.status_red);
	
			// Counts are shown as plain integers followed by a label, for example 12 apoiam.
			textLike.setText(minhaCausas.get(i).getLikes()
					+ " apoiam");
			textDislike.setText(minhaCausas.get(i)
					.getDislikes() + " não apoiam");
			textComent.setText(minhaCausas.get(i)
					.getCountComments() + " comentários");
	
			// The two placeholder spellings are compared exactly, not ignoring case; either one
			// blanks the description view.
			if (!minhaCausas.get(i).getDescription().equals("Sem descricao")&&
					!minhaCausas.get(i).getDescription().equals("sem descricao"))
				desCausa.setText(minhaCausas.get(i).getDescription());
			else
				desCausa.setText("");
	
			// For an anonymous cause, the author's name and avatar are replaced by a fixed label
			// and a placeholder image.
			if (minhaCausas.get(i).isAnonymous()) {
				tvNomeUsuario1.setText("Anônimo");
				ivAvatarUsuario1.setImageResource(R.drawable.spyon_anonymous);
			} else {
	
				tvNomeUsuario1.setText(minhaCausas.get(i).getUserName().toString());

				// The profile bitmap comes from the background download. When it is null, the
				// default avatar is shown and ConexaoHttpClient.atualizarCausa is called with the
				// cause's resource address.
				if (minhaCausas.get(i).getImageProfile() != null) {
					ivAvatarUsuario1.setImageBitmap(minhaCausas.get(i).getImageProfile());
				} else {
					ivAvatarUsuario1
							.setImageResource(R.drawable.spyon);
					ConexaoHttpClient.atualizarCausa("https://cityeyes.example//causes/"+ minhaCausas.get(i).getId()+".json", minhaCausas.get(i));

				}
			}
	
			// An image id of 0 means the cause has no photo. The photo view is removed from its
			// container instead of being left empty, and atualizarCausa is called as in the avatar
			// case.
			if (minhaCausas.get(i).getImageIdCause() == 0) {			
				linearImagem.removeView(ivFotoCausa1);
				ConexaoHttpClient.atualizarCausa("https://cityeyes.example//causes/"+ minhaCausas.get(i).getId()+".json", minhaCausas.get(i));
			} else {
				ivFotoCausa1.setImageBitmap(minhaCausas.get(i).getImageCause());
			}
			
			// adiciona o listener criado para cada botão
			ApoiarCausaListenter apoiarListener = new ApoiarCausaListenter(
					minhaCausas.get(i), btNaoGostar1);
			// The like and dislike listeners get the same Causa and each other's button, so a
			// click on one can update both backgrounds and both see the shared interest value.
			btApoiar1.setOnClickListener(apoiarListener);
		
			NaoGostarCausaListenter naoGostarListener = new NaoGostarCausaListenter(
					minhaCausas.get(i), btApoiar1);
			btNaoGostar1.setOnClickListener(naoGostarListener);
	
			// Interest 1 means the user supports the cause and 2 means they do not, matching the
			// values the two listeners set. Any other value keeps the default backgrounds.
			if (minhaCausas.get(i).getInterest() == 1) {
				btApoiar1
						.setBackgroundResource(R.drawable.button_like_marked);
				btNaoGostar1
						.setBackgroundResource(R.drawable.no_disable);
			} else if (minhaCausas.get(i).getInterest() == 2) {
				btNaoGostar1
						.setBackgroundResource(R.drawable.button_dislike_marked);
				btApoiar1
						.setBackgroundResource(R.drawable.ok_disable);
			}
	
			ComentarioCausaListenter coment = new ComentarioCausaListenter(
					minhaCausas.get(i));
			// Opens the comment screen for this cause's id.
			btComentar1.setOnClickListener(coment);
	
			// The comment button is drawn in a different style when the cause has at least one
			// comment.
			if (minhaCausas.get(i).getCountComments() > 0)
				btComentar1
						.setBackgroundResource(R.drawable.comment_has);
	
			OpcoesCausaListenter remove = new OpcoesCausaListenter(
					minhaCausas.get(i));
			// The options button shows a menu chosen at click time from the cause's current
			// status, its author and the user's interest.
			btRemove1.setOnClickListener(remove);
	
			Compartilhar compartilhar = new Compartilhar(minhaCausas.get(i));
			// The share button offers a feed post through the Facebook SDK or a plain-text system
			// share.
			btCompartilhar1.setOnClickListener(compartilhar);
	
			MapListenter map = new MapListenter(minhaCausas.get(i));
			// The map button passes the cause's id, place id, coordinates and category names to
			// the map screen.
			btMap1.setOnClickListener(map);
	
			// ícone da categoria e pino do endereço conforme status e relevância
	
			if (minhaCausas.get(i).getCategoryId() == Cidadania) {
				tvImageCatg.setImageResource(R.drawable.citizen);
	
				// Pin colour for this category. A CRITICO status or a relevance of 73 or more
				// gives red, then RESOLVIDA gives orange, RESOLVIDA E CONFIRMADA green and ATIVO
				// grey. The other category branches below repeat this order with their own
				// drawables.
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_citizen_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_citizen_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_citizen_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_citizen_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Cultura) {
				tvImageCatg.setImageResource(R.drawable.culture);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_culture_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_culture_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_culture_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_culture_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Educação) {
				tvImageCatg.setImageResource(R.drawable.education);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_education_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco
							.setImageResource(R.drawable.pin_education_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_education_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_education_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == EsLazer) {
				tvImageCatg.setImageResource(R.drawable.sport);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco.setImageResource(R.drawable.pin_sport_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_sport_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_sport_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_sport_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Fornecimento) {
				tvImageCatg.setImageResource(R.drawable.water);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco.setImageResource(R.drawable.pin_water_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_water_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_water_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_water_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Iluminação) {
				tvImageCatg.setImageResource(R.drawable.energy);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco.setImageResource(R.drawable.pin_energy_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_energy_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_energy_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_energy_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Ambiente) {
				tvImageCatg.setImageResource(R.drawable.environment);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_environment_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco
							.setImageResource(R.drawable.pin_environment_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco
							.setImageResource(R.drawable.pin_environment_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco
							.setImageResource(R.drawable.pin_environment_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Mobilidade) {
				tvImageCatg.setImageResource(R.drawable.mobility);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_mobility_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_mobility_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_mobility_verde);
	
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_mobility_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Poluicao) {
				tvImageCatg.setImageResource(R.drawable.pollution);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_pollution_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_pollution_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_pollution_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_pollution_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Saneamento) {
				tvImageCatg.setImageResource(R.drawable.sanitary);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_sanitary_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_sanitary_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_sanitary_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_sanitary_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Saude) {
				tvImageCatg.setImageResource(R.drawable.health);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco.setImageResource(R.drawable.pin_health_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_health_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_health_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_health_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Segurança) {
				tvImageCatg.setImageResource(R.drawable.security);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_security_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_security_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_security_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_security_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Turismo) {
				tvImageCatg.setImageResource(R.drawable.tourism);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco.setImageResource(R.drawable.pin_tourism_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_tourism_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_tourism_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_tourism_cinza);
			} else if (minhaCausas.get(i).getCategoryId() == Tecnologia) {
				tvImageCatg.setImageResource(R.drawable.technology);
	
				if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("CRITICO")
						|| minhaCausas.get(i).getRelevance() >= 73)
					imgEndereco
							.setImageResource(R.drawable.pin_technology_vermelho);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("RESOLVIDA"))
					imgEndereco.setImageResource(R.drawable.pin_technology_laranja);
				else if (minhaCausas
						.get(i)
						.getStatus()
						.equalsIgnoreCase(
								"RESOLVIDA E CONFIRMADA"))
					imgEndereco.setImageResource(R.drawable.pin_technology_verde);
				else if (minhaCausas.get(i).getStatus()
						.equalsIgnoreCase("ATIVO"))
					imgEndereco.setImageResource(R.drawable.pin_technology_cinza);
			}
		}
	}

	/*
	 * Listeners criados para cada botão
	 */
	class ApoiarCausaListenter implements OnClickListener {

		/**
		 * Shared with the dislike listener built for the same cause, so interest changes made here
		 * are seen there.
		 */
		private Causa causa;
		/**
		 * Kept so a like can disable or restore the opposite button's look.
		 */
		private Button btDislike;

		public ApoiarCausaListenter(Causa causa, Button btDislike) {
			this.causa = causa;
			this.btDislike = btDislike;
		}

		/**
		 * Toggles support. With interest 0 it sends a like and sets interest 1; with interest 1 it
		 * sends an undo and sets interest 0. When the user has already disliked (interest 2) the
		 * click does nothing, so they must undo the dislike first.
		 */
		public void onClick(View v) {

			Button btApoiar = (Button) v;

			if (causa.getInterest() == 0) {
				// The server call comes before the local update, and the button state changes
				// right away without waiting for a reply.
				ConexaoHttpClient.apoiarCausa("https://cityeyes.example//causes/"+causa.getId()+"/like.json", causa);

				causa.setInterest(1);
				btApoiar.setBackgroundResource(R.drawable.button_like_marked);
				btDislike.setBackgroundResource(R.drawable.no_disable);
			} else if (causa.getInterest() == 1) {

				ConexaoHttpClient.apoiarCausa("https://cityeyes.example//causes/"+causa.getId()+"/undo.json", causa);

				causa.setInterest(0);
				btApoiar.setBackgroundResource(R.drawable.button_like_default);
				btDislike.setBackgroundResource(R.drawable.button_dislike_default);
			}
		}
	}

	class NaoGostarCausaListenter implements OnClickListener {

		/**
		 * The same Causa instance the like listener holds for this cause.
		 */
		private Causa causa;
		private Button btLike;

		public NaoGostarCausaListenter(Causa causa, Button btLike) {
			this.causa = causa;
			this.btLike = btLike;
		}

		/**
		 * Mirror of the like toggle. With interest 0 it sends a dislike and sets interest 2; with
		 * interest 2 it sends an undo and restores both buttons. With interest 1 the click is
		 * ignored.
		 */
		public void onClick(View v) {

			Button btNaoGostar = (Button) v;

			if (causa.getInterest() == 0) {
				ConexaoHttpClient.apoiarCausa("https://cityeyes.example//causes/"+causa.getId()+"/dislike.json", causa);

				causa.setInterest(2);
				btNaoGostar.setBackgroundResource(R.drawable.button_dislike_marked);
				btLike.setBackgroundResource(R.drawable.ok_disable);

			} else if (causa.getInterest() == 2) {

				ConexaoHttpClient.apoiarCausa("https://cityeyes.example//causes/"+causa.getId()+"/undo.json", causa);

				causa.setInterest(0);
				btNaoGostar.setBackgroundResource(R.drawable.button_dislike_default);
				btLike.setBackgroundResource(R.drawable.button_like_default);
			}
		}
	}

	/**
	 * Starts the comment screen with the cause id as the causa_id extra, using the clicked view's
	 * context.
	 */
	class ComentarioCausaListenter extends Activity implements OnClickListener {

		private Causa causa;

		public ComentarioCausaListenter(Causa causa) {
			this.causa = causa;
		}

		public void onClick(View v) {

			Context con = v.getContext();
			Intent intent = new Intent(con, NavigationComent.class);
		
			intent.putExtra("causa_id", causa.getId());
		

			con.startActivity(intent);
		}
	}

	/**
	 * Starts the map screen with the cause id and its location details copied into extras.
	 */
	class MapListenter implements OnClickListener {

		private Causa causa;

		public MapListenter(Causa causa) {
			this.causa = causa;
		}

		public void onClick(View v) {
			Context con = v.getContext();

			Intent intent = new Intent(con, Map.class);

			intent.putExtra("causa_id", causa.getId());
			intent.putExtra("place_id", causa.getPlaceId());
			// Latitude and longitude are passed as the values Causa returns, so the map screen
			// reads them with the matching getter type.
			intent.putExtra("latitude", causa.getLatitude());
			intent.putExtra("longitude", causa.getLongitude());
			intent.putExtra("subCategoria", causa.getSubcategory());
			intent.putExtra("categoria", causa.getCategory());

			con.startActivity(intent);
		}
	}

	/**
	 * Builds and shows the options menu for one cause. Each menu item either opens another screen
	 * with the cause id or asks to confirm deletion.
	 */
	class OpcoesCausaListenter extends Activity implements
			OnClickListener {

		private Causa causa;
		Context con;
		/**
		 * These two fields are only touched by alertDeleteCause, which checks each for null, so
		 * deletion works without a list or adapter attached.
		 */
		AdapterCausas adapterCausas;
		List<Causa> listCauses; 

		public OpcoesCausaListenter(Causa causa) {
			this.causa = causa;
		}

		public void onClick(View v) {

			// Stored on every click because the dialog builders and intents in the menu methods
			// need a context.
			con = v.getContext();
			// escolhe o menu conforme o status da causa, a autoria e o apoio do usuário
			if (causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")
					&& causa.getEmail().equalsIgnoreCase(HashUser.getEmail())) {
				// Branch order matters. RESOLVIDA E CONFIRMADA is split into author and others;
				// RESOLVIDA into author who solved it, author who did not, supporting non-author
				// and others; ATIVO into author, supporting non-author and others. A status
				// outside these three shows no menu. Emails are compared ignoring case.
				optionsFromCauseConfirmadaAuthor();
			} else if (causa.getStatus().equalsIgnoreCase(
					"RESOLVIDA E CONFIRMADA")) {
				optionsCauseConfirmada();
			} else if (causa.getStatus().equalsIgnoreCase("RESOLVIDA")
					&& causa.getUser_solved_cause() == 1
					&& causa.getEmail().equalsIgnoreCase(HashUser.getEmail())) {
				// The author marked the cause as solved (user_solved_cause 1), so the menu offers
				// deletion and reporting only.
				optionsToAuthorResolved();
			} else if (causa.getStatus().equalsIgnoreCase("RESOLVIDA")
					&& causa.getEmail().equalsIgnoreCase(HashUser.getEmail())
					&& causa.getUser_solved_cause() == 0) {
				// The cause is resolved but its author has not confirmed it yet, so confirming is
				// offered alongside deletion and reporting.
				optionsCausaResolvida();
			} else if (causa.getStatus().equalsIgnoreCase("RESOLVIDA")
					&& !causa.getEmail().equalsIgnoreCase(HashUser.getEmail())
					&& causa.getInterest() == 1) {
				// A non-author who supports the cause can confirm the resolution as well as report
				// it.
				optionsToApoiarInterestFromCause();
			} else if (causa.getStatus().equalsIgnoreCase("RESOLVIDA")) {
				optionsFromCause();
			} else if (causa.getStatus().equalsIgnoreCase("ATIVO")
					&& causa.getEmail().equalsIgnoreCase(HashUser.getEmail())) {
				// The author of an open cause may delete it, report it or mark it resolved.
				optionsToAuthorFromCause();
			} else if (causa.getStatus().equalsIgnoreCase("ATIVO")
					&& !causa.getEmail().equalsIgnoreCase(HashUser.getEmail())
					&& causa.getInterest() == 1) {
				// A supporting non-author of an open cause may report it or mark it resolved;
				// without support, the report-only menu below is shown.
				optionsToApoiarFromCause();
			} else if (causa.getStatus().equalsIgnoreCase("ATIVO")) {
				optionsFromCause();
			}
		}
		
		 /**
		  * Menu for the author of a confirmed cause: index 0 asks to delete and index 1 opens the
		  * report screen.
		  */
		 private void optionsFromCauseConfirmadaAuthor(){
			 AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
			 
			 // Item indexes in this array are the case values in the switch below, so reordering
			 // the labels changes which action runs.
			 String [] lista ={"Excluir causa", "Denunciar conteúdo"};
			 
			 mensagem.setTitle("O que você deseja fazer?");
			 mensagem.setCancelable(true);
			 mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					
					switch(item){
					
					case 0:
						alertDeleteCause();
					    break;
					
					case 1:
						Intent intent1 = new Intent(con, Denuncia.class);
						intent1.putExtra("causa_id", causa.getId());
						con.startActivity(intent1);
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
		  * Menu for anyone else viewing a confirmed cause; its single item opens the report screen
		  * with the cause id.
		  */
		 private void optionsCauseConfirmada(){
			 AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
			 
			 String [] lista ={"Denunciar conteúdo"};
			 
			 mensagem.setTitle("O que você deseja fazer?");
			 mensagem.setCancelable(true);
			 mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					
					switch(item){
					
					case 0:
						Intent intent1 = new Intent(con, Denuncia.class);
						intent1.putExtra("causa_id", causa.getId());
						con.startActivity(intent1);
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
		 * Author menu for an open cause: 0 asks to delete, 1 opens the report screen and 2 opens
		 * the resolve screen, each passing causa_id.
		 */
		private void optionsToAuthorFromCause(){
			AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
			
			String [] lista ={"Excluir a causa", "Denunciar conteúdo","Resolver causa"};
			
			mensagem.setTitle("O que você deseja fazer?");
			mensagem.setCancelable(true);
			mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					
				switch(item){
					
				    case 0:
				    	alertDeleteCause();
				    	break;
				    	
					case 1: 
						Intent intent = new Intent(con,Denuncia.class);
						intent.putExtra("causa_id",causa.getId());
						con.startActivity(intent);
					    break;
					    
					case 2:
					     Intent i = new Intent(con, Confirmar_Resolver.class);
						 i.putExtra("causa_id",causa.getId());
						 con.startActivity(i); 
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
		 * Author menu after the author has marked the cause solved: deletion or reporting.
		 */
		private void optionsToAuthorResolved(){
			AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
			 
			 String [] lista ={"Excluir a causa", "Denunciar conteúdo"};
			 
			 mensagem.setTitle("O que você deseja fazer?");
			 mensagem.setCancelable(true);
			 mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					
					switch(item){
					
					case 0:
						alertDeleteCause();
					    break;
					
					case 1:
						Intent intent = new Intent(con, Denuncia.class);
						intent.putExtra("causa_id", causa.getId());
						con.startActivity(intent);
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
		 * Supporter menu for an open cause: 0 reports and 1 opens the resolve screen.
		 */
		private void optionsToApoiarFromCause(){			
			AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
			 
			 String [] lista ={"Denunciar conteúdo", "Resolver causa"};
			 
			 mensagem.setTitle("O que você deseja fazer?");
			 mensagem.setCancelable(true);
			 mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					
					switch(item){
					
					case 0:
						Intent intent = new Intent(con, Denuncia.class);
						intent.putExtra("causa_id", causa.getId());
						con.startActivity(intent);
					    break;
					
					case 1:
						Intent i = new Intent(con,  Confirmar_Resolver.class);
						i.putExtra("causa_id", causa.getId());
						con.startActivity(i);
					    break;
					    
					case 7:
						finish();
				
					}
				}
			});
			 
			 mensagem.show();
		}
		
		/**
		 * Supporter menu for a resolved cause. Its second item opens the same resolve screen, here
		 * labelled as confirming the resolution.
		 */
		private void optionsToApoiarInterestFromCause(){
			AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
			 
			 String [] lista ={"Denunciar conteúdo", "Confirmar resolução"};
			 
			 mensagem.setTitle("O que você deseja fazer?");
			 mensagem.setCancelable(true);
			 mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					
					switch(item){
					
					case 0:
						Intent intent = new Intent(con, Denuncia.class);
						intent.putExtra("causa_id", causa.getId());
						con.startActivity(intent);
					    break;
					
					case 1:
						Intent i = new Intent(con,  Confirmar_Resolver.class);
						i.putExtra("causa_id", causa.getId());
						con.startActivity(i);
					    break;
					    
					case 7:
						finish();
				
					}
				}
			});
			 
			 mensagem.show();
		}
		
		/**
		 * Menu for the author of a resolved cause not yet confirmed: delete, report, or open the
		 * resolve screen to confirm.
		 */
		private void optionsCausaResolvida(){	

			AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
					
			 String [] lista ={"Excluir a causa", "Denunciar conteúdo", "Confirmar resolução"};
			 
			 mensagem.setTitle("O que você deseja fazer?");
			 mensagem.setCancelable(true);
			 mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					
					switch(item){
					
					case 0:
						alertDeleteCause();
					    break;
					
					case 1:
						Intent intent = new Intent(con, Denuncia.class);
						intent.putExtra("causa_id", causa.getId());
						con.startActivity(intent);
					    break;
					    
					case 2:
						Intent i = new Intent(con,  Confirmar_Resolver.class);
						i.putExtra("causa_id", causa.getId());
						con.startActivity(i);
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
		 * Report-only menu used for non-supporters of open or resolved causes; the only item,
		 * index 0, opens the report screen.
		 */
		private void optionsFromCause(){
			
			AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
					
			 String [] lista ={"Denunciar conteúdo"};
			 
			 mensagem.setTitle("O que você deseja fazer?");
			 mensagem.setCancelable(true);
			 mensagem.setItems(lista, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					
					switch(item){
					
					case 0:
						Intent intent = new Intent(con, Denuncia.class);
						intent.putExtra("causa_id", causa.getId());
						con.startActivity(intent);
					    break;
					
					case 1:
						Intent intent1 = new Intent(con, Confirmar_Resolver.class);
						intent1.putExtra("causa_id", causa.getId());
						con.startActivity(intent1);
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
		 * Asks for confirmation before deleting. The dialog cannot be dismissed by back or an
		 * outside tap, so the user must choose Sim or Cancelar.
		 */
		private void alertDeleteCause() {
			AlertDialog.Builder otherMessage = new AlertDialog.Builder(con);

			otherMessage.setCancelable(false);

			otherMessage.setTitle("Excluir causa?");
			otherMessage.setMessage("Deseja realmente excluir essa causa?");

			otherMessage.setPositiveButton("Sim",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// On Sim, the delete request is sent first, then the cause is removed
							// from the local database through DBAdapterCause, opened and closed
							// around the single call, and finally from any attached list.
							ConexaoHttpClient.deleteCausa("https://cityeyes.example/"
									+ "/causes/" + causa.getId() + ".json", causa);
							DBAdapterCause deletar = new DBAdapterCause(con);
							deletar.open();
							deletar.deletarCausa(causa);
							deletar.close();

							// Removing from the list and then notifying the adapter keeps a list
							// screen in step with the deletion when one is attached.
							if (listCauses != null)
								listCauses.remove(causa);
							if (adapterCausas != null)
								adapterCausas.notifyDataSetChanged();

						}
					});

			// Cancelar has an empty handler; the builder's default closes the dialog.
			otherMessage.setNegativeButton("Cancelar",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
						}
					});
			otherMessage.show();
		}		
		
		/**
		 * Shows a plain dialog whose content is the confirm-resolve layout.
		 */
		private void resolucaoCausa(){
			Dialog otherMessage = new Dialog(con);
			
			otherMessage.setContentView(R.layout.activity_confirmaresolver);
			
			otherMessage.show();
						
		}
		
		/**
		 * Shows a plain dialog whose content is the tab_navigation2 layout.
		 */
		private void comentarioCausa(){
			Dialog otherMessage = new Dialog(con);
			
			otherMessage.setContentView(R.layout.tab_navigation2);
			
			otherMessage.show();
						
		}

	}
	
	/**
	 * Share listener for one cause. A click opens a two-item chooser: item 0 posts to a feed
	 * through the Facebook SDK and item 1 sends a fixed text through the system share sheet.
	 */
	class Compartilhar extends Activity implements OnClickListener {

		private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
		Context cxt;
		/**
		 * SDK client built with APP_ID; it holds the session that isSessionValid checks and the
		 * dialog calls use.
		 */
		private Facebook fb = new Facebook(APP_ID);
		private Causa causa;

		/** The AsyncRunner used to make Asynchronous Requests **/
		private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);

		public Compartilhar(Causa causa) {
			this.causa = causa;
		}

		/**
		 * The context is taken from the clicked view and kept in cxt, which postToWall and its
		 * toasts use later.
		 */
		public void onClick(View v) {

			cxt = v.getContext();
			
			AlertDialog.Builder mensagem = new AlertDialog.Builder(cxt);
			
			String lista[] = { "Facebook", "Outros" };

			mensagem.setTitle("Compartilhar causa no:");

			mensagem.setItems(lista, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int item) {

					switch (item) {
					
				    case 0:
                          // Posts directly with the current SDK session; no authorize step runs
                          // first on this path.
                          postToWall(causa); 
					     
					    break;
					    
					case 1:     
						// The chooser is closed before the system share sheet opens; the shared
						// text is a fixed message, not built from the cause.
						dialog.cancel();
						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT,
						"Criei uma causa para cuidar da nossa cidade. Me ajude apoiando esta causa no De Olho na Cidade: http://www.cityeyes.example/users/sign_in");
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

		/**
		 * Authorizes with the listed permissions when there is no valid session and posts from
		 * onComplete; with a valid session it posts at once.
		 */
		private void loginFacebook() {
			cxt = null;
			if (!fb.isSessionValid()) {
				fb.authorize(
						this,
						new String[] { "email", "publish_stream",
								"read_stream", "user_location",
								"read_requests", "read_friendlists" },
						new DialogListener() {

							// Any exception thrown while building or showing the feed dialog is
							// caught and shown as a short toast with its text.
							public void onComplete(Bundle values) {
								
								try{
								
								postToWall(causa);
								
												
								}catch(Exception error){
									
									Toast.makeText(cxt, 
											"Ocorreu um erro. Tente Novamente! Erro:" + error.toString(),Toast.LENGTH_SHORT).show();
								}
								
								
							
							}

							public void onFacebookError(FacebookError error) {
								Toast.makeText(
										cxt,
										"Ocorreu um erro. Tente Novamente! Erro:"
												+ error.toString(),
										Toast.LENGTH_LONG).show();
							}

							public void onError(DialogError error) {
								Toast.makeText(
										cxt,
										"Ocorreu um erro. Tente Novamente! Erro:"
												+ error.toString(),
										Toast.LENGTH_LONG).show();
							}

							public void onCancel() {
							}
						});
			} else {
				
				postToWall(causa);				
			}
		}
		

		/**
		 * Passes activity results on to the SDK so an authorize flow started with this object can
		 * finish and call its listener.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			fb.authorizeCallback(requestCode, resultCode, data);
		}

		/**
		 * Builds the feed parameters from the cause and opens the SDK feed dialog. The outcome is
		 * reported with a toast: success on completion, and the same error text on error, SDK
		 * error or cancel.
		 */
		public void postToWall(Causa cause) {
			// post on user's wall.
			
			String idImageStr;
			// the id zero-padded to nine digits, in three groups of three: 1234 gives 000/001/234
			idImageStr = String.format("%09d", cause.getImageIdCause()).replaceAll("(\\d{3})(?=\\d)", "$1/");
			
			// Image address uses the grouped id path plus the medium size folder and the stored
			// file name.
			String imageURL = "http://cityeyes.example/system/images/images/"+ idImageStr + "/medium/"+ cause.getImageFileNameCause(); 
						
			
			Bundle params = new Bundle();
			
			params.putString("name", "De Olho na Cidade");
			// Caption joins category, subcategory and address with hyphens, for example
			// Saude-Posto-Rua A.
			params.putString("caption", causa.getCategory() + "-" + causa.getSubcategory() + "-" + causa.getAddress());
			
			// Unlike popularInfoCausas, this placeholder check ignores case; a placeholder
			// description is replaced by a fixed promotional text.
			if(causa.getDescription().equalsIgnoreCase("Sem descricao"))
			    params.putString("description","Baixe no Google Play o APP De Olho na Cidade. Faça algo acontecer: crie causas, apoie, comente e compartilhe. O poder da mudança está em nossas mãos!");
			else
				params.putString("description", causa.getDescription());
			
			params.putString("link", "http://www.cityeyes.example/users/sign_in");
			
			// Image id 0 means the cause has no photo, so a fixed default picture is sent instead
			// of the built address.
			if(causa.getImageIdCause() == 0){
				 
				params.putString("picture",
						"http://cityeyes.example/assets/deollho.jpg");
			}
			else{			
				 
					params.putString("picture", imageURL);	
			}						

			
			// The feed dialog runs in the context saved by onClick, so it appears over the details
			// screen.
			fb.dialog(cxt, "feed", params, new DialogListener() {

						public void onFacebookError(FacebookError e) {
							Toast.makeText(cxt,
									"Erro ao compartilhar. Por favor, tente novamente!", Toast.LENGTH_LONG)
									.show();

						}

						public void onError(DialogError e) {
							Toast.makeText(cxt,
									"Erro ao compartilhar. Por favor, tente novamente!", Toast.LENGTH_LONG)
									.show();
						}

						public void onComplete(Bundle values) {
							Toast.makeText(cxt,
									"Compartilhamento efetuado com sucesso!", Toast.LENGTH_LONG)
									.show();
						}

						// A user cancel is reported with the same error toast as a failure.
						public void onCancel() {
							Toast.makeText(cxt,
									"Erro ao compartilhar. Por favor, tente novamente!", Toast.LENGTH_LONG)
									.show();
						}
					});


		}
		
		/**
		 * Authorizes with a smaller permission set, then asks for the me/friends graph path. Every
		 * callback is empty, so the returned data is not used.
		 */
		public void getFriends() {
			
			fb.authorize(this, new String[] { "email", "publish_stream", "read_stream", "user_location" },
					new DialogListener() {

						@Override
						public void onComplete(Bundle values) {
							
							mAsyncRunner.request("me/friends", null,
									new DialogListener() {

										@Override
										public void onFacebookError(
												FacebookError e) {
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

}
