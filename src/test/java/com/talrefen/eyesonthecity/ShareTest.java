/*
 * Tests the share button on a list row. Setup logs in Ana, creates Bia's cause in the same city,
 * opens the list and clicks share on the first row, which must offer exactly Facebook and Outros.
 * One test picks Outros and checks the plain-text send intent; the other picks Facebook and checks
 * the failure toast.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talrefen.AppRunner;
import com.talrefen.Host;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Share a cause. */
@RunWith(AppRunner.class)
public class ShareTest {
	private UltimasCausas ultimas;

	@Before
	public void rowOfACause() throws Exception {
		Host.startBackend();
		Host.forgetSession();
		Host.logInNewUser("Ana", "Campo Grande", "MS");
		Host.newCause(Host.newUser("Bia", "Campo Grande", "MS"), "Cultura", 2, "Apoio a grupo cultural", "Campo Grande",
				-20.46, -54.62);
		ultimas = Host.openList(UltimasCausas.class, "Campo Grande");
		Host.shownCauses(ultimas, R.id.lvCausasDestaques);
		View row = Host.row(ultimas, R.id.lvCausasDestaques, 0);
		row.findViewById(R.id.btCompartilhar).performClick();
		// The order matters, because the tests choose items by index: 0 is Facebook and 1 is
		// Outros.
		assertEquals(Arrays.asList("Facebook", "Outros"),
				Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
	}

	@Test
	public void othersGetsTheTextToSend() {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent send = shadowOf(ultimas).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only the start of the shared text is fixed; the rest is not checked.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Criei uma causa para cuidar da nossa cidade."));
	}

	@Test
	public void facebookMeetsTheStandInsError() {
		// The Facebook classes on the test classpath answer every authorize and dialog call
		// through onFacebookError, so choosing Facebook must end in the app's share error toast.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Erro ao compartilhar. Por favor, tente novamente!", Host.toast());
	}
}
