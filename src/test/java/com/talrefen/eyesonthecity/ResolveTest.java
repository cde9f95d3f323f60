/*
 * End-to-end test of resolving a cause and then confirming that resolution, run against the
 * backend that Host starts. One user who is not the author supports the cause and resolves it from
 * the list row: the remove button opens a dialog, and its second item starts Confirmar_Resolver.
 * The session then switches to the author, who opens the same screen with a causa_id extra and
 * confirms. Each step is checked twice, on screen through Host's view helpers and on the server by
 * polling the cause's JSON.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.model.HashUser;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Resolve a cause, then confirm its resolution. */
@RunWith(AppRunner.class)
public class ResolveTest {

	/**
	 * Every test starts with the backend running and no stored session, so the users it logs in
	 * are the only ones in play.
	 */
	@Before
	public void backend() {
		Host.startBackend();
		Host.forgetSession();
	}

	/**
	 * Returns only once btSim exists, so callers can click it straight away without racing the
	 * screen's setup.
	 */
	private static Confirmar_Resolver shown(Intent intent) {
		final Confirmar_Resolver tela = Robolectric.buildActivity(Confirmar_Resolver.class, intent).setup().get();
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tela.findViewById(R.id.btSim) != null;
			}
		});
		return tela;
	}

	/**
	 * Polls instead of reading once, because the app sends its request off the test thread and the
	 * status changes some time after the click.
	 */
	private static void waitForStatus(final int id, final String token, final String status) {
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new JSONObject(Host.get("https://server.example/causes/" + id + ".json", token)).getString("status")
						.equals(status);
			}
		});
	}

	@Test
	public void aSupporterResolvesAndTheAuthorConfirms() throws Exception {
		String emailAutor = Host.newEmail();
		String autor = Host.newUser(emailAutor, "segredo123", "Bia", "Salvador", "BA");
		int id = Host.newCause(autor, "Saneamento Básico", 10, "Esgoto a céu aberto", "Salvador", -12.97, -38.50).getInt("id");
		// Ana is a second user who supports the author's cause before the list opens, so the row
		// she acts on belongs to someone else.
		String token = Host.logInNewUser("Ana Lima", "Salvador", "BA");
		Host.causeAction(token, id, "like");

		UltimasCausas ultimas = Host.openList(UltimasCausas.class, "Salvador");
		Host.shownCauses(ultimas, R.id.lvCausasDestaques);
		// The remove button opens a dialog, and its item 1 starts the resolve screen, which the
		// shadow hands back as the next started activity.
		Host.row(ultimas, R.id.lvCausasDestaques, 0).findViewById(R.id.btRemove).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Confirmar_Resolver resolver = shown(shadowOf(ultimas).getNextStartedActivity());
		// With an empty description and no level chosen, the click only shows the validation
		// toast.
		resolver.findViewById(R.id.btSim).performClick();
		assertEquals("Adicione uma descrição e selecione uma opção.", Host.toast());
		Host.type(resolver, R.id.etDescricao, "A rede foi ligada");
		((RadioGroup) resolver.findViewById(R.id.radioNivel)).check(R.id.nivelBom);
		resolver.findViewById(R.id.btSim).performClick();
		Host.waitForToast("Enviado com sucesso. Obrigado por participar!");
		// After a successful send the screen finishes itself.
		assertTrue(resolver.isFinishing());
		waitForStatus(id, token, "RESOLVIDA");
		JSONObject causa = new JSONObject(Host.get("https://server.example/causes/" + id + ".json", token));
		assertEquals(3, causa.getJSONArray("level_resolution").getInt(0));
		assertEquals("A rede foi ligada", causa.getJSONArray("description_resolution").getString(0));

		// HashUser now holds the author's session, so the screen built from this intent acts for
		// the author and confirms instead of resolving.
		HashUser.setHash(autor);
		HashUser.setEmail(emailAutor);
		Intent confirmar = new Intent(resolver, Confirmar_Resolver.class).putExtra("causa_id", id);
		Confirmar_Resolver confirmacao = shown(confirmar);
		assertEquals("Ana Lima", Host.textOf(confirmacao.getWindow().getDecorView(), R.id.tvNomeUsuario));
		assertEquals("A rede foi ligada", Host.textOf(confirmacao.getWindow().getDecorView(), R.id.etDescricao));
		// Checks the default drawables in the photo and avatar slots, since neither user set an
		// image.
		assertEquals(R.drawable.photo_user, Host.imageOf(confirmacao.getWindow().getDecorView(), R.id.fotoCausa));
		assertEquals(R.drawable.spyon, Host.imageOf(confirmacao.getWindow().getDecorView(), R.id.ivAvatarUsuario));
		((RadioGroup) confirmacao.findViewById(R.id.radioNivel)).check(R.id.nivelOtimo);
		// Clears earlier toasts, so the wait below cannot match the first success toast, whose
		// text is the same.
		ShadowToast.reset();
		confirmacao.findViewById(R.id.btSim).performClick();
		Host.waitForToast("Enviado com sucesso. Obrigado por participar!");
		// Polls with the author's token because the session is now the author's.
		waitForStatus(id, autor, "RESOLVIDA E CONFIRMADA");
	}
}
