/*
 * Checks the cause detail screen BalaoSelecionado for a cause written by a second user while
 * another user is logged in. Each test makes a cause on the server through Host.newCause with the
 * author token set in user(), opens its detail by id and reads text and images off the window. The
 * tests cover the shown fields, the map and comment buttons, the pin chosen by category and
 * status, and reporting a cause whose resolution was confirmed.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talrefen.AppRunner;
import com.talrefen.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cause detail, as a map marker opens it. */
@RunWith(AppRunner.class)
public class DetailTest {
	/**
	 * Token of the user who writes the causes; it is not the logged-in user, so every detail shown
	 * is of someone else's cause.
	 */
	private String autor;

	@Before
	public void user() throws Exception {
		Host.startBackend();
		Host.forgetSession();
		Host.logInNewUser("Ana", "Brasília", "DF");
		autor = Host.newUser("Bia Souza", "Brasília", "DF");
	}

	@Test
	public void theDetailShowsTheCauseAndItsButtonsWork() throws Exception {
		// The last argument is the description shown in desCausa; a cause just made reads as
		// updated now, with no support, no comments and open status.
		int id = Host.newCause(autor, "Segurança Pública", 12, "Assalto frequente", "Brasília", -15.79, -47.88,
				"Perto da parada").getInt("id");
		BalaoSelecionado balao = Host.openDetail(id);
		View tela = balao.getWindow().getDecorView();
		assertEquals("Bia Souza", Host.textOf(tela, R.id.tvNomeUsuario));
		assertEquals("Assalto frequente", Host.textOf(tela, R.id.tvTitulo));
		assertEquals("Segurança Pública", Host.textOf(tela, R.id.tvCategoria));
		assertEquals("agora", Host.textOf(tela, R.id.tvDataUltimaAtualizacao));
		assertEquals("Rua da Aurora, Boa Vista, Brasília", Host.textOf(tela, R.id.endereco));
		assertEquals("Perto da parada", Host.textOf(tela, R.id.desCausa));
		assertEquals("0 apoiam", Host.textOf(tela, R.id.textLike));
		assertEquals("0 comentários", Host.textOf(tela, R.id.textComent));
		assertEquals("EM ABERTO", Host.textOf(tela, R.id.tvStatus));
		assertEquals(R.drawable.status_white, Host.imageOf(tela, R.id.ivStatusCausa1));
		assertEquals(R.drawable.security, Host.imageOf(tela, R.id.tvImageCatg));
		assertEquals(R.drawable.pin_security_cinza, Host.imageOf(tela, R.id.imgEndereco));

		// The map button passes the position and subcategory to Map, and the comment button passes
		// the cause id as causa_id.
		tela.findViewById(R.id.btMap).performClick();
		Intent mapa = shadowOf(balao).getNextStartedActivity();
		assertEquals(Map.class.getName(), mapa.getComponent().getClassName());
		assertEquals(-15.79, mapa.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals("Assalto frequente", mapa.getStringExtra("subCategoria"));
		tela.findViewById(R.id.btComentar).performClick();
		assertEquals(id, shadowOf(balao).getNextStartedActivity().getIntExtra("causa_id", 0));
	}

	@Test
	public void anOpenStreetLightingCauseHasTheGreyPin() throws Exception {
		// An open street-lighting cause gets the grey energy pin.
		int id = Host.newCause(autor, "Iluminação Pública", 6, "Rua escura", "Brasília", -15.78, -47.88).getInt("id");
		assertEquals(R.drawable.pin_energy_cinza, Host.imageOf(Host.openDetail(id).getWindow().getDecorView(), R.id.imgEndereco));
	}

	@Test
	public void aConfirmedCauseOfAnotherUserCanBeReported() throws Exception {
		int id = Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Brasília", -15.80, -47.88).getInt("id");
		// A third user resolves the cause and the author then confirms it, which the detail shows
		// as RESOLVIDA.
		JSONObject resolution = new JSONObject().put("description", "Feito").put("level", 5);
		String base = "https://civic-watch.example/causes/" + id;
		Host.post(base + "/resolve.json", new JSONObject().put("resolution", resolution)
				.put("auth_token", Host.newUser("Caio", "Brasília", "DF")));
		Host.post(base + "/confirm.json", new JSONObject().put("resolution", resolution).put("auth_token", autor));

		BalaoSelecionado balao = Host.openDetail(id);
		assertEquals("RESOLVIDA", Host.textOf(balao.getWindow().getDecorView(), R.id.tvStatus));
		// The remove button opens a dialog whose first item starts Denuncia for this cause id.
		balao.findViewById(R.id.btRemove).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent denuncia = shadowOf(balao).getNextStartedActivity();
		assertTrue(denuncia != null && denuncia.getComponent().getClassName().equals(Denuncia.class.getName()));
		assertEquals(id, denuncia.getIntExtra("causa_id", 0));
	}
}
