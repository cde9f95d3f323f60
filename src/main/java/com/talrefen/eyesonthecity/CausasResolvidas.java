/*
 * Shows the resolved causes of the city passed in the "cidade" intent extra, and lets the user
 * open them on a map or start a new cause. onCreate compares that city with the stored user
 * profile. For the user's own city it reads the cached causes from DBAdapterCause; for any other
 * city, or when the cache is empty, it calls minhasCausas. minhasCausas downloads the list in an
 * AsyncTask, turns each JSON element into a Causa with Gson and rewrites the cache only for the
 * user's own city. For a new cause, a gallery pick or camera shot is passed on through
 * EnderecoPath before TelaMapaEnviarCausa opens.
 */
package com.talrefen.eyesonthecity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.model.EnderecoPath;
import com.talrefen.model.HashUser;
import com.talrefen.model.PerfilUsuario;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class CausasResolvidas extends SherlockActivity {

	/**
	 * Causes shown in the list; the background task also sets it to null when a download fails.
	 */
	ArrayList<Causa> causeList = null;
	ListView lv;
	String cidade;
	/**
	 * Stays true until a first list is shown. While true, minhasCausas shows a blocking
	 * ProgressDialog and builds a new adapter; afterwards it spins menuUpdate and refreshes the
	 * existing adapter.
	 */
	boolean showDialog;
	public static final int MENU_CRIAR_CAUSE = 1;
	public static final int MENU_IR_MAPA = 4;
	public static final int MENU_ATUALIZAR_LISTA = 3;
	DBAdapterCause cache;
	AdapterCausas adapterCausa;
	AdapterCausas adapterCausaCache;
	MenuItem menuUpdate;
	PerfilUsuario perfilUsuario;
	/**
	 * These request codes only need to differ from each other, since onActivityResult matches on
	 * them; they share values with the menu ids without conflict.
	 */
	private final static int SELECT_PICTURE = 1;
	private final static int TAKE_PHOTO = 0;
	Uri fileUri;
	File dir;
	/**
	 * Full path of the file the camera was last asked to write; it is also published through
	 * EnderecoPath.
	 */
	static String path = null;
	int heigth;
	int width;
	String timeStamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_causas_resolvidas);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		// Define qual a listview que sera usada
		lv = (ListView) findViewById(R.id.lvCausasResolvidas);
		// Captura nome da Cidade
		cidade = getIntent().getExtras().getString("cidade");

		// Verifica se o usuário está vendo a lista de causas de sua cidade
		DBAdapterPerfilUsuario db = new DBAdapterPerfilUsuario (CausasResolvidas.this);
		db.open();
		perfilUsuario = db.getProfileCurrentUser();
		db.close();
		// The city match ignores case. The intent must carry extras, because getExtras() is
		// dereferenced directly.
		if (!perfilUsuario.getCity().equalsIgnoreCase(cidade)) {
			showDialog = true;
			minhasCausas();
		} else {
			// Iniciando tabela de causas em cache
			cache = new DBAdapterCause(CausasResolvidas.this);
			// cache is assigned only in this branch, which is why the background task guards its
			// cache write with the same city test.
			cache.open();
			this.causeList = cache.getCauses(Home.RESOLVIDAS);
			cache.close();

			// A null result is treated as an empty cache and triggers a download with the blocking
			// dialog.
			if (this.causeList == null) {
				showDialog = true;
				minhasCausas();
			} else {
				showDialog = false;
				adapterCausa = new AdapterCausas(CausasResolvidas.this,
						this.causeList);
				lv.setAdapter(adapterCausa);
			}
		}
	}

	// Botão de voltar para tela anterior
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void acaoMostrarMapa() {
		Intent intent = new Intent(CausasResolvidas.this,
				FiltroCausasMapa.class);
		String hash = HashUser.getHash();
		intent.putExtra("tipoTela", "resolvidas");
		// Only spaces are escaped, so "Rio de Janeiro" becomes "Rio%20de%20Janeiro"; the auth
		// token follows a ";" separator.
		intent.putExtra("link", "causes/causescity_resolvidas.json?cidade="
				+ cidade.replaceAll(" ", "%20") + ";auth_token=" + hash);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, MENU_IR_MAPA, 0, "Ver causas no mapa")
				.setIcon(R.drawable.map_cause)
				.setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, MENU_CRIAR_CAUSE, 0, "Criar causa")
				.setIcon(R.drawable.new_cause)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// The item is kept so minhasCausas can swap its icon for a progress view during a refresh.
		menuUpdate = menu
				.add(0, MENU_ATUALIZAR_LISTA, 0, "Atualizar Lista de Causas")
				.setIcon(R.drawable.reload_cause)
				.setShowAsActionFlags(
						MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem itemmenu) {

		switch (itemmenu.getItemId()) {

		case MENU_ATUALIZAR_LISTA:
			minhasCausas();
			break;
		case MENU_IR_MAPA:
			acaoMostrarMapa();
			break;
		case MENU_CRIAR_CAUSE:
			acaoBotaoCriarCausa();
			break;
		}

		// The switch above handles the custom ids; home is checked separately and finishes the
		// screen, while every other id goes to the superclass.
		if (itemmenu.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		} else {
			return super.onOptionsItemSelected(itemmenu);
		}
	}

	// Acao de atualizar lista de causas
	public void minhasCausas() {
		// A fresh list is filled in the background; the adapter keeps showing the old list until
		// onPostExecute hands the new one over.
		this.causeList = new ArrayList<Causa>();
		new AsyncTask<String, Integer, Void>() {
			private boolean erro;
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				if (showDialog) {
					progressDialog = new ProgressDialog(CausasResolvidas.this);
					progressDialog
							.setMessage("Aguarde... Obtendo causas resolvidas de "
									+ cidade + ".");
					progressDialog.show();
				} else {
					menuUpdate
							.setActionView(R.layout.actionbar_refresh_progress);

				}
			}

			@Override
			protected Void doInBackground(String... urls) {
				try {
					String hash = HashUser.getHash();
					RestClient client = new RestClient(
							"https://civic-app.example/causes/causescity_resolvidas.json?cidade="
									+ cidade.replaceAll(" ", "%20")
									+ ";auth_token=" + hash);
					try {
						client.execute(RequestMethod.GET);
					} catch (Exception e) {
						// Marks the run as failed; erro stays true through onPostExecute whatever
						// the later steps do.
						erro = true;
						causeList = null;
						e.printStackTrace();
					}

					String jsonstring = client.getResponse();

					JsonParser parser = new JsonParser();
					JsonElement json = parser.parse(jsonstring);
					// The response must be a top-level JSON array; any other shape throws and is
					// handled by the outer catch as an error.
					JsonArray array = json.getAsJsonArray();

					Iterator<JsonElement> iter = array.iterator();
					while (iter.hasNext()) {
						JsonElement json2 = iter.next();

						// Matches server timestamps with a literal T and no zone or fraction part.
						Gson gson = new GsonBuilder().setDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss").create();

						Causa causa = gson.fromJson(json2, Causa.class);

						// Adiciona a causa na lista
						causeList.add(causa);

					}

					// Atualiza em cache
					if (perfilUsuario.getCity().equalsIgnoreCase(cidade)) {
						cache.open();
						cache.insertOrUpdateCauses(causeList, Home.RESOLVIDAS);
						cache.close();
					}

				} catch (Exception e) {
					erro = true;
					causeList = null;
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// Four outcomes: a first load or a refresh, each either failing or succeeding.
				// Only a successful first load clears showDialog.
				if (showDialog == true) {
					if (erro) {
						progressDialog.cancel();
						Toast.makeText(
								CausasResolvidas.this,
								"Servidor indisponível. Verifique sua conexão de internet e tente novamente.",
								Toast.LENGTH_LONG).show();
					} else {
						progressDialog.cancel();
						showDialog = false;
						adapterCausa = new AdapterCausas(CausasResolvidas.this,
								causeList);
						lv.setAdapter(adapterCausa);

					}
				} else {
					if (erro) {
						menuUpdate.setActionView(null);
						Toast.makeText(
								CausasResolvidas.this,
								"Servidor indisponível. Verifique sua conexão de internet e tente novamente.",
								Toast.LENGTH_LONG).show();

					} else {
						menuUpdate.setActionView(null);

						try {
							// Errors while refreshing the existing adapter are only logged, not
							// shown to the user.
							adapterCausa.updateList(causeList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}.execute();

	}

	// Acao do botao Criar Causa
	private void acaoBotaoCriarCausa() {

		AlertDialog.Builder mensagem = new AlertDialog.Builder(CausasResolvidas.this);
		// The index of the tapped item selects the case below: 0 for no photo, 1 for the gallery
		// and 2 for the camera.
		final String[] lista = { "Não", "Galeria", "Câmera" };
		mensagem.setTitle("Sua causa possui foto?");
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Intent trocatela;
				switch (item) {

				case 0:

					// Clears any photo path left from an earlier pick before opening the cause
					// screen without a picture.
					EnderecoPath.setPath(null);
					trocatela = new Intent(CausasResolvidas.this,
							TelaMapaEnviarCausa.class);
					startActivity(trocatela);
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
					try {
									// Cria pasta para salvar fotos da cidade no cartão de memória
						dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DeOlhoNaCidade");
						if (!dir.exists()) {
							dir.mkdirs();

						} else {
							Log.e("Diretorio", "Ja criado");
						}
						// Files are named with the pattern yyyyMMdd_HHmmss plus ".jpg".
						timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
								.format(new Date());
						Intent i = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						path = dir.getPath() + "/" + timeStamp + ".jpg";
						// The path is published before the camera starts, because the TAKE_PHOTO
						// result only opens the next screen and reads nothing back from the
						// returned intent.
						EnderecoPath.setPath(path);

						fileUri = Uri.fromFile(new File(path));
						i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						startActivityForResult(i, TAKE_PHOTO);

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				case 7:
									// Finaliza a tela
					CausasResolvidas.this.finish();
					break;
				}
			}
		});

		mensagem.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera result relies on the path stored before capture; a gallery result resolves its
		// content Uri through getPath instead.
		if (requestCode == TAKE_PHOTO) {

			if (resultCode == RESULT_OK) {

				try {
					Intent trocatela = new Intent(CausasResolvidas.this,
							TelaMapaEnviarCausa.class);
					startActivity(trocatela);
				} catch (Exception e) {
					Log.w("Exception", e.getStackTrace().toString());

				}

			}

		} else if (requestCode == SELECT_PICTURE) {
			if (resultCode == RESULT_OK) {

				Uri selectedImageUri = data.getData();

				// The path can be null when the provider offers no file path for the picked image.
				EnderecoPath.setPath(getPath(selectedImageUri));

				Intent trocatela = new Intent(CausasResolvidas.this,
						TelaMapaEnviarCausa.class);
				startActivity(trocatela);

			}
		}
	}

	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Only a read-write mount counts; a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		// a provider may give no cursor, no row or no file path column: there is then no path
		if (cursor == null)
			return null;
		boolean found = cursor.moveToFirst();
		int column_index = cursor.getColumnIndex(projection[0]);
		String imgPath = found && column_index >= 0 ? cursor.getString(column_index) : null;
		cursor.close();

		return imgPath;
	}
}
