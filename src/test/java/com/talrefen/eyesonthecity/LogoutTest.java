/*
 * Checks that confirming the exit from Home's menu clears the in-memory token in HashUser, the
 * stored hash, the cached causes under Home.MINHAS_CAUSAS and the cached profile. It also checks
 * that Home finishes and that the launcher screen Preview_TelaInicio starts. A cause is seeded in
 * the local cache first, so the clearing can be seen.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log out. */
@RunWith(AppRunner.class)
public class LogoutTest {

	@Before
	public void backend() {
		Host.startBackend();
		Host.forgetSession();
	}

	@Test
	public void leavingForgetsTheSessionAndTheCachesAndRestartsAtTheLauncher() throws Exception {
		// A logged-in user with a cause on the server gives the cache real content to lose.
		String token = Host.logInNewUser("Ana Lima", "Natal", "RN");
		ArrayList<Causa> minhas = new ArrayList<Causa>();
		minhas.add(ConexaoHttpClient.fromJsonToCause(
				Host.newCause(token, "Cultura", 2, "Apoio a grupo cultural", "Natal", -5.79, -35.21).toString()));
		DBAdapterCause causes = new DBAdapterCause(RuntimeEnvironment.getApplication());
		causes.open();
		// Stored under the same key that getCauses reads after logout, where a null result means
		// the list is gone.
		causes.insertOrUpdateCauses(minhas, Home.MINHAS_CAUSAS);
		causes.close();

		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Host.selectMenuItem(home, Home.MENU_SAIR);
		AlertDialog sair = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja realmente sair?", shadowOf(sair).getMessage().toString());
		// The logout runs from the dialog's positive button; Host.idle then lets posted work
		// finish before the checks.
		sair.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();

		// Both the static HashUser value and the database row must be null.
		assertNull(HashUser.getHash());
		DBAdapterHash hash = new DBAdapterHash(home);
		hash.open();
		assertNull(hash.getHash());
		hash.close();
		causes.open();
		assertNull(causes.getCauses(Home.MINHAS_CAUSAS));
		causes.close();
		DBAdapterPerfilUsuario perfil = new DBAdapterPerfilUsuario(home);
		perfil.open();
		assertNull(perfil.getProfileCurrentUser());
		perfil.close();

		assertTrue(home.isFinishing());
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertEquals(Preview_TelaInicio.class.getName(), restart.getComponent().getClassName());
		// Building the launcher from the very intent Home started shows that it opens with both
		// entry buttons visible.
		Preview_TelaInicio inicio = Robolectric.buildActivity(Preview_TelaInicio.class, restart).setup().get();
		assertTrue(inicio.findViewById(R.id.buttonEntrar).isShown());
		assertTrue(inicio.findViewById(R.id.buttonCreateUser).isShown());
	}
}
