/*
 * Checks the comment screen of one cause, reached as a user reaches it: from the Curitiba list,
 * through the comment button of the cause's row. Before each test a fresh user is logged in on the
 * device, and a second account creates the cause and posts its first comment through the backend.
 * The tests add a comment and read it at the top of the list, send a blank one, and open the
 * screen again with a session the server refuses, so the comment cached after sending is what
 * shows.
 */
package com.talrefen.eyesonthecity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talrefen.AppRunner;
import com.talrefen.Host;
import com.talrefen.model.HashUser;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The comments of a cause. */
@RunWith(AppRunner.class)
public class CommentsTest {
	/**
	 * Token of the user logged in on the device, used to read the cause back from the server.
	 */
	private String token;
	private int id;

	@Before
	public void causeWithAComment() throws Exception {
		// The session lives in statics, so it is cleared here before a new user logs in.
		Host.startBackend();
		Host.forgetSession();
		token = Host.logInNewUser("Ana Lima", "Curitiba", "PR");
		// The cause and its first comment come from another account, so the name on the new
		// comment shows who sent it.
		String autor = Host.newUser("Bia", "Curitiba", "PR");
		id = Host.newCause(autor, "Cultura", 2, "Apoio a grupo cultural", "Curitiba", -25.42, -49.27).getInt("id");
		Host.post("https://civic-watch.example/causes/" + id + "/comments.json", new JSONObject()
				.put("comment", new JSONObject().put("description", "Primeiro")).put("auth_token", autor));
	}

	/** The comment screen, opened from the cause's row as a user opens it. */
	private NavigationComent openComments() {
		UltimasCausas ultimas = Host.openList(UltimasCausas.class, "Curitiba");
		// Row 0 is expected to be this cause; the intent check in this method confirms it by id.
		Host.shownCauses(ultimas, R.id.lvCausasDestaques);
		Host.row(ultimas, R.id.lvCausasDestaques, 0).findViewById(R.id.btComentar).performClick();
		// The click only records the intent in Robolectric, so the comment screen is built from
		// that intent by hand.
		Intent intent = shadowOf(ultimas).getNextStartedActivity();
		assertEquals(id, intent.getIntExtra("causa_id", 0));
		return Robolectric.buildActivity(NavigationComent.class, intent).setup().get();
	}

	private static ListView waitForComments(NavigationComent tela, final int count) {
		final ListView lv = (ListView) tela.findViewById(R.id.lvComentarios);
		Host.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count is polled while the main looper turns, as the comments arrive from a
				// background task.
				return lv.getAdapter().getCount() == count;
			}
		});
		return lv;
	}

	private static String comment(ListView lv, int position) {
		// A fresh row view is built each time, so its text reflects the adapter's current data.
		return Host.textOf(lv.getAdapter().getView(position, null, lv), R.id.coment_view);
	}

	@Test
	public void aCommentIsAddedAndListedFirst() throws Exception {
		NavigationComent tela = openComments();
		ListView lv = waitForComments(tela, 1);
		assertEquals("Primeiro", comment(lv, 0));

		Host.type(tela, R.id.etDescricao, "Muito importante");
		tela.findViewById(R.id.btComentar).performClick();
		waitForComments(tela, 2);
		// The new comment sits at position 0, ahead of the older one.
		assertEquals("Muito importante", comment(lv, 0));
		assertEquals("Ana Lima", Host.textOf(lv.getAdapter().getView(0, null, lv), R.id.tvNomeUsuario));
		assertEquals("", ((EditText) tela.findViewById(R.id.etDescricao)).getText().toString());
		// The server's count of 2 shows that the comment was really posted, not only added to the
		// list.
		assertEquals(2, new JSONObject(Host.get("https://cityeyes.example//causes/" + id + ".json", token))
				.getInt("count_comments"));
	}

	@Test
	public void anEmptyCommentIsRefused() {
		NavigationComent tela = openComments();
		// Only spaces: the refusal shows the text is trimmed before the emptiness check.
		Host.type(tela, R.id.etDescricao, "   ");
		tela.findViewById(R.id.btComentar).performClick();
		assertEquals("Escreva o seu comentário.", Host.toast());
	}

	@Test
	public void theLastCommentSentShowsWhenTheCommentsCannotBeFetched() {
		NavigationComent tela = openComments();
		waitForComments(tela, 1);
		Host.type(tela, R.id.etDescricao, "Guardado no aparelho");
		tela.findViewById(R.id.btComentar).performClick();
		waitForComments(tela, 2);

		// Swapping the in-memory hash for one the server rejects makes the next fetch fail without
		// stopping the backend.
		HashUser.setHash("token-recusado");
		Intent intent = new Intent(tela, NavigationComent.class).putExtra("causa_id", id);
		NavigationComent semServidor = Robolectric.buildActivity(NavigationComent.class, intent).setup().get();
		// One row, not two: only the last comment sent from this device is cached, so only it
		// shows.
		ListView lv = waitForComments(semServidor, 1);
		assertEquals("Guardado no aparelho", comment(lv, 0));
		assertEquals("Servidor indisponível. Verifique sua conexão de internet e tente novamente.", Host.toast());
	}
}
