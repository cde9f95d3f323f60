/*
 * Drives cause creation end to end under Robolectric, against the backend Host starts before each
 * test. Home's create item asks whether the cause has a photo, and the answer leads to the map
 * screen, then the category list, then Send; the result is read back from the server.
 * createFromHome walks the first step for each of the three answers and returns the intent later
 * steps build the map from. The token set in user() is what mine() and waitForMine() use to read
 * the user's causes, so server checks rely on it. Other tests start at a later screen with
 * hand-built extras, each to check one rule.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.model.EnderecoPath;
import com.talrefen.utils.MyListAdapter;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;

/** Create a cause, from the photo question to the cause on the server. */
@RunWith(AppRunner.class)
public class CreateCauseTest {
	/**
	 * Auth token of the user logged in before each test; mine() sends it to read that user's own
	 * causes.
	 */
	private String token;

	/**
	 * Starts the backend, forgets any saved session and logs in a new user, whose cause list the
	 * tests expect to begin empty, as mine().getJSONObject(0) and waitForMine(1) assume.
	 */
	@Before
	public void user() throws Exception {
		Host.startBackend();
		Host.forgetSession();
		token = Host.logInNewUser("Ana Lima", "São Paulo", "SP");
	}

	/** Home's "Criar causa" and the answer to "Sua causa possui foto?". */
	private static Intent createFromHome(int answer) throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Host.selectMenuItem(home, Home.MENU_CRIAR_CAUSE);
		AlertDialog foto = ShadowAlertDialog.getLatestAlertDialog();
		// The question must offer exactly three items, the indexes answer can take.
		assertEquals(3, shadowOf(foto).getItems().length);
		shadowOf(foto).clickOnItem(answer);
		Intent next = shadowOf(home).getNextStartedActivity();
		// Gallery: Home wraps a GET_CONTENT request for images in a chooser, and feeding back a
		// media content URI as the result makes Home start the map next.
		if (answer == 1) {
			assertEquals(Intent.ACTION_CHOOSER, next.getAction());
			Intent picker = next.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
			assertEquals("image/*", picker.getType());
			shadowOf(home).receiveResult(next, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			next = shadowOf(home).getNextStartedActivity();
		} else if (answer == 2) {
			// Camera: Host.photo is given the path the capture intent named as output, so the
			// result, which carries no data, can still find a picture there.
			Host.photo(new File(((Uri) next.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(home).receiveResult(next, Activity.RESULT_OK, null);
			next = shadowOf(home).getNextStartedActivity();
		}
		// Whichever of the three answers was given, the flow must end on the map screen.
		assertEquals(TelaMapaEnviarCausa.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * The street field is filled after the map is set up, so it is polled until it shows street
	 * rather than read once.
	 */
	private static void waitForStreet(final TelaMapaEnviarCausa mapa, final String street) {
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Host.textOf(mapa.getWindow().getDecorView(), R.id.rua).equals(street);
			}
		});
	}

	private JSONArray mine() throws Exception {
		return new JSONArray(Host.get("https://causas.example/causes/home.json", token));
	}

	/**
	 * Sending goes on after the button press, so the server list is polled until it holds count
	 * causes.
	 */
	private void waitForMine(final int count) {
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return mine().length() == count;
			}
		});
	}

	@Test
	public void aCauseWithoutPhotoGoesFromTheMapToTheServerAndToMyCauses() throws Exception {
		// The device is placed where the map must start from; answer 0 leaves no photo path, and
		// the map fills the address from that position and drops one grey new-cause pin there.
		Host.deviceAt(-23.5610, -46.6560);
		TelaMapaEnviarCausa mapa = Robolectric.buildActivity(TelaMapaEnviarCausa.class, createFromHome(0)).setup().get();
		assertNull(EnderecoPath.getPath());
		waitForStreet(mapa, "Avenida Paulista");
		assertEquals("Bela Vista", Host.textOf(mapa.getWindow().getDecorView(), R.id.bairro));
		assertEquals("São Paulo - SP", Host.textOf(mapa.getWindow().getDecorView(), R.id.cidadeEstado));
		assertEquals(1, Host.markers(mapa).size());
		assertEquals(-23.5610, Host.markers(mapa).get(0).getPosition().latitude, 1e-9);
		assertEquals(R.drawable.pin_newcause_cinza, Host.iconOf(Host.markers(mapa).get(0)));

		// Advancing opens the category list; with only group 5 expanded, child 0 of that group is
		// found by its flat position and clicked, which must start Send with the category and
		// subcategory names.
		mapa.findViewById(R.id.avancar).performClick();
		Intent escolha = shadowOf(mapa).getNextStartedActivity();
		TelaEscolhaCategoria categorias = Robolectric.buildActivity(TelaEscolhaCategoria.class, escolha).setup().get();
		ExpandableListView lista = (ExpandableListView) categorias.findViewById(R.id.expandableList);
		assertEquals(14, lista.getExpandableListAdapter().getGroupCount());
		lista.expandGroup(5);
		int rua = lista.getFlatListPosition(ExpandableListView.getPackedPositionForChild(5, 0));
		lista.performItemClick(null, rua, 0);
		Intent envio = shadowOf(categorias).getNextStartedActivity();
		assertEquals(Send.class.getName(), envio.getComponent().getClassName());
		assertEquals("Iluminação Pública", envio.getStringExtra("categoria"));
		assertEquals("Rua escura", envio.getStringExtra("subCategoria"));

		// Send shows the category icon, the address joined as street, neighbourhood, city - state,
		// and the no-photo image, since no photo path was set.
		Send send = Robolectric.buildActivity(Send.class, envio).setup().get();
		assertEquals(R.drawable.energy, Host.imageOf(send.getWindow().getDecorView(), R.id.imgCategoria));
		assertEquals("Avenida Paulista, Bela Vista, São Paulo - SP", Host.textOf(send.getWindow().getDecorView(), R.id.endereco));
		assertEquals(R.drawable.without_photo, Host.imageOf(send.getWindow().getDecorView(), R.id.fotoCausa));
		// Pressing register closes Send at once, and the success toast follows.
		send.findViewById(R.id.cadastrar).performClick();
		assertTrue(send.isFinishing());
		Host.waitForToast("Causa enviada com sucesso!");

		// The stored cause has category id 6 for group index 5, the fixed no-description text for
		// an empty field, the device latitude and a non-anonymous flag.
		JSONObject causa = mine().getJSONObject(0);
		assertEquals("Iluminação Pública", causa.getString("category"));
		assertEquals(6, causa.getInt("category_id"));
		assertEquals("Rua escura", causa.getString("subcategory"));
		assertEquals("São Paulo", causa.getString("city"));
		assertEquals("Sem descricao", causa.getString("description"));
		assertEquals(-23.5610, causa.getDouble("latitude"), 1e-9);
		assertEquals(false, causa.getBoolean("anonymous"));

		// My causes then lists it with the subcategory as title and the category icon.
		MinhasCausas minhas = Host.openList(MinhasCausas.class, null);
		Host.shownCauses(minhas, R.id.lvCausasDestaques);
		android.view.View row = Host.row(minhas, R.id.lvCausasDestaques, 0);
		assertEquals("Rua escura", Host.textOf(row, R.id.tvTitulo));
		assertEquals(R.drawable.energy, Host.imageOf(row, R.id.tvImageCatg));
	}

	@Test
	public void aCameraPhotoIsShownAndSentWithTheCause() throws Exception {
		// Answer 2 leaves a photo path that exists on disk.
		Intent mapa = createFromHome(2);
		assertNotNull(EnderecoPath.getPath());
		assertTrue(new File(EnderecoPath.getPath()).exists());
		// a wide photo keeps its shape when it is shrunk
		ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(new File(EnderecoPath.getPath())), 1600, 800);

		// Send is opened with the extras the category list would give it, so the scaled photo can
		// be checked without going through the map.
		Intent envio = new Intent(RuntimeEnvironment.getApplication(), Send.class).putExtra("categoria", "Cidadania")
				.putExtra("subCategoria", "Vandalismo").putExtra("idSubCategoria", 6).putExtra("latitude", -23.54)
				.putExtra("longitude", -46.63).putExtra("cidadeEstado", "São Paulo - SP")
				.putExtra("rua", "Rua XV de Novembro").putExtra("bairro", "Centro");
		Send send = Robolectric.buildActivity(Send.class, envio).setup().get();
		ImageView foto = (ImageView) send.findViewById(R.id.fotoCausa);
		// A 1600 by 800 picture is shown as 800 by 400: both sides are halved, keeping its 2:1
		// shape.
		assertEquals(800, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
		assertEquals(400, ((BitmapDrawable) foto.getDrawable()).getBitmap().getHeight());
		Host.type(send, R.id.etDescription, "Muro pichado");
		send.findViewById(R.id.cadastrar).performClick();
		Host.waitForToast("Causa enviada com sucesso!");
		waitForMine(1);
		// The cause can be listed before its image is attached, so the image id is polled until it
		// is non-zero.
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return mine().getJSONObject(0).getInt("image_id_cause") != 0;
			}
		});
		assertEquals("Muro pichado", mine().getJSONObject(0).getString("description"));
		assertEquals(1, mine().getJSONObject(0).getInt("category_id"));
	}

	@Test
	public void aCauseThatCannotBeSentKeepsTheScreenAndSaysSo() {
		// the address lookup found no city
		Intent envio = new Intent(RuntimeEnvironment.getApplication(), Send.class).putExtra("categoria", "Cidadania")
				.putExtra("subCategoria", "Vandalismo").putExtra("idSubCategoria", 6).putExtra("cidadeEstado", "")
				.putExtra("rua", "").putExtra("bairro", "");
		// With no latitude, no longitude and an empty city, the send must fail with a toast and
		// leave Send open for another try.
		Send send = Robolectric.buildActivity(Send.class, envio).setup().get();
		send.findViewById(R.id.cadastrar).performClick();
		assertEquals("Falha no envio da sua causa. Tente novamente!", Host.toast());
		assertFalse(send.isFinishing());
	}

	@Test
	public void aGalleryPhotoOpensTheMapWithItsPath() throws Exception {
		// The gallery photo is written to the app's cache directory.
		final File foto = Host.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "galeria.jpg"));
		// This media provider answers every query with one row whose single value is the photo's
		// path, which fits a one-column projection, so Home can turn the content URI into a file
		// path.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor gallery = new MatrixCursor(projection);
				gallery.addRow(new Object[] { foto.getPath() });
				return gallery;
			}

			// Every URI is typed as JPEG, and the write methods change nothing.
			public String getType(Uri uri) {
				return "image/jpeg";
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		// Choosing the gallery must leave EnderecoPath holding the path the provider returned.
		createFromHome(1);
		assertEquals(foto.getPath(), EnderecoPath.getPath());
	}

	@Test
	public void theMapChecksEachFieldAndALongPressPlacesTheCause() {
		// Opened with no intent extras, so no address or position is known.
		TelaMapaEnviarCausa mapa = Robolectric.buildActivity(TelaMapaEnviarCausa.class).setup().get();
		// Each press of advance reports the first missing item, in the order street,
		// neighbourhood, city, position; filling one field moves the message on to the next.
		mapa.findViewById(R.id.avancar).performClick();
		assertEquals("Por favor, informe uma rua válida.", Host.toast());
		Host.type(mapa, R.id.rua, "Rua Augusta");
		mapa.findViewById(R.id.avancar).performClick();
		assertEquals("Por favor, informe um bairro válido.", Host.toast());
		Host.type(mapa, R.id.bairro, "Consolação");
		mapa.findViewById(R.id.avancar).performClick();
		assertEquals("Por favor, informe uma cidade válida.", Host.toast());
		Host.type(mapa, R.id.cidadeEstado, "São Paulo - SP");
		mapa.findViewById(R.id.avancar).performClick();
		assertEquals("Por favor, informe a posição da causa.", Host.toast());

		// with no location known the camera is at 0, 0, whose nearest place is in João Pessoa
		Host.longPress(mapa, mapa.getSupportFragmentManager().findFragmentById(R.id.map).getView());
		assertEquals(1, Host.markers(mapa).size());
		waitForStreet(mapa, "Avenida Epitácio Pessoa");
		assertEquals("João Pessoa - PB", Host.textOf(mapa.getWindow().getDecorView(), R.id.cidadeEstado));

		// Back asks for confirmation; accepting it finishes the map once pending work has run.
		mapa.onBackPressed();
		AlertDialog voltar = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A criação da sua causa será cancelada. Deseja realmente voltar?", shadowOf(voltar).getMessage().toString());
		voltar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(mapa.isFinishing());
	}

	@Test
	public void theSearchKeepsTheCategoriesWithAMatchingSubcategory() {
		// Searching for buraco keeps only groups with a matching subcategory, here one group with
		// two children; clearing the query brings all 14 groups back in the same adapter.
		TelaEscolhaCategoria categorias = Robolectric.buildActivity(TelaEscolhaCategoria.class,
				new Intent(RuntimeEnvironment.getApplication(), TelaEscolhaCategoria.class).putExtra("cidadeEstado", "São Paulo - SP"))
				.setup().get();
		((SearchView) categorias.findViewById(R.id.search)).setQuery("buraco", false);
		MyListAdapter adapter = (MyListAdapter) ((ExpandableListView) categorias.findViewById(R.id.expandableList))
				.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals("Mobilidade Urbana", adapter.getCategoria(0));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("Buraco na rua", adapter.getSubCategoria(0, 0));
		((SearchView) categorias.findViewById(R.id.search)).setQuery("", false);
		assertEquals(14, adapter.getGroupCount());
	}

	@Test
	public void voceFiscalRequiresItsFourFieldsThenSendsThemPacked() throws Exception {
		// The category screen gets a full address; child 0 of group 0 opens the electoral form
		// SendVoceFiscal instead of Send.
		Intent escolha = new Intent(RuntimeEnvironment.getApplication(), TelaEscolhaCategoria.class)
				.putExtra("latitude", -23.56).putExtra("longitude", -46.65).putExtra("cidadeEstado", "São Paulo - SP")
				.putExtra("rua", "Avenida Paulista").putExtra("bairro", "Bela Vista");
		TelaEscolhaCategoria categorias = Robolectric.buildActivity(TelaEscolhaCategoria.class, escolha).setup().get();
		ExpandableListView lista = (ExpandableListView) categorias.findViewById(R.id.expandableList);
		lista.expandGroup(0);
		lista.performItemClick(null, lista.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent intent = shadowOf(categorias).getNextStartedActivity();
		assertEquals(SendVoceFiscal.class.getName(), intent.getComponent().getClassName());
		SendVoceFiscal fiscal = Robolectric.buildActivity(SendVoceFiscal.class, intent).setup().get();
		String obrigatorios = "Os campos estado, cidade, zona eleitoral e seção eleitoral são obrigatórios.";
		int[] campos = { R.id.estado, R.id.cidade, R.id.zonaEleitoral, R.id.secaoEleitoral };
		String[] valores = { "SP", "São Paulo", "1", "2" };
		// Each pass presses send with the fields filled so far, none on pass 0 and three on pass
		// 3, and every press shows the same required-fields message; only after the loop are all
		// four filled.
		for (int i = 0; i < campos.length; i++) {
			fiscal.findViewById(R.id.enviar).performClick();
			assertEquals(obrigatorios, Host.toast());
			Host.type(fiscal, campos[i], valores[i]);
		}
		// With the four fields in place, the form closes and the cause reaches the server.
		fiscal.findViewById(R.id.enviar).performClick();
		assertTrue(fiscal.isFinishing());
		waitForMine(1);
		// The title is fixed, and the description packs every field as key= value, with the
		// untyped polling place and email left empty.
		JSONObject causa = mine().getJSONObject(0);
		assertEquals("Você Fiscal", causa.getString("title"));
		assertEquals("{estado= SP,cidade= São Paulo,zonaEleitoral= 1,localVotacao= ,secaoEleitoral= 2,email= }",
				causa.getString("description"));
	}
}
