/*
 * Checks the options menu of a cause row. A table compares combinations of status, authorship,
 * interest and user_solved_cause against the exact items OpcoesCausaListenter shows, and then the
 * author's resolve and delete paths run against the backend. The options helper builds a one-cause
 * list from JSON, so the menu can be inspected without any server call.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.dao.DBAdapterCause;
import com.talrefen.model.HashUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options of a cause. */
@RunWith(AppRunner.class)
public class OptionsTest {

	@Before
	public void backend() {
		Host.startBackend();
		Host.forgetSession();
	}

	/**
	 * Builds a Causa with Gson from a JSON string with id 1 and the given fields, wraps it in a
	 * one-element list and adapter, clicks the listener with a throwaway button, and returns the
	 * items of the latest dialog.
	 */
	private static String[] options(Activity tela, String status, String email, int interest, int solved) {
		Causa causa = new Gson().fromJson("{\"id\":1,\"status\":\"" + status + "\",\"email\":\"" + email
				+ "\",\"interest\":" + interest + ",\"user_solved_cause\":" + solved + "}", Causa.class);
		ArrayList<Causa> lista = new ArrayList<Causa>(Arrays.asList(causa));
		new OpcoesCausaListenter(causa, lista, new AdapterCausas(tela, lista)).onClick(new Button(tela));
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// Copying to String[] needs every item to be a String, or Arrays.copyOf throws
		// ArrayStoreException.
		return Arrays.copyOf(items, items.length, String[].class);
	}

	@Test
	public void theMenuFitsTheStatusTheAuthorAndTheSupport() {
		Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
		// Rows using eu show a delete entry and rows using outro never do, so authorship is
		// decided against the email set here.
		HashUser.setEmail("ana@mail.example");
		String eu = "ana@mail.example", outro = "bia@mail.example";
		String excluir = "Excluir a causa", denunciar = "Denunciar conteúdo";
		String resolver = "Resolver causa", confirmar = "Confirmar resolução";

		assertEquals(Arrays.asList(excluir, denunciar, resolver), Arrays.asList(options(tela, "ATIVO", eu, 0, 0)));
		// For another user, interest 1 keeps "Resolver causa" and interest 2 drops it; the report
		// entry appears in every row.
		assertEquals(Arrays.asList(denunciar, resolver), Arrays.asList(options(tela, "ATIVO", outro, 1, 0)));
		assertEquals(Arrays.asList(denunciar), Arrays.asList(options(tela, "ATIVO", outro, 2, 0)));
		assertEquals(Arrays.asList(excluir, denunciar, confirmar), Arrays.asList(options(tela, "RESOLVIDA", eu, 0, 0)));
		// user_solved_cause 1 removes "Confirmar resolução" from a resolved cause, so the author
		// then sees only delete and report.
		assertEquals(Arrays.asList(excluir, denunciar), Arrays.asList(options(tela, "RESOLVIDA", eu, 0, 1)));
		assertEquals(Arrays.asList(denunciar, confirmar), Arrays.asList(options(tela, "RESOLVIDA", outro, 1, 0)));
		assertEquals(Arrays.asList(denunciar), Arrays.asList(options(tela, "RESOLVIDA", outro, 0, 1)));
		// A confirmed cause shows the shorter delete label "Excluir causa".
		assertEquals(Arrays.asList("Excluir causa", denunciar),
				Arrays.asList(options(tela, "RESOLVIDA E CONFIRMADA", eu, 0, 0)));
		assertEquals(Arrays.asList(denunciar), Arrays.asList(options(tela, "RESOLVIDA E CONFIRMADA", outro, 1, 0)));
	}

	@Test
	public void theAuthorResolvesOrDeletesFromTheRow() throws Exception {
		final String token = Host.logInNewUser("Ana", "Boa Vista", "RR");
		final int id = Host.newCause(token, "Cultura", 2, "Apoio a grupo cultural", "Boa Vista", 2.81, -60.67).getInt("id");
		UltimasCausas ultimas = Host.openList(UltimasCausas.class, "Boa Vista");
		AdapterCausas adapter = Host.shownCauses(ultimas, R.id.lvCausasDestaques);
		View row = Host.row(ultimas, R.id.lvCausasDestaques, 0);

		row.findViewById(R.id.btRemove).performClick();
		// Item 2 of the author's menu for an active cause is "Resolver causa", matching the first
		// row of the table above.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent resolver = shadowOf(ultimas).getNextStartedActivity();
		assertEquals(Confirmar_Resolver.class.getName(), resolver.getComponent().getClassName());
		assertEquals(id, resolver.getIntExtra("causa_id", 0));

		row.findViewById(R.id.btRemove).performClick();
		// Item 0 is the delete entry, which asks for confirmation before removing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog excluir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deseja realmente excluir essa causa?", shadowOf(excluir).getMessage().toString());
		excluir.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// After confirming, the row leaves the adapter and the local cache at once, while the
		// server deletion is polled until the cause request answers with an error.
		assertEquals(0, adapter.getCount());
		DBAdapterCause cache = new DBAdapterCause(ultimas);
		cache.open();
		assertNull(cache.getCause(id));
		cache.close();
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Host.get("https://cityeyes.example//causes/" + id + ".json", token).contains("error");
			}
		});
		// The home feed must then be an empty JSON array.
		assertTrue(Host.get("https://causas.example/causes/home.json", token).trim().equals("[]"));
	}
}
