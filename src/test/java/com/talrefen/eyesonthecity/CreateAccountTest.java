/*
 * Drives the account creation screen after starting the backend and clearing any session. One test
 * fills the form field by field and reads the toast each missing or bad value gives, so it pins
 * the order of the checks. Two tests pick a photo: from the camera, kept across a recreated screen
 * and through a gallery item with no file path, then in a full sign-up. That sign-up ends with the
 * session and profile cached, the account and photo on the server and Home started. One more test
 * covers the Facebook button's error toast.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.dao.DBAdapterHash;
import com.talrefen.dao.DBAdapterPerfilUsuario;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Create an account. */
@RunWith(AppRunner.class)
public class CreateAccountTest {

	@Before
	public void backend() {
		Host.startBackend();
		Host.forgetSession();
	}

	/**
	 * Returns the latest toast, so a click that shows no new toast returns the previous text.
	 */
	private static String create(CriarConta conta) {
		conta.findViewById(R.id.buttonCreateUser).performClick();
		return Host.toast();
	}

	@Test
	public void eachFieldIsCheckedInTurn() {
		CriarConta conta = Robolectric.buildActivity(CriarConta.class).setup().get();
		// Each assertion names the next check, so the order runs: name, phone, email, email
		// format, password, length, confirmation, match, city, city format.
		assertEquals("Qual é seu o nome?", create(conta));
		Host.type(conta, R.id.editFullName, "Ana Lima");
		assertEquals("Qual é seu o telefone?", create(conta));
		Host.type(conta, R.id.editNumeroCelular, "81999990000");
		assertEquals("Qual é seu o e-mail?", create(conta));
		Host.type(conta, R.id.editEmail, "ana@mail");
		assertEquals("Seu e-mail não é válido", create(conta));
		Host.type(conta, R.id.editEmail, "ana@mail.example");
		assertEquals("Qual é a sua senha?", create(conta));
		Host.type(conta, R.id.editPassword, "1234567");
		// The expected text starts with a space, and the match is exact, so that space is
		// required.
		assertEquals(" A senha deve conter no mínimo 8 caracteres.", create(conta));
		Host.type(conta, R.id.editPassword, "segredo123");
		assertEquals("Confirme a sua senha", create(conta));
		Host.type(conta, R.id.editCorfirmation, "segredo124");
		assertEquals("A confirmação da sua senha é diferente. Informe novamente.", create(conta));
		Host.type(conta, R.id.editCorfirmation, "segredo123");
		assertEquals("Qual é a sua cidade?", create(conta));
		Host.type(conta, R.id.editCity, "Recife");
		// A plain "Recife" is refused, while the sign-up test passes "Recife - PE".
		assertEquals("Sua cidade não é válida", create(conta));
		// a done key brings no key event, and only send or enter sends the form
		((TextView) conta.findViewById(R.id.editCity)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Sua cidade não é válida", Host.toast());
	}

	@Test
	public void aPhotoKeepsItsPathThroughARecreatedScreen() throws Exception {
		// The controller is kept so the same screen can be recreated below.
		ActivityController<CriarConta> tela = Robolectric.buildActivity(CriarConta.class).setup();
		tela.get().findViewById(R.id.fotoFace).performClick();
		// Item 0 of the chooser opens the camera, whose intent carries the output file path.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(tela.get()).getNextStartedActivity();
		// A JPEG is written where the camera would put it, as the result carries no data.
		Host.photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Recreating destroys and rebuilds the activity, so the output path must come back from
		// saved state for the result below to find the file.
		CriarConta conta = tela.recreate().get();
		// The result goes straight to onActivityResult with request code 101 and null data, so the
		// photo can only come from the saved path.
		shadowOf(conta).callOnActivityResult(101, Activity.RESULT_OK, null);
		assertTrue(((ImageView) conta.findViewById(R.id.fotoFace)).getDrawable() instanceof BitmapDrawable);

		// a gallery item without a file path leaves that photo
		conta.findViewById(R.id.fotoFace).performClick();
		// Item 2 of the chooser picks from the gallery, whose result is given request code 100
		// here.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(conta).callOnActivityResult(100, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://docs.example/document/7")));
		assertTrue(((ImageView) conta.findViewById(R.id.fotoFace)).getDrawable() instanceof BitmapDrawable);
		conta.findViewById(R.id.fotoFace).performClick();
		// Reopening the chooser, its first entry is expected to read "Sem foto", which the test
		// takes to mean a photo is still set.
		assertEquals("Sem foto", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
	}

	@Test
	public void anAccountWithACameraPhotoIsCreatedAndOpensHome() throws Exception {
		final CriarConta conta = Robolectric.buildActivity(CriarConta.class).setup().get();
		conta.findViewById(R.id.fotoFace).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(conta).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Host.photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// receiveResult matches the result to the camera intent the screen started, using that
		// intent's own request code.
		shadowOf(conta).receiveResult(camera, Activity.RESULT_OK, null);

		String email = Host.newEmail();
		Host.type(conta, R.id.editFullName, "Ana Lima");
		Host.type(conta, R.id.editNumeroCelular, "81999990000");
		Host.type(conta, R.id.editEmail, email);
		Host.type(conta, R.id.editPassword, "segredo123");
		Host.type(conta, R.id.editCorfirmation, "segredo123");
		// City and state go in one field as "Cidade - UF"; the checks below expect the city and
		// "PE" to be stored apart.
		Host.type(conta, R.id.editCity, "Recife - PE");
		conta.findViewById(R.id.buttonCreateUser).performClick();
		// Sign-up runs off the main thread, so the test polls for the success dialog instead of
		// checking at once.
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && shadowOf(d).getMessage().toString().startsWith("Conta criada com sucesso!");
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click is posted to the main looper, so the looper is run before the next
		// dialog is read.
		Host.idle();
		AlertDialog obrigado = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Obrigado por assinar a petição!", shadowOf(obrigado).getMessage().toString());
		obrigado.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// Closing the second dialog must start Home.
		assertEquals(Home.class.getName(), shadowOf(conta).getNextStartedActivity().getComponent().getClassName());

		DBAdapterHash hash = new DBAdapterHash(conta);
		hash.open();
		// The app saved the session itself: token at index 0, email at index 1.
		final String token = hash.getHash()[0];
		assertEquals(email, hash.getHash()[1]);
		hash.close();
		DBAdapterPerfilUsuario cache = new DBAdapterPerfilUsuario(conta);
		cache.open();
		assertEquals("Recife", cache.getProfileCurrentUser().getCity());
		cache.close();
		JSONObject user = new JSONObject(Host.get("https://server.example/users/show_user.json", token));
		assertEquals("Ana Lima", user.getString("full_name"));
		assertEquals("PE", user.getString("state"));
		// The photo upload ends after the dialogs, so the server is polled until the account has
		// an image id.
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return new JSONObject(Host.get("https://server.example/users/show_user.json", token)).getInt("image_id") != 0;
			}
		});
	}

	@Test
	public void theFacebookButtonMeetsTheStandInsError() {
		CriarConta conta = Robolectric.buildActivity(CriarConta.class).setup().get();
		conta.findViewById(R.id.btFacebook).performClick();
		// The actual toast is the assertion message, so a failure shows what was displayed.
		assertTrue(Host.toast(), Host.toast().startsWith("Ocorreu um erro. Tente Novamente! Erro:"));
	}
}
