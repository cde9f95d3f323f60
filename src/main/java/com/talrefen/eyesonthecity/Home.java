/*
 * Runs the home screen, which shows cause statistics for one city and opens every other screen of
 * the app. onCreate reads the signed-in user's profile from the local database, then setLayoutHome
 * binds the views. If a profile was cached, setLayoutHome starts ThreadCausaStats straight away;
 * if not, it starts meuPerfil, which downloads and caches the profile before starting
 * ThreadCausaStats. ThreadCausaStats fetches the statistics JSON in the background and
 * tratarEstastisticasCidade writes it into the shared estatisticasCidade, which onPostExecute
 * renders and the list buttons read to decide whether to open a list. When a cause is created, the
 * photo path is handed to TelaMapaEnviarCausa through the static EnderecoPath.
 */
package com.talrefen.eyesonthecity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.EnderecoPath;
import com.talrefen.model.EstatisticasCidade;
import com.talrefen.model.HashUser;
import com.talrefen.model.PerfilUsuario;
import com.talrefen.utils.LocationResourcesWS;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends SherlockActivity {

	/**
	 * Item ids passed to menu.add in onCreateOptionsMenu and matched by the switch in
	 * onOptionsItemSelected.
	 */
	public final static int MENU_SAIR = 0;
	public final static int MENU_CRIAR_CAUSE = 1;
	public final static int MENU_REF = 2;
	public final static int MENU_ATUALIZAR_LISTA = 3;
	public final static int MENU_IR_MAPA = 4;
	public final static int MENU_COLAB = 5;
	public final static int MENU_CONT = 6;
	public final static int MENU_CONV = 7;
	public final static int MENU_PERFIL = 8;
	public static int MINHAS_CAUSAS = 0;
	public static int DESTAQUES = 1;
	public static int ULTIMAS = 2;
	public static int RESOLVIDAS = 3;
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Used only by sendRequestDialog to open the app-request dialog.
	 */
	private Facebook fb = new Facebook(APP_ID);
	private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);
	/**
	 * Name of the city whose statistics were last requested. onRestart fetches it again, and the
	 * list screens receive it as the "cidade" extra.
	 */
	String cidadeFinal;
	ImageButton btImg;
	/**
	 * Request codes given to startActivityForResult and told apart in onActivityResult.
	 */
	private static final int TAKE_PHOTO = 0;
	private static final int SELECT_PICTURE = 1;
	Uri fileUri;
	File dir;
	/**
	 * File the camera is asked to write to; the same value is also stored in EnderecoPath.
	 */
	static String path;
	String timeStamp;

	HashMap<String, Integer> numeros = new HashMap<String, Integer>();

	List<Causa> causeList = null;
	List<Causa> causeListCache = null;

	AdapterCausas adapterCausaCache;
	AdapterCausas adapterCausa;
	TesteAdapterCausaSend adapterCausaSend;
	DBAdapterCause cache;
	LocationManager lm;
	ListView lv;
	int width;
	int heigth;
	LinearLayout llTab;

	ArrayList<CauseToSend> causesToSend;

	MenuItem menuTest, menuUpdate;
	Button btTeste;

	TodasCidades todasCidades;
	/**
	 * Replaced with a new object in setLayoutHome. tratarEstastisticasCidade overwrites its fields
	 * on the background thread, then onPostExecute and the button handlers read them.
	 */
	EstatisticasCidade estatisticasCidade;

	/**
	 * Loaded from the local profile table in onCreate; when it is null, meuPerfil fills it from
	 * the server.
	 */
	PerfilUsuario currentUser;

	ActionBar actionBar;

	TextView textoCidade;
	TextView numeroCausas;
	TextView numeroApoiadores;
	TextView numeroCausasImportantes;
	TextView numeroCausasResolvidas;
	TextView numeroCausasResolvidasConfirmadas;
	TextView textoCarregandoCidade;
	ProgressBar carregandoCidade;

	private final String HTMLTEXT = "<font size=\"5\">De</font> <font size=\"10\" color='#FF0000'>Olho</font> <font size=\"5\">em</font> ";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		actionBar = getSupportActionBar();
		actionBar.setTitle(null);

		// Keeps the soft keyboard closed when the window opens, even though the screen has a city
		// text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		todasCidades = new TodasCidades();

		// The profile must be read before setLayoutHome, because that method picks between
		// meuPerfil and a direct statistics fetch depending on whether currentUser is null.
		DBAdapterPerfilUsuario perfil = new DBAdapterPerfilUsuario(this);
		perfil.open();
		currentUser = perfil.getProfileCurrentUser();
		perfil.close();

		setLayoutHome();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, MENU_COLAB, 0, "Colabore com esta idéia").setIcon(R.drawable.coin);
		menu.add(0, MENU_CONV, 0, "Convide seus amigos").setIcon(R.drawable.mail);
		menu.add(0, MENU_CONT, 0, "Contato").setIcon(R.drawable.mail);
		menu.add(0, MENU_PERFIL, 0, "Meu perfil").setIcon(R.drawable.photo_user);
		menu.add(0, MENU_SAIR, 0, "Sair").setIcon(R.drawable.exit);
		// Only the map and create-cause items are forced into the action bar; the other items fall
		// back to the default placement.
		menu.add(0, MENU_IR_MAPA, 0, "Ver causas no mapa").setIcon(R.drawable.map_cause)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, MENU_CRIAR_CAUSE, 0, "Criar causa").setIcon(R.drawable.new_cause)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) throws SQLiteException {

		switch (item.getItemId()) {
		case MENU_ATUALIZAR_LISTA:

			break;
		case MENU_CRIAR_CAUSE:
			acaoBotaoCriarCausa();
			break;
		case MENU_IR_MAPA:
			startActivity(new Intent(this, CausasMapa.class));
			break;
		case MENU_CONV:
			sendRequestDialog();
			break;
		case MENU_COLAB:
			startActivity(new Intent(this, Colaboracao.class));
			break;
		case MENU_SAIR:
			// Logging out happens only after the user confirms. The stored hash, the in-memory
			// HashUser values, the cached causes and the cached profile are all cleared, then this
			// activity finishes and the launcher activity starts again.
			try {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setCancelable(true);
				alert.setTitle("Sair");
				alert.setMessage("Deseja realmente sair?");
				alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						DBAdapterHash bdHash = new DBAdapterHash(Home.this);
						bdHash.open();
						bdHash.deletarHash();
						bdHash.close();

						HashUser.setEmail(null);
						HashUser.setHash(null);

						DBAdapterCause bdCauses = new DBAdapterCause(Home.this);
						bdCauses.open();
						bdCauses.clearCauses();
						bdCauses.close();

						DBAdapterPerfilUsuario bdPerfil = new DBAdapterPerfilUsuario(Home.this);
						bdPerfil.open();
						bdPerfil.deletarPerfil();
						bdPerfil.close();

						finish();
						restartFirstActivity();

					}
				});
				alert.setNegativeButton("Não", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				});

				alert.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MENU_PERFIL:
			startActivity(new Intent(this, MeuPerfil.class));
			break;

		case MENU_CONT:
			final ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(Home.this);
			// The message/rfc822 type narrows the chooser to apps that handle email.
			builder.setType("message/rfc822");

			builder.addEmailTo("contato@app.example");
			builder.setSubject(getString(R.string.app_name));
			builder.startChooser();
			break;

		default:
			break;
		}

		// Every item, handled or not, is also passed to the superclass, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks whether the new cause has a photo. Each answer ends in TelaMapaEnviarCausa, either
	 * directly or through onActivityResult.
	 */
	private void acaoBotaoCriarCausa() {

		AlertDialog.Builder mensagem = new AlertDialog.Builder(Home.this);
		String[] lista = { "Não", "Galeria", "Câmera" };
		mensagem.setTitle("Sua causa possui foto?");
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:

					// Clearing the path means the send screen gets no photo, even if an earlier
					// choice had set one.
					EnderecoPath.setPath(null);

					Intent trocatela = new Intent(Home.this, TelaMapaEnviarCausa.class);
					startActivity(trocatela);

					break;
				case 1:
					try {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						// The chosen image comes back to onActivityResult under SELECT_PICTURE.
						startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 2:

					try {

						// Photos go into an app-named folder under the public Pictures directory;
						// mkdirs also creates missing parent folders.
						dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
								"DeOlhoNaCidade");
						if (!dir.exists()) {

							dir.mkdirs();
						} else {
							Log.e("Diretorio", "Ja criado");
						}

						// The file name has one-second resolution, so shots taken in different
						// seconds get different files.
						timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

						Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						path = dir.getPath() + "/" + timeStamp + ".jpg";
						// EnderecoPath is set here, before the camera starts, because the
						// TAKE_PHOTO branch of onActivityResult does not set it again.
						EnderecoPath.setPath(path);

						fileUri = Uri.fromFile(new File(path));
						i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

						startActivityForResult(i, TAKE_PHOTO);

					} catch (Exception e1) {
						e1.printStackTrace();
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

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the statistics for cidadeFinal whenever the activity comes back into view, for
		// example after the user creates a cause.
		new ThreadCausaStats().execute(cidadeFinal);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK do nothing. A cancelled camera shot therefore leaves
		// EnderecoPath holding the path set before the camera was launched.
		if (requestCode == TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				try {
					Intent trocatela = new Intent(this, TelaMapaEnviarCausa.class);
					startActivity(trocatela);

				} catch (Exception e) {
					Log.w("Exception", e.getStackTrace().toString());
				}
			}

		} else {

			if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK) {
				// The gallery returns a content Uri; getPath turns it into a file path, or null
				// when the provider has none.
				Uri uri = data.getData();

				EnderecoPath.setPath(getPath(uri));

				Intent trocatela = new Intent(this, TelaMapaEnviarCausa.class);
				startActivity(trocatela);

			}

		}
	}

	/* Checks if external storage is available for read and write */
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Only the MEDIA_MOUNTED state counts, so storage mounted read-only gives false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	private void setLayoutHome() {

		setContentView(R.layout.tela_home);

		textoCarregandoCidade = (TextView) findViewById(R.id.textoCarregandoCidade);
		carregandoCidade = (ProgressBar) findViewById(R.id.carregandoCidade);

		numeroCausas = (TextView) findViewById(R.id.numeroCausas);
		numeroApoiadores = (TextView) findViewById(R.id.numeroApoiadores);
		numeroCausasImportantes = (TextView) findViewById(R.id.numeroCausasImportantes);
		numeroCausasResolvidas = (TextView) findViewById(R.id.numeroCausasResolvidas);
		numeroCausasResolvidasConfirmadas = (TextView) findViewById(R.id.numeroCausasResolvidasConfirmadas);

		textoCidade = (TextView) findViewById(R.id.textoCidadeNome);

		final Button minhasCausas = (Button) findViewById(R.id.minhasCausas);
		final Button pesquisarCidade = (Button) findViewById(R.id.pesquisarCidade);
		final Button destaques = (Button) findViewById(R.id.destaques);
		final Button resolvidas = (Button) findViewById(R.id.resolvidas);
		final Button ultimasCausas = (Button) findViewById(R.id.ultimasCausas);

		// The loading indicators stay hidden until a ThreadCausaStats starts; its onPreExecute
		// shows them.
		carregandoCidade.setVisibility(View.INVISIBLE);
		textoCarregandoCidade.setVisibility(View.INVISIBLE);

		textoCidade.setText("---");

		final AutoCompleteTextView cidade = (AutoCompleteTextView) findViewById(R.id.cidade);
		cidade.setDropDownWidth(400);
		cidade.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Tapping the field clears it, so a new city can be typed over the previous
				// choice.
				cidade.setText("");
			}
		});

		estatisticasCidade = new EstatisticasCidade();

		// With no cached profile, the city is not known yet. meuPerfil sets cidadeFinal and starts
		// the statistics fetch once the download finishes.
		if (currentUser == null) {
			meuPerfil();
		} else {
			textoCidade.setText(currentUser.getCity());
			cidadeFinal = currentUser.getCity();
			new ThreadCausaStats().execute(currentUser.getCity().toString());

		}

		cidade.setDropDownWidth(400);

		// This local list feeds only the dropdown; cidadeNaLista checks input against the
		// todasCidades field.
		TodasCidades todasCidades = new TodasCidades();

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Home.this,
				android.R.layout.simple_expandable_list_item_1, todasCidades.retornarCidades());

		cidade.setAdapter(adapter);

		pesquisarCidade.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Typed text is accepted only if it matches a list entry exactly.
				if (!cidadeNaLista(cidade.getText().toString())) {
					Toast.makeText(Home.this, "Selecione uma cidade válida.", Toast.LENGTH_LONG).show();
				} else {
					// Keeps the text before the first "-" and drops the character just before it.
					// For "Rio Claro - SP", indexOf("-") is 10, so substring(0, 9) gives "Rio
					// Claro".
					cidadeFinal = cidade.getText().toString().substring(0, cidade.getText().toString().indexOf("-") - 1);
					textoCidade.setText(cidadeFinal);
					// Spaces become %20 because the city is put into the request parameters; "Rio
					// Claro" is sent as "Rio%20Claro", while cidadeFinal keeps the plain name.
					new ThreadCausaStats().execute(cidadeFinal.replaceAll(" ", "%20"));
				}

			}
		});

		minhasCausas.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// If the user has created no causes, they are offered the create-cause dialog
				// instead of an empty list.
				if (estatisticasCidade.getCauses_by_user() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
					builder.setMessage("Você ainda não criou causas. Deseja criar uma causa agora?")
							.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									acaoBotaoCriarCausa();

								}
							}).setNegativeButton("Não", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// User cancelled the dialog
								}
							});

					builder.show();
				} else {
					startActivity(new Intent(Home.this, MinhasCausas.class));
				}

			}
		});

		destaques.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (estatisticasCidade.getNumeroCausasDestaques() == 0) {
					Toast.makeText(Home.this, "Nenhuma causa em destaque.", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(Home.this, CausasDestaque.class);
					intent.putExtra("cidade", cidadeFinal.toString());
					startActivity(intent);
				}


			}
		});

		resolvidas.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Resolved and confirmed-resolved causes are listed together, so the list opens
				// when either count is non-zero; for example, 0 + 2 = 2 opens it.
				int somador = estatisticasCidade.getNumeroResolvidas()
						+ estatisticasCidade.getNumeroResolvidasConfirmadas();

				if (somador == 0) {
					Toast.makeText(Home.this, "Nenhuma causa resolvida", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(Home.this, CausasResolvidas.class);
					intent.putExtra("cidade", cidadeFinal.toString());
					startActivity(intent);
				}

			}
		});

		ultimasCausas.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (estatisticasCidade.getNumeroCausas() == 0) {
					Toast.makeText(Home.this, "Nenhuma causa criada na sua cidade", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(Home.this, UltimasCausas.class);
					intent.putExtra("cidade", cidadeFinal.toString());
					startActivity(intent);
				}

			}
		});

	}

	/**
	 * Opens the Facebook app-request dialog and reports the outcome in a toast; a DialogError is
	 * ignored without any message.
	 */
	private void sendRequestDialog() {
		Bundle params = new Bundle();
		params.putString("FIRST INVITATION", "De Olho na Cidade");
		params.putString("message", "Ajude a sua cidade enviando uma causa ao De Olho na Cidade.");
		params.putString("href",
				"http://www.app.example/assets/login_logo-61d7411a08ccfc9d1bbe34c820bdaac0.png");
		params.putString("app_id", APP_ID);

		fb.dialog(this, "apprequests", params, new DialogListener() {

			public void onFacebookError(FacebookError e) {
				Toast.makeText(getApplicationContext(), "Facebook Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			public void onError(DialogError e) {
			}

			public void onComplete(Bundle values) {

				Toast toast = Toast.makeText(getApplicationContext(), "Convite enviado!", Toast.LENGTH_SHORT);
				toast.show();

			}

			public void onCancel() {

				Toast toast = Toast.makeText(getApplicationContext(), "Convite cancelado!", Toast.LENGTH_SHORT);
				toast.show();

			}
		});
	}

	private void restartFirstActivity() {
		// Builds the package's own launch intent. CLEAR_TOP with NEW_TASK starts it as the new
		// top, since Home has already called finish.
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * Reads the MediaStore DATA column for the given Uri to get a file path.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		// a provider may give no cursor, no row or no file path column: there is then no path
		if (cursor == null)
			return null;
		boolean found = cursor.moveToFirst();
		int column_index = cursor.getColumnIndex(projection[0]);
		String filePath = found && column_index >= 0 ? cursor.getString(column_index) : null;
		cursor.close();
		return filePath;
	}

	/**
	 * onPreExecute shows the spinner on the UI thread, doInBackground fetches and parses the data,
	 * and onPostExecute writes the counts into the views. doInBackground always returns null; the
	 * result travels through estatisticasCidade instead.
	 */
	public class ThreadCausaStats extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			carregandoCidade.setVisibility(View.VISIBLE);
			textoCarregandoCidade.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				String token = HashUser.getHash();

				// Parameters are joined with ';' in the form that LocationResourcesWS.receberDados
				// receives, for example "city=Rio%20Claro;auth_token=…".
				String cidade = "city=" + params[0].toString() + ";auth_token=" + token;
				Log.v("cidade: ", params[0].toString());
				String estatisticas = LocationResourcesWS.receberDados("/causes_stats.json", cidade);

				// Any exception is only printed, so onPostExecute still runs and shows whatever
				// estatisticasCidade held before.
				Log.v("estastisticas: ", estatisticas + " ");
				// The service's single JSON object is wrapped in brackets so
				// tratarEstastisticasCidade can parse it as a one-element array. A null reply
				// becomes "[null]"; getJSONObject(0) then throws, that exception is caught, and
				// the previous counts stay.
				tratarEstastisticasCidade("[" + estatisticas + "]");
			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// Each count is shown in one of three forms: 0 gives "NENHUMA CAUSA", 1 gives "1
			// CAUSA", and 5 gives "5 CAUSAS". The four blocks below follow the same pattern.
			if (estatisticasCidade.getNumeroCausas() == 0) {
				numeroCausas.setText("NENHUMA CAUSA");
			} else {
				if (estatisticasCidade.getNumeroCausas() == 1) {
					numeroCausas.setText(estatisticasCidade.getNumeroCausas() + " CAUSA");
				} else {
					numeroCausas.setText(estatisticasCidade.getNumeroCausas() + " CAUSAS");
				}

			}

			if (estatisticasCidade.getNumeroApoiadores() == 0) {
				numeroApoiadores.setText("NENHUM APOIADOR");
			} else {
				if (estatisticasCidade.getNumeroApoiadores() == 1) {
					numeroApoiadores.setText(estatisticasCidade.getNumeroApoiadores() + " APOIADOR");
				} else {
					numeroApoiadores.setText(estatisticasCidade.getNumeroApoiadores() + " APOIADORES");
				}

			}

			if (estatisticasCidade.getNumeroCausasDestaques() == 0) {
				numeroCausasImportantes.setText("NENHUMA CAUSA EM DESTAQUE");
			} else {
				if (estatisticasCidade.getNumeroCausasDestaques() == 1) {
					numeroCausasImportantes.setText(estatisticasCidade.getNumeroCausasDestaques() + " CAUSA EM DESTAQUE");
				} else {
					numeroCausasImportantes.setText(estatisticasCidade.getNumeroCausasDestaques() + " CAUSAS EM DESTAQUES");
				}

			}

			if (estatisticasCidade.getNumeroResolvidas() == 0) {
				numeroCausasResolvidas.setText("NENHUMA CAUSA RESOLVIDA");
			} else {
				if (estatisticasCidade.getNumeroResolvidas() == 1) {
					numeroCausasResolvidas.setText(estatisticasCidade.getNumeroResolvidas() + " CAUSA RESOLVIDA");
				} else {
					numeroCausasResolvidas.setText(estatisticasCidade.getNumeroResolvidas() + " CAUSAS RESOLVIDAS");
				}

			}

			if (estatisticasCidade.getNumeroResolvidasConfirmadas() == 0) {
				numeroCausasResolvidasConfirmadas.setText("NENHUMA CAUSA RESOLVIDA E CONFIRMADA");
			} else {
				if (estatisticasCidade.getNumeroResolvidasConfirmadas() == 1) {
					numeroCausasResolvidasConfirmadas
							.setText(estatisticasCidade.getNumeroResolvidasConfirmadas() + " CAUSA RESOLVIDA E CONFIRMADA");
				} else {
					numeroCausasResolvidasConfirmadas
							.setText(estatisticasCidade.getNumeroResolvidasConfirmadas() + " CAUSAS RESOLVIDAS E CONFIRMADAS");
				}

			}

			carregandoCidade.setVisibility(View.INVISIBLE);
			textoCarregandoCidade.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Runs on the ThreadCausaStats background thread. Every array element overwrites all six
	 * counts, so if there are several elements the last one wins. A null argument leaves the
	 * counts unchanged.
	 */
	public void tratarEstastisticasCidade(String estatisticasJson) {

		try {

			if (estatisticasJson != null) {

				JSONArray jsonss = new JSONArray(estatisticasJson);
				int i = 0;

				while (jsonss.length() > i) {

					final JSONObject json = jsonss.getJSONObject(i);

					// Missing or invalid fields count as zero
					int likes = 0;
					int number = 0;
					int resolved = 0;
					int resolved_confirmed = 0;
					int relevance = 0;
					int causes_by_user = 0;

					try {
						likes = json.getInt("likes");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						number = json.getInt("number");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						resolved = json.getInt("resolved");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						resolved_confirmed = json.getInt("resolved_confirmed");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						relevance = json.getInt("relevance");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					try {
						causes_by_user = json.getInt("causes_by_user");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Server keys are mapped to the model: "likes" becomes apoiadores and
					// "relevance" becomes destaques.
					estatisticasCidade.setNumeroApoiadores(likes);
					estatisticasCidade.setNumeroCausas(number);
					estatisticasCidade.setNumeroCausasDestaques(relevance);
					estatisticasCidade.setNumeroResolvidas(resolved);
					estatisticasCidade.setNumeroResolvidasConfirmadas(resolved_confirmed);
					estatisticasCidade.setCauses_by_user(causes_by_user);

					i++;
				}

			}

		} catch (JSONException je) {

			je.printStackTrace();

		}

	}

	/**
	 * In the background, it sends a GET with the auth token, parses the reply with Gson using the
	 * date format shown, and loads the user image. It then stores the profile locally so the next
	 * onCreate finds it. onPostExecute continues on the UI thread only if erro was never set.
	 */
	public void meuPerfil() {
		new AsyncTask<String, Integer, Void>() {
			private boolean erro;

			protected Void doInBackground(String... urls) {
				try {

					RestClient client = new RestClient("https://app.example/users/show_user.json");
					String token = HashUser.getHash();
					client.addParam("auth_token", token);

					try {
						client.execute(RequestMethod.GET);
					} catch (Exception e) {
						erro = true;
						currentUser = null;
						e.printStackTrace();
					}

					String jsonstring = client.getResponse();
					JsonElement json = new JsonParser().parse(jsonstring);
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
					currentUser = gson.fromJson(json, PerfilUsuario.class);

					try {

						// The image is downloaded only when both an id and a non-empty name are
						// present; otherwise imageUser is left untouched.
						if (currentUser.getImage_id() != 0 && currentUser.getImage_name() != null
								&& !currentUser.getImage_name().equals("")) {
							currentUser.setImageUser(ConexaoHttpClient.getImage(currentUser.getImage_id(),
									currentUser.getImage_name(), "medium"));
						}

					} catch (Exception e) {
						// A failed image download still keeps and caches the profile, just without
						// an image.
						currentUser.setImageUser(null);
					}

					DBAdapterPerfilUsuario cachePerfilUsuario = new DBAdapterPerfilUsuario(Home.this);
					cachePerfilUsuario.open();
					cachePerfilUsuario.insertProfileCurrentUser(currentUser);
					cachePerfilUsuario.close();

				} catch (Exception e) {
					// Any failure in parsing or caching clears currentUser, so onPostExecute shows
					// the server-unavailable toast and starts no statistics fetch.
					erro = true;
					currentUser = null;
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void resultado) {
				if (!erro) {

					// On success, this starts the same statistics flow as a cached profile, with
					// the city taken from the downloaded profile.
					new ThreadCausaStats().execute(currentUser.getCity());

					cidadeFinal = currentUser.getCity();
					textoCidade.setText(currentUser.getCity());
				} else {

					Toast.makeText(Home.this,
							"Servidor indisponível. Verifique sua conexão de internet e tente novamente.",
							Toast.LENGTH_LONG).show();

				}

			}
		}.execute();
	}

	/**
	 * Does a linear, case-sensitive scan of the full city list; the empty string returns false
	 * without scanning.
	 */
	public boolean cidadeNaLista(String city) {

		if (city.equals("")) {
			return false;
		} else {
			for (String cidade : todasCidades.retornarCidades()) {
				if (cidade.equals(city)) {
					return true;
				}
			}
			return false;
		}

	}

}
