/*
 * Checks that MeuPerfil shows the user's profile in two cases: when reached from Home's menu after
 * a login, and when only the token is set, in which case the fields fill in later and are awaited.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.model.HashUser;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My profile. */
@RunWith(AppRunner.class)
public class ProfileTest {
	private String email;
	private String token;

	@Before
	public void user() throws Exception {
		Host.startBackend();
		Host.forgetSession();
		email = Host.newEmail();
		token = Host.newUser(email, "segredo123", "Ana Lima", "Natal", "RN");
	}

	/**
	 * Reads the text of the EditText with the given id on the profile screen.
	 */
	private static String text(MeuPerfil perfil, int id) {
		return ((EditText) perfil.findViewById(id)).getText().toString();
	}

	@Test
	public void theHomeMenuShowsTheCachedProfile() throws Exception {
		// Host.logIn with the email and token prepares the session that Home and MeuPerfil read.
		Host.logIn(RuntimeEnvironment.getApplication(), email, token);
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Host.selectMenuItem(home, Home.MENU_PERFIL);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MeuPerfil.class.getName(), next.getComponent().getClassName());

		MeuPerfil perfil = Robolectric.buildActivity(MeuPerfil.class, next).setup().get();
		assertEquals("Ana Lima", text(perfil, R.id.editFullName));
		assertEquals(email, text(perfil, R.id.editEmail));
		assertEquals("Natal", text(perfil, R.id.editCity));
		assertEquals("81999990000", text(perfil, R.id.editNumeroCelular));
	}

	@Test
	public void withoutACachedProfileItIsFetched() {
		// Only the in-memory token is set before the screen is built; polling waits until the full
		// name appears.
		HashUser.setHash(token);
		final MeuPerfil perfil = Robolectric.buildActivity(MeuPerfil.class).setup().get();
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(perfil, R.id.editFullName).equals("Ana Lima");
			}
		});
		assertEquals("Natal", text(perfil, R.id.editCity));
	}
}
