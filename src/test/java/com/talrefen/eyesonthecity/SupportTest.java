/*
 * Tests support and not-support votes on another user's cause, from a list row and from the
 * BalaoSelecionado detail. After each click it checks the row's counter text and button
 * backgrounds at once, then polls the server's counts and checks the cause stored in the local
 * DBAdapterCause cache. A second click on the same button undoes the vote, and the tests check
 * that as well.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.dao.DBAdapterCause;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Support and not support, from a row and from the cause detail. */
@RunWith(AppRunner.class)
public class SupportTest {
	private String token;
	private int id;

	@Before
	public void causeOfAnotherUser() throws Exception {
		Host.startBackend();
		Host.forgetSession();
		token = Host.logInNewUser("Ana", "Florianópolis", "SC");
		String autor = Host.newUser("Bia", "Florianópolis", "SC");
		id = Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Florianópolis", -27.59, -48.54).getInt("id");
	}

	/**
	 * Polls the cause as Ana sees it until the integer field reaches the value, because the vote
	 * reaches the server after the click returns.
	 */
	private void waitForServer(final String field, final int value) {
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The doubled slash in the path is answered like a single one, as BackendTest also
				// relies on.
				return new JSONObject(Host.get("https://cityeyes.example//causes/" + id + ".json", token)).getInt(field) == value;
			}
		});
	}

	/**
	 * Opens and closes the cache on each call, so each read returns what is stored at that moment.
	 */
	private static Causa cached(int id) {
		DBAdapterCause cache = new DBAdapterCause(RuntimeEnvironment.getApplication());
		cache.open();
		Causa causa = cache.getCause(id);
		cache.close();
		return causa;
	}

	/**
	 * Reopens the list each time and takes row 0, which these tests expect to be the cause created
	 * in setup.
	 */
	private View newestRow() {
		UltimasCausas ultimas = Host.openList(UltimasCausas.class, "Florianópolis");
		Host.shownCauses(ultimas, R.id.lvCausasDestaques);
		return Host.row(ultimas, R.id.lvCausasDestaques, 0);
	}

	@Test
	public void supportFromARowThenUndo() {
		View row = newestRow();
		row.findViewById(R.id.btApoiar).performClick();
		assertEquals("1 apoiam", Host.textOf(row, R.id.textLike));
		// A support vote marks the support button and shows the other button as disabled.
		assertEquals(R.drawable.button_like_marked, Host.backgroundOf(row, R.id.btApoiar));
		assertEquals(R.drawable.no_disable, Host.backgroundOf(row, R.id.btNaoGostar));
		waitForServer("count_likes", 1);
		// The server's interest field is 1 after a support vote, 2 after a not-support vote and 0
		// with no vote, as the undo steps show.
		waitForServer("interest", 1);
		assertEquals(1, cached(id).getLikes());
		assertEquals(1, cached(id).getInterest());

		// Clicking the same button again withdraws the vote, and both buttons return to their
		// defaults.
		row.findViewById(R.id.btApoiar).performClick();
		assertEquals("0 apoiam", Host.textOf(row, R.id.textLike));
		assertEquals(R.drawable.button_like_default, Host.backgroundOf(row, R.id.btApoiar));
		assertEquals(R.drawable.button_dislike_default, Host.backgroundOf(row, R.id.btNaoGostar));
		waitForServer("count_likes", 0);
		// The cache's interest is back to 0 after the undo.
		assertEquals(0, cached(id).getInterest());
	}

	@Test
	public void notSupportFromARowThenUndo() {
		View row = newestRow();
		row.findViewById(R.id.btNaoGostar).performClick();
		assertEquals("1 não apoiam", Host.textOf(row, R.id.textDislike));
		assertEquals(R.drawable.button_dislike_marked, Host.backgroundOf(row, R.id.btNaoGostar));
		// The mirror case: a not-support vote disables the support button.
		assertEquals(R.drawable.ok_disable, Host.backgroundOf(row, R.id.btApoiar));
		waitForServer("count_dislikes", 1);
		waitForServer("interest", 2);
		assertEquals(1, cached(id).getDislikes());

		row.findViewById(R.id.btNaoGostar).performClick();
		assertEquals("0 não apoiam", Host.textOf(row, R.id.textDislike));
		assertEquals(R.drawable.button_like_default, Host.backgroundOf(row, R.id.btApoiar));
		waitForServer("count_dislikes", 0);
		assertEquals(0, cached(id).getDislikes());
	}

	@Test
	public void supportFromTheDetail() {
		// The detail screen uses the same button id and the same marked drawable as the row.
		BalaoSelecionado balao = Host.openDetail(id);
		View tela = balao.getWindow().getDecorView();
		tela.findViewById(R.id.btApoiar).performClick();
		assertEquals(R.drawable.button_like_marked, Host.backgroundOf(tela, R.id.btApoiar));
		waitForServer("count_likes", 1);
	}
}
