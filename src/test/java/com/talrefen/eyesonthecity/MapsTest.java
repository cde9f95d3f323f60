/*
 * Exercises the map screens against a live backend. Map shows a single cause opened from a list
 * row, CausasMapa shows all causes with a city search, FiltroCausasMapa shows the causes of one
 * list, and Indicadores colours causes by category. Causes are created through Host, and markers
 * are looked up by cause id, with waitForMarker polling because markers appear after asynchronous
 * loading. Tapping a marker on the multi-cause screens must start BalaoSelecionado carrying the
 * cause id as a string extra.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AutoCompleteTextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.model.HashUser;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** One cause on the map, the causes map, a list on the map, the indicators map. */
@RunWith(AppRunner.class)
public class MapsTest {
	/**
	 * Token of the logged-in user Ana, used for her own causes and for server calls.
	 */
	private String token;
	/**
	 * Token of a second user, Bia, whose causes appear as other people's.
	 */
	private String autor;

	@Before
	public void user() throws Exception {
		Host.startBackend();
		Host.forgetSession();
		token = Host.logInNewUser("Ana", "Belo Horizonte", "MG");
		autor = Host.newUser("Bia", "Porto Alegre", "RS");
	}

	/**
	 * Blocks through Host.waitUntil until Host.markerOf finds a marker for the cause id on the
	 * given screen.
	 */
	private static void waitForMarker(final FragmentActivity screen, final int causeId) {
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Host.markerOf(screen, causeId) != null;
			}
		});
	}

	/**
	 * Reads the map's private mapType field by reflection; the satellite toggle is checked against
	 * its raw values 4 and 1.
	 */
	private static int mapType(FragmentActivity screen) {
		return (Integer) ReflectionHelpers.getField(Host.mapOf(screen), "mapType");
	}

	/**
	 * The extra is compared as text, so it must be the decimal string of causeId, for example "12"
	 * for cause 12.
	 */
	private static void assertOpensTheDetail(FragmentActivity screen, int causeId) {
		Host.tap(screen, Host.markerOf(screen, causeId));
		Intent detalhe = shadowOf(screen).getNextStartedActivity();
		assertEquals(BalaoSelecionado.class.getName(), detalhe.getComponent().getClassName());
		assertEquals("" + causeId, detalhe.getStringExtra("idCausa"));
	}

	@Test
	public void aRowsMapButtonShowsTheCauseAndTogglesSatellite() throws Exception {
		Host.newCause(token, "Cultura", 2, "Apoio a grupo cultural", "Belo Horizonte", -19.92, -43.93);
		// Opening MinhasCausas and waiting for its rows makes row 0 the single cause created
		// above.
		MinhasCausas minhas = Host.openList(MinhasCausas.class, null);
		Host.shownCauses(minhas, R.id.lvCausasDestaques);
		Host.row(minhas, R.id.lvCausasDestaques, 0).findViewById(R.id.btMap).performClick();
		// The Map screen is built from the intent that the row's map button started.
		Map map = Robolectric.buildActivity(Map.class, shadowOf(minhas).getNextStartedActivity()).setup().get();

		assertEquals(1, Host.markers(map).size());
		Marker marker = Host.markers(map).get(0);
		assertEquals(-19.92, marker.getPosition().latitude, 1e-9);
		assertEquals(-43.93, marker.getPosition().longitude, 1e-9);
		assertEquals("Cultura", ReflectionHelpers.getField(marker, "title"));
		assertEquals("Apoio a grupo cultural", marker.getSnippet());
		// An unresolved Cultura cause uses the grey culture pin.
		assertEquals(R.drawable.pin_culture_cinza, Host.iconOf(marker));

		Menu menu = Host.optionsMenu(map);
		MenuItem satelite = menu.findItem(0);
		// Each selection of item 0 flips the map: first to type 4 with the title "Modo mapa", then
		// back to 1 with "Modo satélite".
		map.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, satelite);
		assertEquals(4, mapType(map));
		assertEquals("Modo mapa", satelite.getTitle().toString());
		map.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, satelite);
		assertEquals(1, mapType(map));
		assertEquals("Modo satélite", satelite.getTitle().toString());
	}

	@Test
	public void theCausesMapPinsEveryCauseAndTheSearchKeepsOneCity() throws Exception {
		int cultura = Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Porto Alegre", -30.03, -51.21).getInt("id");
		int saude = Host.newCause(autor, "Saúde e Bem-Estar", 11, "Posto sem médico", "Rio de Janeiro", -22.90, -43.17)
				.getInt("id");
		// Ana, not the author, resolves the health cause, so the two pins differ: grey culture for
		// the open cause and orange health for the resolved one.
		Host.post("https://server.example/causes/" + saude + "/resolve.json", new JSONObject()
				.put("resolution", new JSONObject().put("description", "Médico contratado").put("level", 4))
				.put("auth_token", token));

		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Host.selectMenuItem(home, Home.MENU_IR_MAPA);
		CausasMapa mapa = Robolectric.buildActivity(CausasMapa.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitForMarker(mapa, cultura);
		waitForMarker(mapa, saude);
		assertEquals(R.drawable.pin_culture_cinza, Host.iconOf(Host.markerOf(mapa, cultura)));
		assertEquals(R.drawable.pin_health_laranja, Host.iconOf(Host.markerOf(mapa, saude)));
		assertEquals(-30.03, Host.markerOf(mapa, cultura).getPosition().latitude, 1e-9);

		AutoCompleteTextView busca = (AutoCompleteTextView) Host.optionsMenu(mapa).findItem(R.id.menu_search).getActionView();
		busca.setText("Porto Alegre - RS");
		// Calling the item-click listener with position 0 acts as picking the typed city, which
		// must keep only the Porto Alegre causes.
		busca.getOnItemClickListener().onItemClick(null, busca, 0, 0);
		assertNotNull(Host.markerOf(mapa, cultura));
		assertNull(Host.markerOf(mapa, saude));
		// On this screen each marker's snippet is used as a cause id to fetch that cause and
		// confirm its city.
		for (Marker marker : Host.markers(mapa))
			assertEquals("Porto Alegre", new JSONObject(Host.get("https://cityeyes.example//causes/" + marker.getSnippet()
					+ ".json", token)).getString("city"));

		assertOpensTheDetail(mapa, cultura);
	}

	@Test
	public void theCausesMapTellsAServerErrorAndItsSearchFindsNothing() {
		// A token the server refuses makes the cause load fail, which must show the
		// server-unavailable toast and leave the search with no markers.
		HashUser.setHash("token-recusado");
		CausasMapa mapa = Robolectric.buildActivity(CausasMapa.class).setup().get();
		Host.waitForToast("Servidor indisponível. Verifique sua conexão de internet e tente novamente.");
		AutoCompleteTextView busca = (AutoCompleteTextView) Host.optionsMenu(mapa).findItem(R.id.menu_search).getActionView();
		busca.setText("Porto Alegre - RS");
		busca.getOnItemClickListener().onItemClick(null, busca, 0, 0);
		assertTrue(Host.markers(mapa).isEmpty());
	}

	@Test
	public void aListOnTheMapPinsTheListsCauses() throws Exception {
		int minha = Host.newCause(token, "Educação", 3, "Escola sem aula", "Belo Horizonte", -19.93, -43.94).getInt("id");
		MinhasCausas minhas = Host.openList(MinhasCausas.class, null);
		Host.shownCauses(minhas, R.id.lvCausasDestaques);
		// The list's map menu opens FiltroCausasMapa titled with the list's name and holding only
		// that list's one cause.
		Host.selectMenuItem(minhas, MinhasCausas.MENU_IR_MAPA);
		FiltroCausasMapa filtro = Robolectric.buildActivity(FiltroCausasMapa.class, shadowOf(minhas).getNextStartedActivity())
				.setup().get();
		assertEquals("Minhas Causas", filtro.getSupportActionBar().getTitle().toString());
		waitForMarker(filtro, minha);
		assertEquals(1, Host.markers(filtro).size());
		assertEquals(R.drawable.pin_education_cinza, Host.iconOf(Host.markerOf(filtro, minha)));
		assertOpensTheDetail(filtro, minha);
	}

	@Test
	public void indicatorsColourEveryCauseByCategoryAndGoUpToTheCausesMap() throws Exception {
		int agua = Host.newCause(autor, "Fornecimento D'Água", 5, "Falta d’água", "Porto Alegre", -30.04, -51.22).getInt("id");
		int ruido = Host.newCause(autor, "Poluição Sonora ou do Ar", 9, "Som alto", "Porto Alegre", -30.05, -51.22)
				.getInt("id");
		int tecnologia = Host.newCause(autor, "Tecnologia", 14, "Inclusão Digital", "Porto Alegre", -30.06, -51.22)
				.getInt("id");
		CausasMapa mapa = Robolectric.buildActivity(CausasMapa.class).setup().get();
		// The three causes span categories 5, 9 and 14, and each must get its own hue: azure, rose
		// and yellow.
		Host.selectMenuItem(mapa, CausasMapa.MENU_INDICADORES);
		Indicadores indicadores = Robolectric.buildActivity(Indicadores.class, shadowOf(mapa).getNextStartedActivity())
				.setup().get();
		waitForMarker(indicadores, tecnologia);
		assertEquals(BitmapDescriptorFactory.HUE_AZURE, Host.hueOf(Host.markerOf(indicadores, agua)), 0);
		assertEquals(BitmapDescriptorFactory.HUE_ROSE, Host.hueOf(Host.markerOf(indicadores, ruido)), 0);
		assertEquals(BitmapDescriptorFactory.HUE_YELLOW, Host.hueOf(Host.markerOf(indicadores, tecnologia)), 0);

		// Selecting the home item must go up to CausasMapa with FLAG_ACTIVITY_CLEAR_TOP set; the
		// mask isolates that bit from any other flags.
		indicadores.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(indicadores).getNextStartedActivity();
		assertEquals(CausasMapa.class.getName(), up.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
