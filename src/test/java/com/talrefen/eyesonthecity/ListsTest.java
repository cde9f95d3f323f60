/*
 * Checks the cause list screens (my causes, highlights, resolved and latest) and the AdapterCausas
 * rules they rest on. Most tests make data on the server, open a list through Host.openList with a
 * city, or null for the user's own list, and read the adapter back with Host.shownCauses. ids
 * turns an adapter into cause ids so order can be compared. The tests show that lists of the
 * user's own city are read from a cache on reopening until the refresh item asks the server again,
 * while another city's list is fetched each time. The last test drives updateList directly, with
 * no server.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The four cause lists, and the rules they rest on. */
@RunWith(AppRunner.class)
public class ListsTest {
	/**
	 * Token of the logged-in user, set by each test that needs one.
	 */
	private String token;

	@Before
	public void backend() {
		Host.startBackend();
		Host.forgetSession();
	}

	/**
	 * Returns ids in adapter order, so list order can be compared with a plain list.
	 */
	private static ArrayList<Integer> ids(AdapterCausas adapter) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < adapter.getCount(); i++)
			ids.add(adapter.getItem(i).getId());
		return ids;
	}

	@Test
	public void myCausesComeFromTheServerThenFromTheCacheAndRefreshPutsNewOnesFirst() throws Exception {
		token = Host.logInNewUser("Ana Lima", "Macapá", "AP");
		int primeira = Host.newCause(token, "Meio Ambiente", 7, "Terreno baldio", "Macapá", 0.03, -51.07).getInt("id");
		int segunda = Host.newCause(token, "Saúde e Bem-Estar", 11, "Posto sem médico", "Macapá", 0.04, -51.06).getInt("id");

		// The first open reads the server, newest first: the second cause comes before the first.
		MinhasCausas minhas = Host.openList(MinhasCausas.class, null);
		AdapterCausas adapter = Host.shownCauses(minhas, R.id.lvCausasDestaques);
		assertEquals(java.util.Arrays.asList(segunda, primeira), ids(adapter));

		// A third cause made after the first open is missing on reopening, since that list comes
		// from the cache.
		int terceira = Host.newCause(token, "Cultura", 2, "Reforma de espaço cultural", "Macapá", 0.05, -51.05).getInt("id");
		minhas = Host.openList(MinhasCausas.class, null);
		adapter = Host.shownCauses(minhas, R.id.lvCausasDestaques);
		assertEquals("the cache, not the server", java.util.Arrays.asList(segunda, primeira), ids(adapter));

		// Refresh fetches again and merges into the same adapter, so the adapter is polled until
		// it holds three causes, with the new one first.
		Host.selectMenuItem(minhas, MinhasCausas.MENU_ATUALIZAR_LISTA);
		final AdapterCausas atualizada = adapter;
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return atualizada.getCount() == 3;
			}
		});
		assertEquals(java.util.Arrays.asList(terceira, segunda, primeira), ids(adapter));

		// The map item passes the screen type and this list's relative link.
		Host.selectMenuItem(minhas, MinhasCausas.MENU_IR_MAPA);
		Intent mapa = shadowOf(minhas).getNextStartedActivity();
		assertEquals(FiltroCausasMapa.class.getName(), mapa.getComponent().getClassName());
		assertEquals("minhasCausas", mapa.getStringExtra("tipoTela"));
		assertEquals("causes/home.json", mapa.getStringExtra("link"));
	}

	@Test
	public void highlightsShowSupportedCausesWithTheirPhotoAndAvatar() throws Exception {
		token = Host.logInNewUser("Ana Lima", "Manaus", "AM");
		String autor = Host.newUser("Bia Souza", "Manaus", "AM");
		Host.uploadProfilePhoto(autor);
		// Only the cause with a like counts as highlighted, so one of the two shows; its photo and
		// the author's avatar are uploaded so the row can show both.
		JSONObject apoiada = Host.newCause(autor, "Iluminação Pública", 6, "Rua escura", "Manaus", -3.11, -60.02,
				"Sem luz desde março");
		Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Manaus", -3.12, -60.02);
		Host.uploadCausePhoto(autor, apoiada.getInt("id"));
		Host.causeAction(token, apoiada.getInt("id"), "like");

		CausasDestaque destaques = Host.openList(CausasDestaque.class, "Manaus");
		final AdapterCausas adapter = Host.shownCauses(destaques, R.id.lvCausasDestaques);
		assertEquals(1, adapter.getCount());
		View row = Host.row(destaques, R.id.lvCausasDestaques, 0);
		assertEquals("Rua escura", Host.textOf(row, R.id.tvTitulo));
		assertEquals("Iluminação Pública", Host.textOf(row, R.id.tvCategoria));
		assertEquals("Sem luz desde março", Host.textOf(row, R.id.desCausa));
		assertEquals("Bia Souza", Host.textOf(row, R.id.tvNomeUsuario));
		assertEquals("1 apoiam", Host.textOf(row, R.id.textLike));
		assertEquals("0 não apoiam", Host.textOf(row, R.id.textDislike));
		assertTrue(Host.textOf(row, R.id.endereco).startsWith("Rua da Aurora"));
		assertEquals("EM ABERTO", Host.textOf(row, R.id.tvStatus));
		// Images load after the row is built, so the adapter's cause is polled until both bitmaps
		// are set.
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getItem(0).getImageCause() != null && adapter.getItem(0).getImageProfile() != null;
			}
		});
		// one download per cause, for whichever row asked first (the list's own or ours): a row
		// built once the images are in shows them
		row = Host.row(destaques, R.id.lvCausasDestaques, 0);
		ImageView foto = (ImageView) row.findViewById(R.id.ivFotoCausa);
		ImageView avatar = (ImageView) row.findViewById(R.id.ivAvatarUsuario);
		// The row must show the very bitmaps the cause holds, not equal ones.
		assertSame(adapter.getItem(0).getImageCause(), ((BitmapDrawable) foto.getDrawable()).getBitmap());
		assertSame(adapter.getItem(0).getImageProfile(), ((BitmapDrawable) avatar.getDrawable()).getBitmap());
		assertEquals(R.drawable.energy, Host.imageOf(row, R.id.tvImageCatg));
		assertEquals(R.drawable.pin_energy_cinza, Host.imageOf(row, R.id.imgEndereco));

		Host.selectMenuItem(destaques, CausasDestaque.MENU_IR_MAPA);
		Intent mapa = shadowOf(destaques).getNextStartedActivity();
		assertEquals("destaque", mapa.getStringExtra("tipoTela"));
		// The highlights link carries the city and the token as parameters.
		assertTrue(mapa.getStringExtra("link").startsWith("causes/causescity_destaques.json?cidade=Manaus;auth_token="));
	}

	@Test
	public void aRowWhosePhotoIsInMemoryFetchesTheAvatarItLacks() throws Exception {
		token = Host.logInNewUser("Ana Lima", "Palmas", "TO");
		Host.uploadProfilePhoto(token);
		int id = Host.newCause(token, "Cultura", 2, "Apoio a grupo cultural", "Palmas", -10.18, -48.33).getInt("id");
		Host.uploadCausePhoto(token, id);
		// The cause read from the server gets a local photo, so the adapter finds only the avatar
		// missing; building the row must fetch it and then show that bitmap.
		ArrayList<Causa> lista = new ArrayList<Causa>();
		lista.add(ConexaoHttpClient.fromJsonToCause(Host.get("https://cityeyes.example//causes/" + id + ".json", token)));
		lista.get(0).setImageCause(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		final AdapterCausas adapter = new AdapterCausas(RuntimeEnvironment.getApplication(), lista);
		View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
		ImageView avatar = (ImageView) row.findViewById(R.id.ivAvatarUsuario);
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getItem(0).getImageProfile() != null;
			}
		});
		assertSame(lista.get(0).getImageProfile(), ((BitmapDrawable) avatar.getDrawable()).getBitmap());
	}

	@Test
	public void resolvedShowsTheCausesBeingResolved() throws Exception {
		token = Host.logInNewUser("Ana Lima", "Aracaju", "SE");
		String autor = Host.newUser("Bia", "Aracaju", "SE");
		int resolvida = Host.newCause(autor, "Saneamento Básico", 10, "Esgoto a céu aberto", "Aracaju", -10.91, -37.07)
				.getInt("id");
		Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Aracaju", -10.92, -37.07);
		// Opening the latest list first puts the still-open cause in the cache, and the logged-in
		// user resolves it afterwards.
		Host.shownCauses(Host.openList(UltimasCausas.class, "Aracaju"), R.id.lvCausasDestaques);
		Host.post("https://civic-watch.example/causes/" + resolvida + "/resolve.json", new JSONObject()
				.put("resolution", new JSONObject().put("description", "Rede ligada").put("level", 4)).put("auth_token", token));

		CausasResolvidas resolvidas = Host.openList(CausasResolvidas.class, "Aracaju");
		AdapterCausas adapter = Host.shownCauses(resolvidas, R.id.lvCausasResolvidas);
		assertEquals(java.util.Arrays.asList(resolvida), ids(adapter));
		View row = Host.row(resolvidas, R.id.lvCausasResolvidas, 0);
		// A resolved but unconfirmed cause reads ANDAMENTO and gets the orange sanitation pin.
		assertEquals("ANDAMENTO", Host.textOf(row, R.id.tvStatus));
		assertEquals(R.drawable.pin_sanitary_laranja, Host.imageOf(row, R.id.imgEndereco));

		// reopened from the cache, where Últimas had put the cause before it was resolved
		resolvidas = Host.openList(CausasResolvidas.class, "Aracaju");
		Host.shownCauses(resolvidas, R.id.lvCausasResolvidas);
		assertEquals("ANDAMENTO", Host.textOf(Host.row(resolvidas, R.id.lvCausasResolvidas, 0), R.id.tvStatus));
	}

	@Test
	public void latestShowsTheNewestFirst() throws Exception {
		token = Host.logInNewUser("Ana Lima", "Cuiabá", "MT");
		String autor = Host.newUser("Bia", "Cuiabá", "MT");
		int velha = Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Cuiabá", -15.60, -56.09).getInt("id");
		int nova = Host.newCause(autor, "Tecnologia", 14, "Inclusão Digital", "Cuiabá", -15.61, -56.09).getInt("id");

		UltimasCausas ultimas = Host.openList(UltimasCausas.class, "Cuiabá");
		AdapterCausas adapter = Host.shownCauses(ultimas, R.id.lvCausasDestaques);
		// Newest first: the second cause made leads the list.
		assertEquals(java.util.Arrays.asList(nova, velha), ids(adapter));
		assertEquals("Inclusão Digital", Host.textOf(Host.row(ultimas, R.id.lvCausasDestaques, 0), R.id.tvTitulo));
	}

	@Test
	public void anotherCitysListIsNeverCached() throws Exception {
		token = Host.logInNewUser("Ana Lima", "Vitória", "ES");
		String autor = Host.newUser("Bia", "Goiânia", "GO");
		Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Goiânia", -16.68, -49.26);
		// A cause is added between two opens of another city's list, and the second open shows 2,
		// so that list was not kept.
		assertEquals(1, Host.shownCauses(Host.openList(UltimasCausas.class, "Goiânia"), R.id.lvCausasDestaques).getCount());
		Host.newCause(autor, "Cultura", 2, "Reforma de espaço cultural", "Goiânia", -16.69, -49.26);
		assertEquals(2, Host.shownCauses(Host.openList(UltimasCausas.class, "Goiânia"), R.id.lvCausasDestaques).getCount());
	}

	@Test
	public void aServerErrorIsToldToTheUser() throws Exception {
		token = Host.logInNewUser("Ana Lima", "Vitória", "ES");
		// A token the server does not know makes the list request fail, which must bring up the
		// server-unavailable toast.
		HashUser.setHash("token-que-o-servidor-nao-conhece");
		Host.openList(CausasDestaque.class, "Goiânia");
		Host.waitForToast("Servidor indisponível. Verifique sua conexão de internet e tente novamente.");
	}

	@Test
	public void updateListKeepsKnownCausesInPlaceAndPutsNewOnesFirst() {
		// The adapter starts with causes 1 and 2; the arrival list holds 3, an updated copy of 1,
		// and 4.
		ArrayList<Causa> lista = new ArrayList<Causa>();
		Causa um = new Causa(1);
		lista.add(um);
		lista.add(new Causa(2));
		AdapterCausas adapter = new AdapterCausas(RuntimeEnvironment.getApplication(), lista);
		ArrayList<Causa> chegada = new ArrayList<Causa>();
		chegada.add(new Causa(3));
		Causa conhecida = new Causa(1);
		conhecida.setLikes(9);
		conhecida.setStatus("RESOLVIDA");
		chegada.add(conhecida);
		chegada.add(new Causa(4));
		// Merging [1,2] with [3,1',4] gives [3,4,1,2]: unknown causes go first in arrival order,
		// and the known cause keeps its place and its object while taking the new likes and
		// status.
		adapter.updateList(chegada);
		assertEquals(java.util.Arrays.asList(3, 4, 1, 2), ids(adapter));
		assertSame(um, adapter.getItem(2));
		assertEquals(9, um.getLikes());
		assertEquals("RESOLVIDA", um.getStatus());
	}
}
