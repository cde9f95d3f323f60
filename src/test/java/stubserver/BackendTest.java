/*
 * Tests the backend's HTTP rules that the app's screens depend on, through Host's post and get
 * helpers. It covers account creation and duplicate emails, token login and the profile fields,
 * one vote per user, deletion only by the author, the resolve then confirm order, and token
 * checks. Requests go to several host names, some with a doubled slash, and the tests expect the
 * same backend to answer each of them.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrefen.AppRunner;
import com.talrefen.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The backend's rules the jobs rest on, through HTTP as the app's ConexaoHttpClient and RestClient send it. */
@RunWith(AppRunner.class)
public class BackendTest {

	/**
	 * Started once for the class; every test creates its own users and cause, so no test relies on
	 * another test's data.
	 */
	@BeforeClass
	public static void backend() {
		Host.startBackend();
	}

	@Test
	public void accountTokenAndProfileKeepTheShapesTheAppParses() throws Exception {
		String email = Host.newEmail();
		JSONObject user = new JSONObject().put("email", email).put("password", "segredo123").put("full_name", "Ana Lima")
				.put("telephone", "81999990000").put("city", "Maceió").put("state_name", " AL");
		String created = Host.post("https://app.example//users/create.json", new JSONObject().put("user", user));
		assertTrue(created, created.contains("\"id\":"));
		// A second account with the same email gets a reply that has no id.
		String again = Host.post("https://app.example//users/create.json", new JSONObject().put("user", user));
		assertFalse(again, again.contains("id"));

		String token = Host.post("https://app.example/users/tokens.json",
				new JSONObject().put("email", email).put("password", "segredo123"));
		// The token reply is exactly one field holding lowercase hex, with optional trailing
		// whitespace.
		assertTrue(token, token.matches("\\{\"token\":\"[0-9a-f]+\"\\}\\s*"));
		String wrong = Host.post("https://app.example/users/tokens.json",
				new JSONObject().put("email", email).put("password", "outra-senha"));
		assertTrue(wrong, wrong.contains("incorretos"));

		JSONObject profile = new JSONObject(
				Host.get("https://server.example/users/show_user.json", new JSONObject(token).getString("token")));
		assertEquals(email, profile.getString("email"));
		assertEquals("Maceió", profile.getString("city"));
		assertEquals("AL", profile.getString("state"));
		// A new account reports image_id 0.
		assertEquals(0, profile.getInt("image_id"));
	}

	@Test
	public void eachUserHasOneVote() throws Exception {
		String author = Host.newUser("Autor", "Palmas", "TO");
		String voter = Host.newUser("Eleitor", "Palmas", "TO");
		int id = Host.newCause(author, "Cultura", 2, "Apoio a grupo cultural", "Palmas", -10.18, -48.33).getInt("id");

		// Supporting twice still counts one vote. Switching to not-support moves that vote, and
		// undo removes it, taking interest from 1 to 2 to 0.
		Host.causeAction(voter, id, "like");
		JSONObject cause = Host.causeAction(voter, id, "like");
		assertEquals(1, cause.getInt("count_likes"));
		assertEquals(1, cause.getInt("interest"));
		cause = Host.causeAction(voter, id, "dislike");
		assertEquals(0, cause.getInt("count_likes"));
		assertEquals(1, cause.getInt("count_dislikes"));
		assertEquals(2, cause.getInt("interest"));
		cause = Host.causeAction(voter, id, "undo");
		assertEquals(0, cause.getInt("count_dislikes"));
		assertEquals(0, cause.getInt("interest"));
	}

	@Test
	public void onlyTheAuthorDeletes() throws Exception {
		String author = Host.newUser("Autor", "Palmas", "TO");
		String other = Host.newUser("Outro", "Palmas", "TO");
		int id = Host.newCause(author, "Cultura", 2, "Reforma de espaço cultural", "Palmas", -10.18, -48.33).getInt("id");
		String url = "https://server.example//causes/" + id + ".json";

		// A POST of just the token to the cause URL is a delete: another user's attempt is refused
		// and the cause is still readable, while the author's removes it.
		String refused = Host.post(url, new JSONObject().put("auth_token", other));
		assertTrue(refused, refused.contains("error"));
		assertEquals(id, new JSONObject(Host.get(url, other)).getInt("id"));
		Host.post(url, new JSONObject().put("auth_token", author));
		assertTrue(Host.get(url, other).contains("error"));
	}

	@Test
	public void statusMovesFromActiveToResolvedToConfirmed() throws Exception {
		String author = Host.newUser("Autor", "Palmas", "TO");
		String resolver = Host.newUser("Fiscal", "Palmas", "TO");
		int id = Host.newCause(author, "Cultura", 2, "Espaço cultural desativado", "Palmas", -10.18, -48.33).getInt("id");
		// Each request below parses a fresh copy of this object, so the auth_token added for one
		// user does not stay on the shared body.
		JSONObject resolution = new JSONObject().put("resolution",
				new JSONObject().put("description", "Reaberto pela prefeitura").put("level", 4));
		String base = "https://civic-watch.example/causes/" + id;

		// Confirming before anyone has resolved the cause is refused.
		assertTrue(Host.post(base + "/confirm.json", new JSONObject(resolution.toString()).put("auth_token", author))
				.contains("error"));
		JSONObject cause = new JSONObject(
				Host.post(base + "/resolve.json", new JSONObject(resolution.toString()).put("auth_token", resolver)));
		assertEquals("RESOLVIDA", cause.getString("status"));
		// The resolver's reply has user_solved_cause set to 1, and the resolution arrays hold the
		// submitted entry first.
		assertEquals(1, cause.getInt("user_solved_cause"));
		assertEquals("Reaberto pela prefeitura", cause.getJSONArray("description_resolution").getString(0));
		assertEquals(4, cause.getJSONArray("level_resolution").getInt(0));
		assertEquals("Fiscal", cause.getJSONArray("username_resolution").getString(0));

		// The resolver may not confirm; only the author's confirm moves the status on, and after
		// that resolving again is refused.
		assertTrue(Host.post(base + "/confirm.json", new JSONObject(resolution.toString()).put("auth_token", resolver))
				.contains("error"));
		cause = new JSONObject(
				Host.post(base + "/confirm.json", new JSONObject(resolution.toString()).put("auth_token", author)));
		assertEquals("RESOLVIDA E CONFIRMADA", cause.getString("status"));
		assertEquals(0, cause.getInt("user_solved_cause"));
		assertTrue(Host.post(base + "/resolve.json", new JSONObject(resolution.toString()).put("auth_token", resolver))
				.contains("error"));
	}

	@Test
	public void aTokenIsCheckedWhereverItIsSent() throws Exception {
		// Both an unknown token and a missing token get an error reply, while a valid new user
		// gets an empty home list.
		assertTrue(Host.get("https://causas.example/causes/home.json", "nao-existe").contains("error"));
		assertTrue(Host.get("https://server.example/users/show_user.json", null).contains("error"));
		String token = Host.newUser("Leitor", "Palmas", "TO");
		JSONArray mine = new JSONArray(Host.get("https://causas.example/causes/home.json", token));
		assertEquals(0, mine.length());
	}
}
