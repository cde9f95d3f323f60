/*
 * Opens Home for a newly logged-in user and checks what three of its menu items start: donation
 * choices, a contact email and an invite. Each test picks the item through Host.selectMenuItem and
 * reads the next started intent, or the toast, from the activity shadows.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talrefen.AppRunner;
import com.talrefen.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Collaborate, contact and invite, from Home's menu. */
@RunWith(AppRunner.class)
public class HomeMenuTest {
	/**
	 * Built after login in each setup, so the menu items run with a session.
	 */
	private Home home;

	@Before
	public void home() throws Exception {
		Host.startBackend();
		Host.forgetSession();
		Host.logInNewUser("Ana", "Belém", "PA");
		home = Robolectric.buildActivity(Home.class).setup().get();
	}

	@Test
	public void collaborateOpensPagSeguroAndPayPalInTheBrowser() {
		Host.selectMenuItem(home, Home.MENU_COLAB);
		Intent colab = shadowOf(home).getNextStartedActivity();
		assertEquals(Colaboracao.class.getName(), colab.getComponent().getClassName());
		Colaboracao colaboracao = Robolectric.buildActivity(Colaboracao.class, colab).setup().get();

		// The first donation button goes through the Pagseguro screen, which starts a browser view
		// of the donation page as soon as it is set up; the second button opens the browser
		// directly.
		colaboracao.findViewById(R.id.buttonColab1).performClick();
		Intent pagseguro = shadowOf(colaboracao).getNextStartedActivity();
		assertEquals(Pagseguro.class.getName(), pagseguro.getComponent().getClassName());
		Pagseguro tela = Robolectric.buildActivity(Pagseguro.class, pagseguro).setup().get();
		Intent doacao = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, doacao.getAction());
		assertTrue(doacao.getDataString().startsWith("https://pagseguro.uol.com.br/checkout/v2/donation.html"));

		colaboracao.findViewById(R.id.buttonColab2).performClick();
		Intent paypal = shadowOf(colaboracao).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, paypal.getAction());
		assertTrue(paypal.getDataString().startsWith("https://www.paypal.com/cgi-bin/webscr?cmd=_donations"));
	}

	@Test
	public void contactOpensAnEmailChooserToTheContactAddress() {
		// Contact wraps a SEND intent, with the recipient address and the app's subject, in a
		// chooser.
		Host.selectMenuItem(home, Home.MENU_CONT);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("contato@app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("De Olho na Cidade", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void inviteMeetsTheFacebookStandInsError() {
		Host.selectMenuItem(home, Home.MENU_CONV);
		// The toast is also the assertion message, so a failure shows what was displayed; only its
		// error prefix is checked.
		assertTrue(Host.toast(), Host.toast().startsWith("Facebook Error: "));
	}
}
