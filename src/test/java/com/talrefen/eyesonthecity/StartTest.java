/*
 * Tests the launcher screen Preview_TelaInicio with and without a stored session. With no row in
 * the hash table it shows the Entrar and Criar conta buttons. With a row it starts Home at once,
 * finishes itself and loads that row's hash and email into HashUser.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.model.HashUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Start, or resume a saved session. */
@RunWith(AppRunner.class)
public class StartTest {

	/**
	 * No backend is started here; only the local session store matters to these tests.
	 */
	@Before
	public void noSession() {
		Host.forgetSession();
	}

	@Test
	public void withoutSessionTheLauncherOffersLogInAndNewAccount() {
		Preview_TelaInicio inicio = Robolectric.buildActivity(Preview_TelaInicio.class).setup().get();
		Button entrar = (Button) inicio.findViewById(R.id.buttonEntrar);
		Button criarConta = (Button) inicio.findViewById(R.id.buttonCreateUser);
		assertTrue(entrar.isShown());
		assertEquals("Entrar", entrar.getText().toString());
		assertEquals("Criar conta", criarConta.getText().toString());
	}

	@Test
	public void aSavedSessionGoesStraightToHome() {
		// Writes the session row straight into the local database before the launcher is built, so
		// the launcher finds it while it is created.
		DBAdapterHash hash = new DBAdapterHash(RuntimeEnvironment.getApplication());
		hash.open();
		hash.inserirHash("a1b2c3", "ana@mail.example");
		hash.close();

		Preview_TelaInicio inicio = Robolectric.buildActivity(Preview_TelaInicio.class).setup().get();
		assertEquals(Home.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
		assertTrue(inicio.isFinishing());
		assertEquals("a1b2c3", HashUser.getHash());
		assertEquals("ana@mail.example", HashUser.getEmail());
	}
}
