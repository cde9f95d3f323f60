/*
 * Drives the login screen Preview_Entrar under Robolectric against the backend that Host starts,
 * covering empty fields, a wrong password, a right password and the checkbox that keeps the typed
 * fields. Each test builds the activity, fills email and password through the type helper and
 * clicks the enter button. It then checks toasts, the started activity, and the local stores read
 * back through DBAdapterHash and DBAdapterPerfilUsuario. Network results arrive asynchronously, so
 * outcomes are awaited with Host.waitForToast or Host.waitUntil before any assert.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.dao.DBAdapterPerfilUsuario;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.PerfilUsuario;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Log in. */
@RunWith(AppRunner.class)
public class LoginTest {

	/**
	 * JUnit runs this before every test, so each test starts from Host.startBackend followed by
	 * Host.forgetSession.
	 */
	@Before
	public void backend() {
		Host.startBackend();
		Host.forgetSession();
	}

	/**
	 * Fills the email field first and the password field second; an empty string leaves a field
	 * blank, as the empty-password case uses.
	 */
	private static void type(Preview_Entrar entrar, String email, String senha) {
		Host.type(entrar, R.id.editName, email);
		Host.type(entrar, R.id.editPassword, senha);
	}

	@Test
	public void emptyEmailThenEmptyPasswordAreRefused() {
		Preview_Entrar entrar = Robolectric.buildActivity(Preview_Entrar.class).setup().get();
		// With both fields untouched, the email rule answers first; the password message only
		// appears once an email has been typed.
		entrar.findViewById(R.id.buttonEntrar).performClick();
		assertEquals("E-mail vazio. Informe um e-mail válido.", Host.toast());
		type(entrar, "ana@mail.example", "");
		entrar.findViewById(R.id.buttonEntrar).performClick();
		assertEquals("Senha vazia! Informe uma senha válida.", Host.toast());
		assertNull(shadowOf(entrar).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		String email = Host.newEmail();
		Host.newUser(email, "segredo123", "Ana Lima", "Recife", "PE");
		Preview_Entrar entrar = Robolectric.buildActivity(Preview_Entrar.class).setup().get();
		type(entrar, email, "errada123");
		entrar.findViewById(R.id.buttonEntrar).performClick();
		Host.waitForToast("Usuário/senha inválido(s). Por favor, tente novamente.");
		// A failed login must leave the stored session empty, so getHash returns null here.
		DBAdapterHash hash = new DBAdapterHash(entrar);
		hash.open();
		assertNull(hash.getHash());
		hash.close();
	}

	@Test
	public void theRightPasswordKeepsTheSessionAndTheProfileWithItsPhotoAndOpensHome() throws Exception {
		final String email = Host.newEmail();
		final String token = Host.newUser(email, "segredo123", "Ana Lima", "Recife", "PE");
		// The user's id, read with the new token, builds the upload path for the profile photo.
		int id = new JSONObject(Host.get("https://server.example/users/show_user.json", token)).getInt("id");
		File foto = Host.photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ana.jpg"));
		ConexaoHttpClient.postImage("https://app.example//profiles/" + id + "/add_image.json", foto, token);
		// Polls until the server reports a nonzero image_id, so the login below finds a profile
		// that already has a photo.
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new JSONObject(Host.get("https://server.example/users/show_user.json", token)).getInt("image_id") != 0;
			}
		});

		final Preview_Entrar entrar = Robolectric.buildActivity(Preview_Entrar.class).setup().get();
		type(entrar, email, "segredo123");
		entrar.findViewById(R.id.buttonEntrar).performClick();
		// peekNextStartedActivity only looks and leaves the intent queued for
		// getNextStartedActivity in the following assert.
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(entrar).peekNextStartedActivity() != null;
			}
		});
		assertEquals(Home.class.getName(), shadowOf(entrar).getNextStartedActivity().getComponent().getClassName());

		DBAdapterHash hash = new DBAdapterHash(entrar);
		hash.open();
		// getHash returns an array with the token at index 0 and the email at index 1.
		assertEquals(token, hash.getHash()[0]);
		assertEquals(email, hash.getHash()[1]);
		hash.close();
		DBAdapterPerfilUsuario cache = new DBAdapterPerfilUsuario(entrar);
		cache.open();
		PerfilUsuario perfil = cache.getProfileCurrentUser();
		cache.close();
		assertEquals("Ana Lima", perfil.getFull_name());
		assertEquals("Recife", perfil.getCity());
		assertNotNull(perfil.getImageUser());
	}

	@Test
	public void savedFieldsComeBackNextTime() {
		// The controller is kept, not just the activity, so the first screen can be paused and
		// stopped before a second one is built.
		ActivityController<Preview_Entrar> first = Robolectric.buildActivity(Preview_Entrar.class).setup();
		type(first.get(), "ana@mail.example", "segredo123");
		((CheckBox) first.get().findViewById(R.id.chkSalvar)).setChecked(true);
		first.pause().stop();

		// A fresh instance must show both values typed into the first one, because the checkbox
		// was ticked before it stopped.
		Preview_Entrar again = Robolectric.buildActivity(Preview_Entrar.class).setup().get();
		assertEquals("ana@mail.example", ((EditText) again.findViewById(R.id.editName)).getText().toString());
		assertEquals("segredo123", ((EditText) again.findViewById(R.id.editPassword)).getText().toString());
	}
}
