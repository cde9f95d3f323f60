/*
 * Checks the report screen Denuncia for a cause written by another user. Blank descriptions are
 * refused with a toast, and a sent report shows a confirmation dialog, finishes the screen and
 * removes the cause from the local cache. A second report from a third user then returns a count
 * of 2, which shows the first one reached the server.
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

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Report a cause. */
@RunWith(AppRunner.class)
public class ReportTest {
	/**
	 * Id of the cause Bia creates in Fortaleza while Ana is logged in.
	 */
	private int id;

	@Before
	public void causeOfAnotherUser() throws Exception {
		Host.startBackend();
		Host.forgetSession();
		Host.logInNewUser("Ana", "Fortaleza", "CE");
		// Host.newUser returns Bia's token, which makes her the author of the cause.
		id = Host.newCause(Host.newUser("Bia", "Fortaleza", "CE"), "Cultura", 2, "Apoio a grupo cultural", "Fortaleza",
				-3.73, -38.52).getInt("id");
	}

	/** The report screen, opened from the options of the cause's row. */
	private Denuncia openReport() {
		UltimasCausas ultimas = Host.openList(UltimasCausas.class, "Fortaleza");
		Host.shownCauses(ultimas, R.id.lvCausasDestaques);
		Host.row(ultimas, R.id.lvCausasDestaques, 0).findViewById(R.id.btRemove).performClick();
		// For a cause by someone else the options menu starts with the report entry, so item 0
		// opens Denuncia.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = shadowOf(ultimas).getNextStartedActivity();
		assertEquals(Denuncia.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Denuncia.class, intent).setup().get();
	}

	@Test
	public void aReportWithoutTextIsRefused() {
		Denuncia denuncia = openReport();
		denuncia.findViewById(R.id.btEfetuarDenuncia).performClick();
		assertEquals("Adicione uma descrição a sua denúncia.", Host.toast());
		// Clears recorded toasts, so the second check reads the toast of the second click and not
		// the first.
		ShadowToast.reset();
		// A single space is refused like an empty field.
		Host.type(denuncia, R.id.etDescricao, " ");
		denuncia.findViewById(R.id.btEfetuarDenuncia).performClick();
		assertEquals("Adicione uma descrição a sua denúncia.", Host.toast());
	}

	@Test
	public void aReportIsSentAndTheLocalCopyRemoved() throws Exception {
		final Denuncia denuncia = openReport();
		Host.type(denuncia, R.id.etDescricao, "Conteúdo ofensivo");
		denuncia.findViewById(R.id.btEfetuarDenuncia).performClick();
		// The dialog appears after the server answers, so it is polled for until its message
		// begins with "Denúncia recebida!".
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && shadowOf(d).getMessage().toString().startsWith("Denúncia recebida!");
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(denuncia.isFinishing());
		DBAdapterCause cache = new DBAdapterCause(denuncia);
		cache.open();
		assertNull(cache.getCause(id));
		cache.close();

		// A third user, Caio, reports the same cause directly through the API.
		JSONObject outra = new JSONObject(Host.post("https://civic-watch.example/causes/" + id + "/reports.json",
				new JSONObject().put("report", new JSONObject().put("description", "Repetida"))
						.put("auth_token", Host.newUser("Caio", "Fortaleza", "CE"))));
		// A count of 2 means Ana's report was counted, plus this one.
		assertEquals(2, outra.getInt("reports"));
	}
}
