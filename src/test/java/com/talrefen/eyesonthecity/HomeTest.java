/*
 * Checks Home's city panel: the city name, the cause counts read from the server, and the buttons
 * that open the cause lists for that city. Tests first make data on the server with Host.newCause,
 * likes and resolutions, so the expected counts follow from it. Then they log a user in through
 * homeOf, or set a session hash directly, and build Home. The counts arrive after setup, so
 * waitForText polls the cause count before the other fields are read once.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.model.HashUser;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The city panel. */
@RunWith(AppRunner.class)
public class HomeTest {

	@Before
	public void backend() {
		Host.startBackend();
		Host.forgetSession();
	}

	/**
	 * Logs a new user into city and state, then builds Home, which shows that city.
	 */
	private static Home homeOf(String city, String state) throws Exception {
		Host.logInNewUser("Ana Lima", city, state);
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	private static String text(Home home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * The panel fills after setup, so the field is polled until it reads expected.
	 */
	private static void waitForText(final Home home, final int id, final String expected) {
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(home, id).equals(expected);
			}
		});
	}

	@Test
	public void thePanelCountsTheCausesOfTheUsersCity() throws Exception {
		String autor = Host.newUser("Bia", "Teresina", "PI");
		String vizinho = Host.newUser("Caio", "Teresina", "PI");
		// Two causes, a neighbour's like on one and a resolution of the other give 2 causes, 1
		// supporter, 1 highlighted, 1 resolved and none confirmed.
		int buraco = Host.newCause(autor, "Mobilidade Urbana", 8, "Buraco na rua", "Teresina", -5.08, -42.80).getInt("id");
		int escola = Host.newCause(autor, "Educação", 3, "Escola sem aula", "Teresina", -5.09, -42.80).getInt("id");
		Host.causeAction(vizinho, buraco, "like");
		Host.post("https://civic-watch.example/causes/" + escola + "/resolve.json", new org.json.JSONObject()
				.put("resolution", new org.json.JSONObject().put("description", "Aulas de volta").put("level", 3))
				.put("auth_token", vizinho));

		Home home = homeOf("Teresina", "PI");
		assertEquals("Teresina", text(home, R.id.textoCidadeNome));
		// The wording follows the count: zero reads as NENHUMA CAUSA, one is singular and more is
		// plural, as in 2 CAUSAS.
		waitForText(home, R.id.numeroCausas, "2 CAUSAS");
		assertEquals("1 APOIADOR", text(home, R.id.numeroApoiadores));
		assertEquals("1 CAUSA EM DESTAQUE", text(home, R.id.numeroCausasImportantes));
		assertEquals("1 CAUSA RESOLVIDA", text(home, R.id.numeroCausasResolvidas));
		assertEquals("NENHUMA CAUSA RESOLVIDA E CONFIRMADA", text(home, R.id.numeroCausasResolvidasConfirmadas));

		// The arrays pair buttons with list classes by index; each button must start its list with
		// the city name as an extra.
		int[] botoes = { R.id.destaques, R.id.resolvidas, R.id.ultimasCausas };
		Class<?>[] listas = { CausasDestaque.class, CausasResolvidas.class, UltimasCausas.class };
		for (int i = 0; i < botoes.length; i++) {
			home.findViewById(botoes[i]).performClick();
			Intent lista = shadowOf(home).getNextStartedActivity();
			assertEquals(listas[i].getName(), lista.getComponent().getClassName());
			assertEquals("Teresina", lista.getStringExtra("cidade"));
		}
	}

	@Test
	public void withoutACachedProfileHomeFetchesItForThePanelAndTheLists() throws Exception {
		String autor = Host.newUser("Bia", "Maceió", "AL");
		Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Maceió", -9.66, -35.73);
		// Only the session hash is set, so Home has to find the city on its own; the count and the
		// list extra show that it did.
		HashUser.setHash(Host.newUser("Ana Lima", "Maceió", "AL"));
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		waitForText(home, R.id.numeroCausas, "1 CAUSA");
		home.findViewById(R.id.ultimasCausas).performClick();
		assertEquals("Maceió", shadowOf(home).getNextStartedActivity().getStringExtra("cidade"));
	}

	@Test
	public void comingBackToHomeRefreshesThePanel() throws Exception {
		String token = Host.logInNewUser("Ana Lima", "São Luís", "MA");
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
		Home home = controller.get();
		waitForText(home, R.id.numeroCausas, "NENHUMA CAUSA");
		// A cause added while Home is stopped must show once Home resumes, so resuming reloads the
		// counts.
		controller.pause().stop();
		Host.newCause(token, "Cultura", 2, "Apoio a grupo cultural", "São Luís", -2.53, -44.30);
		controller.restart().start().resume();
		waitForText(home, R.id.numeroCausas, "1 CAUSA");
		home.findViewById(R.id.minhasCausas).performClick();
		assertEquals(MinhasCausas.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchRefusesACityNotListedAndShowsTheCountsOfAListedOne() throws Exception {
		Host.newCause(Host.newUser("Bia", "Porto Velho", "RO"), "Cultura", 2, "Apoio a grupo cultural", "Porto Velho",
				-8.76, -63.90);
		Home home = homeOf("Rio Branco", "AC");
		waitForText(home, R.id.numeroCausas, "NENHUMA CAUSA");

		// A city not in the accepted list is refused with a toast; a listed one, written as city -
		// state, replaces the panel's city and counts.
		Host.type(home, R.id.cidade, "Gotham");
		home.findViewById(R.id.pesquisarCidade).performClick();
		assertEquals("Selecione uma cidade válida.", Host.toast());

		Host.type(home, R.id.cidade, "Porto Velho - RO");
		home.findViewById(R.id.pesquisarCidade).performClick();
		assertEquals("Porto Velho", text(home, R.id.textoCidadeNome));
		waitForText(home, R.id.numeroCausas, "1 CAUSA");
		assertEquals("NENHUM APOIADOR", text(home, R.id.numeroApoiadores));
	}

	@Test
	public void listButtonsOfACityWithoutCausesSayThereAreNone() throws Exception {
		Home home = homeOf("Rio Branco", "AC");
		waitForText(home, R.id.numeroCausas, "NENHUMA CAUSA");
		// With no causes, the three list buttons show a toast instead of starting a list, and my
		// causes asks whether to create one, starting nothing.
		home.findViewById(R.id.destaques).performClick();
		assertEquals("Nenhuma causa em destaque.", Host.toast());
		home.findViewById(R.id.resolvidas).performClick();
		assertEquals("Nenhuma causa resolvida", Host.toast());
		home.findViewById(R.id.ultimasCausas).performClick();
		assertEquals("Nenhuma causa criada na sua cidade", Host.toast());
		home.findViewById(R.id.minhasCausas).performClick();
		assertEquals("Você ainda não criou causas. Deseja criar uma causa agora?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}
}
